/*
 * Runs the settings screen. onCreate shows the version label and the update marker, makes this
 * activity the click handler of every setting item and registers updateReceiver, which onDestroy
 * unregisters. onClick branches on the view id to start the QR scanner, check for updates, log
 * out, open other screens or open the downloaded experience document. postQrCodeScan posts a
 * scanned code and showConfirmDialog offers a version URL; replies and confirmations go to
 * separate callback and listener classes.
 */
package com.selvono.app.other;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selvono.R;
import com.selvono.AppContext;
import com.selvono.RequestConfig;
import com.selvono.access.AccessInstance;
import com.selvono.data.MemoryCache;
import com.selvono.data.PreferenceUtils;
import com.selvono.net.FilePathUtils;
import com.selvono.net.OkHttpManager;
import com.selvono.net.RequestBuilder;
import com.selvono.net.library.OkHttpUtils;
import com.selvono.utils.AppUtils;
import com.selvono.utils.PubConstant;
import com.selvono.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 设置
 *
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set in onCreate and used by showConfirmDialog and onClick, so neither may run before
	 * onCreate.
	 */
	Context context;

	/**
	 * The OK button hands versionUrl to SettingConfirmClickListener; the cancel button has a null
	 * listener, so it only dismisses the dialog.
	 */
	public void showConfirmDialog(String versionUrl) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);

		dialog.setTitle(context.getString(R.string.version_tips));
		dialog.setMessage(context.getString(R.string.version_content));
		dialog.setPositiveButton(context.getString(android.R.string.ok),new SettingConfirmClickListener(this,versionUrl));
		dialog.setNegativeButton(context.getString(android.R.string.cancel),
				null);
		dialog.create().show();
	}
	/**
	 * Registered in onCreate for SHOW_UPDATA_SOFT and unregistered in onDestroy; keep the two
	 * calls paired, since unregistering a receiver that was never registered throws
	 * IllegalArgumentException.
	 */
	private BroadcastReceiver updateReceiver = new SoftUpdateReceiver(this);

	/**
	 * 提交扫描到的二维码编号
	 */
	static void postQrCodeScan(SettingActivity activity, String qrcodeNum) {
		// The body carries the scanned code, the login name saved under save_name (an empty string
		// when none is saved) and the appKey; a JSONException is only printed, and the body keeps
		// the fields put before it.
		JSONObject body = new JSONObject();
		try {
			body.put("qrcodeNum", qrcodeNum);
			body.put("loginName", PreferenceUtils.getInstance().getString("save_name", ""));
			body.put("appKey", "YOUR_APP_KEY");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The endpoint is built from the app host at call time, so a changed host applies to the
		// next scan.
		String scanUrl = AppContext.getInstance().getAppHost() + "/qrcode/v1/scan";
		// The body is posted as a string, and the reply goes to QrCodeLoginCallback.
		RequestBuilder request = OkHttpManager.request(activity.activityContext, OkHttpManager.REQUEST_TYPE.postString);
		request.setUrl(scanUrl);
		request.setBody(body.toString());
		request.execute(new QrCodeLoginCallback(activity));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.setting_item_scan){
			// Opens the scanner, and its outcome is handed to QrLoginCallback.
			AccessInstance.getInstance(context).goScan(new QrLoginCallback(this),false);
		} else if (v.getId() == R.id.setting_item_detie) {
			Map<String, String> headers = new HashMap<String, String>(); // 接口请求需要的头部参数
			// Each CheckUpdate constant gives its header name through toString() and its value
			// through getValue().
			headers.put(RequestConfig.CheckUpdate.key.toString(), RequestConfig.CheckUpdate.key.getValue());
			headers.put(RequestConfig.CheckUpdate.plat.toString(), RequestConfig.CheckUpdate.plat.getValue());
			headers.put(RequestConfig.CheckUpdate.ver.toString(), RequestConfig.CheckUpdate.ver.getValue());
			headers.put(RequestConfig.CheckUpdate.vtype.toString(), RequestConfig.CheckUpdate.vtype.getValue());
			Map<String, String> params = new HashMap<String, String>(); // 接口请求需要的头部参数
			// The content type and the login session cookie go to setParams, not to the headers
			// map.
			params.put("content-Type","application/json");
			params.put("Cookie", OkHttpUtils.getInstance().xWebLoginSession);
			String controlURL = RequestConfig.CheckUpdate.url.getValue();
			// Shows a progress dialog while the request runs and hands the reply to
			// VersionCheckCallback.
			OkHttpManager.request(context,OkHttpManager.REQUEST_TYPE.post).setUrl(controlURL).setParams(params).setShowDialog(true).setHeaders(headers).execute(new VersionCheckCallback(this));

		} else if (v.getId() == R.id.setting_item_about) {
			Intent aboutIntent = new Intent(context, SoftInfoActivity.class);
			startActivity(aboutIntent);

		} else if (v.getId() == R.id.setting_item_contact_us) {
			Intent contactUsIntent = new Intent(context,
					OpinionOneActivity.class);
			startActivity(contactUsIntent);
		} else if (v.getId() == R.id.setting_item_logout) {
			//退出登陆是否不自动登陆
			PreferenceUtils.getInstance().putBoolen("isOutLogin",false);
			// The isOutLogin flag is written first, so it is saved before AppUtils.logout runs.
			AppUtils.logout(context);
		}else if (v.getId() == R.id.setting_item_change_pwd) {
			// 修改密码
			Intent changeIntent = new Intent(context, ChangePwdActivity.class);
			startActivity(changeIntent);
		}else if (v.getId() == R.id.setting_item_opinion) {
			// 意见反馈
			Intent opinionIntent = new Intent(context,OpinionFeedbackActivity.class);
			startActivity(opinionIntent);
		}else if (v.getId() == R.id.setting_item_view_document) {
			String htmlPath =FilePathUtils.getInstance().getDefaultUnzipFile() + "/"+ "ExperienceObj" + "/index.html";
			File htmlPathFile = new File(htmlPath);
			// A missing index.html shows the download-again toast and opens nothing.
			if(!htmlPathFile.exists()){
				ToastUtils.show(context,context.getResources().getString(R.string.ex_document_download_again));
				return;
			}
			//当前app是否正在下载免费体验包
			MemoryCache.getInstance();
			// Any value under this key stops the document from opening: false shows the download
			// toast and broadcasts REFRESH_DWONLOAD_PUBLIC_ZIP, true returns silently, and only a
			// null value lets the code go on. A stored value must be a Boolean, or the cast below
			// throws.
			if(MemoryCache.get("12248603") != null){
				MemoryCache.getInstance();
				boolean isDownZip = (boolean)MemoryCache.get("12248603");
				if(!isDownZip){
					ToastUtils.show(context,context.getResources().getString(R.string.ex_package_download_toast));
					context.sendBroadcast(new Intent(PubConstant.REFRESH_DWONLOAD_PUBLIC_ZIP));
				}
				return;
			}
			//体验包已下载，开始查看
			Intent viewDoucumentIntent = new Intent(context,WebViewActivity.class);
			viewDoucumentIntent.putExtra("htmlPath","file://" + htmlPath);
			startActivity(viewDoucumentIntent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_main);
		context = this;
		initHeaderBack(R.id.title, getString(R.string.setting));

		findViewById(R.id.setting_item_detie).setOnClickListener(this);
		findViewById(R.id.setting_item_about).setOnClickListener(this);
		findViewById(R.id.setting_item_contact_us).setOnClickListener(this);
		findViewById(R.id.setting_item_logout).setOnClickListener(this);
		findViewById(R.id.setting_item_change_pwd).setOnClickListener(this);
		findViewById(R.id.setting_item_opinion).setOnClickListener(this);
		findViewById(R.id.setting_item_view_document).setOnClickListener(this);
		findViewById(R.id.setting_item_scan).setOnClickListener(this);

		String versionName = "v " + AppUtils.getVersionName();
		// Version 2.3 in a test build reads "v 2.3_test"; every other build type reads "v 2.3".
		if(PubConstant.BUILD_VERSION_TYPE.equals("test")){
			versionName += "_test";
		}

		TextView tv = (TextView) findViewById(R.id.version_txt);
		tv.setText(versionName);
		MemoryCache.getInstance();
		// The update marker shows unless update_url holds exactly the empty string; a null value
		// also fails this equals test and shows it.
		if (!"".equals(MemoryCache.get("update_url"))) {
			findViewById(R.id.updater_update).setVisibility(View.VISIBLE);

		}

		IntentFilter filter = new IntentFilter();
		filter.addAction(PubConstant.SHOW_UPDATA_SOFT);
		registerReceiver(updateReceiver, filter);

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(updateReceiver);
	}
}
