/*
 * Shows one person's profile, looked up by the "id" extra through UserManager. It loads the
 * avatar, then requests fresh details with EmpInfoCallback. isSelf is true when the ID matches the
 * login name; it shows the edit button and hides the drop-away row. showUserInfo and
 * updateContactButtons are static helpers that write to the activity's views, so they rely on
 * onCreate having bound them. onClick routes each tap to texting, calling, mail, editing, the
 * picture viewer or a chat.
 */
package com.selvono.im.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvono.AppContext;
import com.selvono.R;
import com.selvono.RequestConfig;
import com.selvono.app.other.BaseActivity;
import com.selvono.app.other.EditpeopleActivity;
import com.selvono.app.other.PictureActivity;
import com.selvono.im.entity.User;
import com.selvono.im.manager.IMMsgCenter;
import com.selvono.im.manager.UserManager;
import com.selvono.im.util.Util;
import com.selvono.msgsync.SyncCenter;
import com.selvono.net.OkHttpManager;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 详细资料页面
 *
 */
public class EmpInfoActivity extends BaseActivity implements View.OnClickListener{
	boolean isSelf=false;
	User user;
	private TextView backButton;
	private TextView editButton;
	private ImageView avatarView;
	TextView nameView;
	private EditText inputView;
	TextView phoneView;
	/** 聊天按钮 */
	private TextView chatButton;
	TextView mailView;
	TextView msgTv;

	private TextView messageLabel;
	TextView callTv;
	private TextView callLabel;
	private String imageUrl;
	/**
	 * Stays null unless the intent carries a "crmId" extra.
	 */
	private String crmId = null;

	/**
	 * 将人员信息显示到界面上
	 */
	static void showUserInfo(EmpInfoActivity activity) {
		// Needs user to be set and every view here to be bound, or it fails with a
		// NullPointerException.
		activity.nameView.setText(activity.user.getName());
		activity.nameTitleView.setText(activity.user.getName());
		activity.phoneView.setText(activity.user.phone);
		activity.mailView.setText(activity.user.mail);
		activity.orgView.setText(activity.user.orgName);
		activity.positionView.setText(activity.user.title);
		activity.superiorView.setText(activity.user.superName);
	}

	/**
	 * 根据是否本人以及电话号码显示或隐藏消息和电话按钮
	 */
	static void updateContactButtons(EmpInfoActivity activity) {
		// Your own profile never shows the message and call buttons. For others they appear only
		// when the shown phone number is non-blank after trimming.
		if (activity.isSelf) {
			activity.msgTv.setVisibility(View.GONE);
			activity.callTv.setVisibility(View.GONE);
		} else {
			if (activity.phoneView.getText().toString().trim().length() > 0) {
				activity.msgTv.setVisibility(View.VISIBLE);
				activity.callTv.setVisibility(View.VISIBLE);
			} else {
				activity.msgTv.setVisibility(View.GONE);
				activity.callTv.setVisibility(View.GONE);
			}
			activity.mailView.getText().toString().trim().length();
		}
	}

