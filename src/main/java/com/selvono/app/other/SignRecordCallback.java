/*
 * Handles the reply to a sign request. When the local signRecord page is missing a toast reports
 * it; when the memory cache holds a false flag the user is asked to update and a broadcast
 * requests a new download; when no flag is cached the page opens in WebViewActivity and the screen
 * is reset for the next sign.
 */
package com.selvono.app.other;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.selvono.R;
import com.selvono.data.MemoryCache;
import com.selvono.net.FilePathUtils;
import com.selvono.net.ResponseCallback;
import com.selvono.utils.PubConstant;
import com.selvono.utils.ToastUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * 考勤记录数据回调
 *
 */
final class SignRecordCallback implements ResponseCallback
{

	final LocationActivity activity;


	SignRecordCallback(LocationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject json)
	{
		// The page is looked up at signRecord/index.html under the default unzip directory.
		String htmlPath = FilePathUtils.getInstance().getDefaultUnzipFile() + "/" + "signRecord" + "/" + "index.html";
		File htmlFile = new File(htmlPath);
		if (!htmlFile.exists())
		{
			ToastUtils.showToast(activity.context, activity.context.getResources().getString(R.string.wechat_html_not_exist));
		}
		else
		{
			Boolean push_address;
			// A cached true flag leads to neither the toast nor the page.
			if (MemoryCache.getInstance().get("") != null)
			{
				push_address = (Boolean) MemoryCache.getInstance().get("");
				if (!push_address)
				{
					ToastUtils.showToast(activity.context, activity.context.getResources().getString(R.string.please_update_wechat_html));
					activity.context.sendBroadcast(new Intent(PubConstant.REFRESH_DWONLOAD_PUBLIC_ZIP));
				}
			}
			else
			{
				// 跳转
				Intent intent = new Intent(activity.context, WebViewActivity.class);
				intent.putExtra("htmlPath", "file://" + htmlPath);
				activity.startActivity(intent);
				activity.addressLayout.setVisibility(View.VISIBLE);
				activity.topLayout.setVisibility(View.GONE);
				activity.emptyLayout.setVisibility(View.GONE);
				activity.submitView.setVisibility(View.GONE);
				activity.photoView.setVisibility(View.GONE);
				activity.pictureHintView.setVisibility(View.VISIBLE);
				Toast.makeText(activity.context, activity.context.getResources().getString(R.string.sign_record_success), Toast.LENGTH_SHORT).show();
				// Clearing picturePath makes the next submit skip the upload and sign directly,
				// since SubmitClickListener checks for an empty path.
				activity.picturePath = "";
				activity.customerId = "";
				activity.picFileId = "";
			}
		}
	}

	@Override
	public void onFailure(String errMsg)
	{
		Toast.makeText(activity.context, errMsg, Toast.LENGTH_SHORT).show();
	}
}
