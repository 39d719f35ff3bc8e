/*
 * Login screen that checks a phone number, asks the server for an SMS code and posts a code login,
 * passing each result to a callback object that is given this activity. It also implements
 * LoginView, so the LoginPresenter created at the end of onCreate can fill saved accounts, refresh
 * the saved-user dropdown, swap the form and loading image through one animation, and show
 * prompts. onCreate must run first: it binds every view and builds userList, userAdapter and
 * userPopup, which later methods use without null checks. While the login button is disabled, the
 * back key cancels pending requests by URL tag and plays the animation in reverse instead of
 * leaving.
 */
package com.selvono.app.login.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.selvono.AppContext;
import com.selvono.R;
import com.selvono.RequestConfig;
import com.selvono.adapter.UserAdapter;
import com.selvono.app.login.bean.LoginUser;
import com.selvono.app.login.session.LoginPresenter;
import com.selvono.net.OkHttpManager;
import com.selvono.net.OkHttpManager.REQUEST_TYPE;
import com.selvono.net.library.OkHttpUtils;
import com.selvono.utils.AccountValidatorUtil;
import com.selvono.utils.KeyboardUtil;
import com.selvono.utils.ToastUtils;
import com.selvono.widget.HeaderRightListener;
import com.selvono.widget.MessageDialog;
import com.selvono.widget.SmsCountDownTimer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

public class LoginActivity extends Activity implements LoginView, OnClickListener{

	Button loginButton;//登录按钮
    Handler handler = new Handler();
	
	private TextView getCodeText;//获取验证码按钮
	
	private LinearLayout container;//登录布局

	//手机号
	EditText phoneEdit;

	CheckBox rememberCheckBox;

	private EditText passwordEdit;
	
	private EditText codeEdit;

	ImageView logoImage,loadingImage;

	/**
	 * Y positions used by playLoginAnimation; as int fields they stay 0 until assigned, so
	 * animating before then moves the logo to -90.
	 */
	int logoTop, targetOffset;
	/**
	 * Dialog cannot be dismissed by back or outside touch, so the confirm button and its flag
	 * callback are the only way out.
	 */
	private void showConfirmDialog(String content,
			final HeaderRightListener flag) {
		MessageDialog promptDialog = new MessageDialog(this, content);
		promptDialog.setCancelable(false);
		promptDialog.setCanceledOnTouchOutside(false);
		promptDialog.setConfirmButton(flag);
		promptDialog.show();
	}
	@SuppressLint("NewApi")
	private void playLoginAnimation(final boolean isStartLogin1) {
		final PropertyValuesHolder yStartLoading = PropertyValuesHolder.ofFloat(
				"Y", targetOffset - 90);
		final PropertyValuesHolder containerAlphaSmall;
		final PropertyValuesHolder loadingAlphaSmall;
		if (isStartLogin1) {
			containerAlphaSmall = PropertyValuesHolder.ofFloat("alpha", 1, 0);
			loadingAlphaSmall = PropertyValuesHolder.ofFloat("alpha", 0, 1);
		} else {
			// Replaces the target set above, so the logo returns to logoTop - 90 instead of
			// targetOffset - 90.
			yStartLoading.setFloatValues(logoTop - 90);
			containerAlphaSmall = PropertyValuesHolder.ofFloat("alpha", 0, 1);
			loadingAlphaSmall = PropertyValuesHolder.ofFloat("alpha", 1, 0);
		}
		ObjectAnimator logoAnim = ObjectAnimator.ofPropertyValuesHolder(
				logoImage, yStartLoading).setDuration(1000);
		ObjectAnimator loginBar = ObjectAnimator.ofPropertyValuesHolder(
				container, containerAlphaSmall).setDuration(800);
		ObjectAnimator loadingBar = ObjectAnimator.ofPropertyValuesHolder(
				loadingImage, loadingAlphaSmall).setDuration(1000);
		AnimatorSet anims = new AnimatorSet();
		anims.setInterpolator(new LinearInterpolator());
		anims.playTogether(logoAnim, loginBar, loadingBar);
		runOnUiThread(new AnimationUpdateRunnable(this, anims, isStartLogin1));
	}

	@Override
	public final void showLoginPanel() {
		playLoginAnimation(true);
	}

	@Override
	public final void showToast(String message) {
		ToastUtils.show(this, message);
	}