	@Override
	public void onClick(View v) {
		// The icon and its label both trigger the same action, using the trimmed phone text.
		if(R.id.tv_msg == v.getId() || R.id.label_msg == v.getId()){
			Util.opneMsg(activityContext, phoneView.getText().toString().trim());
		}else if(R.id.tv_call == v.getId() || R.id.label_call == v.getId()){
			Util.openPhone(activityContext, phoneView.getText().toString().trim());
		}else if (v.getId() == R.id.back_button) {
			finish();
		} else if (v.getId() == R.id.edit_button) {
			Intent intent=new Intent(activityContext, EditpeopleActivity.class);
			intent.putExtra("iconUrl", imageUrl);
			intent.putExtra("mail", user.mail);
			intent.putExtra("name", user.getName());
			intent.putExtra("phone", user.phone);
			startActivity(intent);
		} else if(v.getId() == R.id.iv_icon){
			Intent intent=new Intent(activityContext,PictureActivity.class);
			intent.putExtra("filepath", imageUrl);
			intent.putExtra("isture", false);
			startActivity(intent);
		}else if(v.getId() == R.id.btn_chat){
			//开启聊天页面
			Intent chatIntent = new Intent(activityContext, ChatActivity.class);
			chatIntent.putExtra("id", user.id);
			chatIntent.putExtra("type", 0);
			chatIntent.putExtra("title", user.getName());
			// CLEAR_TOP means that if a ChatActivity is already in the back stack, the activities
			// above it are cleared rather than a new copy being stacked on top.
			chatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(chatIntent);
		}else if(v.getId() == 2131427791){
			String email=mailView.getText().toString().trim();
			if(!TextUtils.isEmpty(email)){
				Uri uri = Uri.parse("mailto:" + email);
				Intent intent = new Intent(
						android.content.Intent.ACTION_SENDTO, uri);
				startActivity(Intent.createChooser(intent, getResources().getString(R.string.choose_send_email_app)));
			} 
		}
	}
	/**
	 * 主管
	 */
	TextView superiorView;
	/**
	 * 头部的姓名
	 */
	TextView nameTitleView;
	/**
	 * 部门名称
	  */
	TextView orgView;
	/**
	 * 职位信息
	 */
	TextView positionView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emp_info_activity);
		if(getIntent() != null && getIntent().hasExtra("crmId")){
			crmId = getIntent().getStringExtra("crmId");
		}
		backButton=(TextView) findViewById(R.id.back_button);
		editButton=(TextView) findViewById(R.id.edit_button);
		String id=getIntent().getStringExtra("id");
		// The "id" extra must be present; equal to the sync login name means this is the user's
		// own profile.
		if(id.equals(SyncCenter.getInstance(activityContext).getLoginName())){
			isSelf=true;
		}
		user = UserManager.getInstance(activityContext).getUserById(id);
		if(isSelf){
			editButton.setVisibility(View.VISIBLE);
		}else{
			editButton.setVisibility(View.GONE);
		}
		backButton.setVisibility(View.VISIBLE);
		avatarView = (ImageView) findViewById(R.id.iv_icon);
		nameView = (TextView) findViewById(R.id.tv_name);
		nameTitleView = (TextView) findViewById(R.id.topTV);
		orgView = (TextView) findViewById(R.id.tv_orgname);
		phoneView = (TextView) findViewById(R.id.tv_phone);
		inputView = (EditText) findViewById(R.id.et_phone);
		mailView = (TextView) findViewById(R.id.tv_mail);
		positionView = (TextView) findViewById(R.id.tv_position);
		superiorView = (TextView) findViewById(R.id.tv_superior);
		// The phone number is shown as read-only text, and its edit field stays hidden.
		phoneView.setVisibility(View.VISIBLE);
		inputView.setVisibility(View.GONE);
		
		//消息按钮和电话按钮
		msgTv = (TextView) findViewById(R.id.tv_msg);
		callTv = (TextView) findViewById(R.id.tv_call);
		avatarView.setOnClickListener(this);
		backButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		msgTv.setOnClickListener(this);
		callTv.setOnClickListener(this);
		callLabel = (TextView) findViewById(R.id.label_call);
		messageLabel = (TextView) findViewById(R.id.label_msg);
		callLabel.setOnClickListener(this);
		messageLabel.setOnClickListener(this);
		//聊天按钮
		chatButton = (TextView) findViewById(R.id.btn_chat);
		chatButton.setOnClickListener(this);
		View dropawayView = findViewById(R.id.rl_dropaway);
		if(!isSelf){
			dropawayView.setVisibility(View.VISIBLE);
			dropawayView.setOnClickListener(this);
		}else{
			dropawayView.setVisibility(View.GONE);
		}
		if (user.imgUrl.indexOf("http://") == -1) {
			imageUrl = IMMsgCenter.empImgAddrPath + user.imgUrl;
		} else {
			imageUrl = user.imgUrl;
		}
		ImageLoader.getInstance().displayImage(imageUrl, avatarView, 
					AppContext.getInstance().getOptions(R.drawable.mgs_default_header));
		
		// The ID is appended to the configured employee-info URL; EmpInfoCallback gets this
		// activity for the reply.
		String url = RequestConfig.LoadEmpInfo2.url.getValue()
				+ user.id;
		OkHttpManager.request(activityContext,OkHttpManager.REQUEST_TYPE.get).setUrl(url).execute(new EmpInfoCallback(this));
	}
}
