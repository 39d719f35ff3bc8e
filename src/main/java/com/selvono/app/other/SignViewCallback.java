package com.selvono.app.other;

import android.content.Intent;

import com.selvono.R;
import com.selvono.data.MemoryCache;
import com.selvono.net.FilePathUtils;
import com.selvono.utils.PubConstant;
import com.selvono.utils.ToastUtils;
import com.selvono.widget.ResultCallback;

import java.io.File;

/**
 * 打开考勤功能
 *
 */
final class SignViewCallback implements ResultCallback
{

	final LocationActivity activity;


	SignViewCallback(LocationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResult()
	{
		String htmlPath = FilePathUtils.getInstance().getDefaultUnzipFile() + "/" + "signRecord" + "/" + "index.html";
		File htmlFile = new File(htmlPath);
		if (!htmlFile.exists())
		{
			ToastUtils.showToast(activity.context, activity.context.getResources().getString(R.string.wechat_html_not_exist));
		}
		else
		{
			Boolean push_address;
			if (MemoryCache.getInstance().get("") != null)
			{
				// The cached value must be a Boolean, otherwise the cast throws.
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
			}
		}
	}
}