	@Override
	public final void fillAccount(String loginId, String password,
			boolean isCout) {
		phoneEdit.setText(loginId);
		passwordEdit.setText(password);
		// Puts the cursor after the last character; a null password throws here after the login id
		// is already filled.
		passwordEdit.setSelection(password.length());
		rememberCheckBox.setChecked(isCout);
	}

	@Override
	public final boolean isRememberChecked() {
		return rememberCheckBox.isChecked();
	}

	@Override
	public final void setUserList(List<LoginUser> users) {
		// userList is the list given to userAdapter in onCreate, so its contents are replaced in
		// place instead of assigning a new list the adapter would not see.
		userList.clear();
		userList.addAll(users);
		userAdapter.notifyDataSetChanged();
	}

	@Override
	public final void hideLoginPanel() {
		playLoginAnimation(false);
	}

	@Override
	public final void onLoginSuccess() {
		// runOnUiThread runs at once when already on the UI thread, otherwise it posts, so callers
		// may report success from a background thread.
		runOnUiThread(new GoHomeRunnable(this));

	}
	@Override
	public final Context getViewContext() {
		return this;
	}

	@Override
	public final void showExitPrompt() {
		showConfirmDialog(getString(R.string.could_not_download_html),
				new FinishCallback(this));
	}

	@Override
	public final void showNetworkPrompt() {
		showConfirmDialog(getString(R.string.network_unable_to_open),
				new WifiSettingsCallback(this));
	}

	private UserAdapter userAdapter = null;

	List<LoginUser> userList;

	public final void startPushTimer() {
		// First run after 10 s, then every 10 s; each call creates a separate Timer with its own
		// thread.
		new Timer().schedule(new PushMsgTimerTask(this), 10000, 10000);
	}

