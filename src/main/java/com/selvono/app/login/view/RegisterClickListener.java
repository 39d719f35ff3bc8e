/*
 * Opens the registration page in WebViewActivity at the #/valid route, marked with isRegister.
 */
package com.selvono.app.login.view;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.selvono.app.other.WebViewActivity;
import com.selvono.net.FilePathUtils;
import com.selvono.utils.AppUtils;
import com.selvono.utils.SPUtil;

final class RegisterClickListener implements OnClickListener {
	RegisterClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	final LoginActivity activity;

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		
		String doublePackagePath = "file://"
				+ FilePathUtils.getInstance().getDefaultUnzipFile()
				+ "/package" + "/package/home/index.html#/valid";
		String homePath = "file://"
				+ FilePathUtils.getInstance().getDefaultUnzipFile()
				+ "/package/home" + "/index.html#/valid";
		String functionzipUrl = (String) SPUtil.get(activity, "FuncZip",
				"FuncZipUrl", "");
		intent.putExtra("isRegister", true);
		if (!AppUtils.isEmpty(functionzipUrl))
				{
			intent.putExtra("htmlPath", homePath);
			activity.startActivity(intent);
		} else {
			intent.putExtra("htmlPath", doublePackagePath);
			activity.startActivity(intent);
		}
	}
}
