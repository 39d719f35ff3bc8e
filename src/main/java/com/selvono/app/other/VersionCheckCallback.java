/*
 * Handles the version check response. An empty url means the app is current, and a toast says so.
 * A url sends the update broadcast, starts the update, and caches the url and version.
 */
package com.selvono.app.other;

import android.content.Context;
import android.content.Intent;

import com.selvono.R;
import com.selvono.data.MemoryCache;
import com.selvono.net.ResponseCallback;
import com.selvono.utils.AppUtils;
import com.selvono.utils.PubConstant;
import com.selvono.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 获取服务器数据处理
 */
final class VersionCheckCallback implements ResponseCallback {

	final SettingActivity activity; 
	
	VersionCheckCallback(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(String msg) {
		ToastUtils.show(activity.context, "版本更新接口错误信息："+msg);
	}

	@Override
	public final void onSuccess(JSONObject msg) {
		String url = msg.optString("url");
		if (AppUtils.isEmpty(url)) {
			ToastUtils.show(activity.context,
					R.string.server_isnew_version);
		} else {
			// The broadcast goes out before the version is parsed, so the red dot appears even if
			// parsing fails below.
			activity.context.sendBroadcast(new Intent(PubConstant.SHOW_UPDATA_SOFT));
			
			Context context = activity.context;
			
			try {
				
				// A vf value that is not an integer throws here, and the catch skips both the
				// update start and the cache writes.
				int version = Integer.parseInt(msg.optString("vf"));  //最新的版本号

				String title = activity.getString(R.string.notification_title);
				String content = activity.getString(R.string.notification_content);
				AppUtils.startUpdate(context, url, title, version);
				
				MemoryCache.getInstance().put("update_url", url);
				MemoryCache.getInstance().put("Update_vf", version + "");
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