	PopupWindow userPopup = null;
	LoginPresenter presenter;


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//显示切换登录用户
		case R.id.btn_login_user:
			// The dropdown opens only when the presenter reports saved users; update() reapplies
			// the popup's settings before it is anchored under the phone field at offset 0,0.
			if (presenter.hasSavedUsers()) {
				userPopup.update();
				userPopup.showAsDropDown(phoneEdit, 0, 0);
			}
			
			
			break;
		//	获取验证码
		case R.id.get_verification_code_tv:
			String phone = phoneEdit.getText().toString();
			// Empty, then format, are checked before anything is sent; a toast duration of 0 is
			// Toast.LENGTH_SHORT.
			if (phone.equals("")) {// 手机号不能为空
				Toast.makeText(LoginActivity.this, "请输入手机号", 0).show();
			} else if (!AccountValidatorUtil.isMobile(phone)) {//手机号格式验证
				Toast.makeText(LoginActivity.this, "手机号格式不对", 0).show();
			} else {
				//验证码倒计时
				SmsCountDownTimer timer = new SmsCountDownTimer(getCodeText);
				timer.start();
				try {
					String pubUrl = "https://portal.example//xweb/api/v2/shortMessage/getValidateCodeByLogin";
					Log.e("lx", "get_verification_code  pubUrl:"+pubUrl);
					JSONObject json = new JSONObject();
					json.put("phone", phone);
					// Sent as a JSON string body with the progress dialog shown; exceptions thrown
					// while building it are only printed.
					OkHttpManager.request(this, REQUEST_TYPE.postString)
							.setShowDialog(true).setUrl(pubUrl).setBody(json.toString()).execute(new VerifyCodeCallback(this));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
			//验证码登录
		case R.id.btn_login: 
			String phone1 = phoneEdit.getText().toString();
			if (phone1.equals("")) {
				Toast.makeText(LoginActivity.this, "请输入手机号", 0).show();
			}else if (!AccountValidatorUtil.isMobile(phone1)) {
				Toast.makeText(LoginActivity.this, "手机号格式不对", 0).show();
			}else{
				final String code = codeEdit.getText().toString();
				// Code is checked only after the phone passes both checks, so at most one toast
				// appears per tap.
				if(code.equals("")){
					Toast.makeText(LoginActivity.this, "请输入验证码", 0).show();
				}else{
					try {
						String pubUrl = "https://portal.example//xweb/api/v2/login/msgLogin";
						Log.e("lx", "msgLogin  pubUrl:"+pubUrl);
						JSONObject json = new JSONObject();
						json.put("phone", phone1);
						json.put("code", code);
						
						//新登陆接口所需的参数
						Map<String, String> params = new HashMap<String, String>();
						params.put("phone", phone1);
						params.put("code", code);

						// Sent as form parameters without a dialog; MsgLoginCallback also gets the
						// phone used.
						OkHttpManager.request(this, REQUEST_TYPE.post).setShowDialog(false).setUrl(pubUrl).setParams(params).execute(new MsgLoginCallback(this, phone1));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);

		container = (LinearLayout) findViewById(R.id.form_login);
		phoneEdit = (EditText) findViewById(R.id.et_login_name);
		passwordEdit = (EditText) findViewById(R.id.et_login_password);
		rememberCheckBox = (CheckBox) findViewById(R.id.cb_login_remember);
		logoImage = (ImageView) findViewById(R.id.img_logoy);
		loadingImage = (ImageView) findViewById(R.id.img_loading);
		loginButton = (Button) findViewById(R.id.btn_login);
		findViewById(R.id.btn_login_user).setOnClickListener(this);
		loginButton.setOnClickListener(this);
		
		codeEdit = (EditText)findViewById(R.id.et_code);
		
		getCodeText = (TextView)findViewById(R.id.get_verification_code_tv);
		getCodeText.setOnClickListener(this);
		
		 // Posted to the logo's queue, so it runs after the view is attached and laid out.
		 logoImage.post(new MeasureLayoutRunnable(this));
		 //注册点击事件
		 findViewById(R.id.tv_register).setOnClickListener(new RegisterClickListener(this));
		 //核准注册
		 findViewById(R.id.tv_valid_register).setOnClickListener(new RegisterValidClickListener(this));
		 
		View listViewRoot = View.inflate(this, R.layout.view_login_users, null);
		ListView userListView = (ListView) listViewRoot
				.findViewById(R.id.lv_login_users);
		// Created before the adapter and kept as the adapter's backing list; setUserList later
		// changes it in place.
		userList = new ArrayList<LoginUser>();
		userAdapter = new UserAdapter(this, userList);
		userAdapter.setOnInViewClickListener(R.id.iv_login_user_remove,
				new RemoveUserListener(this));
		userListView.setAdapter(userAdapter);
		userListView.setOnItemClickListener(new LoginUserItemClickListener(this));
		userPopup = new PopupWindow(listViewRoot, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);

		userPopup.setFocusable(true);// 加上这个popupwindow中的ListView才可以接收点击事件
		userPopup.setTouchable(true);// 设置popupwindow可点击
		userPopup.setOutsideTouchable(true);// 设置popupwindow外部可点击
		// The background drawable is set together with outside-touchable so a touch outside the
		// popup can dismiss it.
		userPopup.setBackgroundDrawable(new BitmapDrawable());
		// 设置非PopupWindow区域可触摸
		presenter = new LoginPresenter(this);
		// 体验账号页（ExperienceActivity_chose）带来的账号直接登录
		if (getIntent().getBooleanExtra("isauto", false)) {
			// Extras from the launching intent; if either is missing, null reaches login.
			presenter.login(getIntent().getStringExtra("UserName"), getIntent().getStringExtra("UserPwd"));
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// An enabled button means no login is in progress, so back behaves normally.
			if (loginButton.isEnabled()) {
				return super.onKeyDown(keyCode, event);
			} else {
				String serverInfo = AppContext.getInstance().getAppHost() + "/server/info";
				// Requests are cancelled by tag using their URLs, so these strings must match the
				// URLs used to send them.
				OkHttpUtils.getInstance().cancelTag(serverInfo);
				String cookieUrl = RequestConfig.GetCookie.url.getValue();
				OkHttpUtils.getInstance().cancelTag(cookieUrl);
				String userUrl = RequestConfig.GetUserInfo.url.getValue();
				OkHttpUtils.getInstance().cancelTag(userUrl);
				String loginUrl = "https://portal.example/xweb/v1/login";
				OkHttpUtils.getInstance().cancelTag(loginUrl);

				// Brings the form back and consumes the key so the activity stays open.
				playLoginAnimation(false);
				return true;
			}
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// With isContainLogin set, the activity finishes and the whole process is killed, not only
		// this screen.
		boolean isLogin = intent.getBooleanExtra("isContainLogin", false);
		if (isLogin) {
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 点击屏幕隐藏键盘
		KeyboardUtil.hideKeyboard(this);
		return super.onTouchEvent(event);

	}

}
