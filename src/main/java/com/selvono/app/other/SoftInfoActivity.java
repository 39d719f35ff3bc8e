/*
 * Shows the about screen. The text saved under strValue, or the share_content resource when none
 * is saved, goes into the info view at once. Then a post to the LoadSoftInfo URL with its key
 * header is started, and its reply is left to SoftInfoCallback.
 */
package com.selvono.app.other;

import android.os.Bundle;
import android.widget.TextView;

import com.selvono.R;
import com.selvono.RequestConfig;
import com.selvono.data.PreferenceUtils;
import com.selvono.net.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 关于
 *
 */
public class SoftInfoActivity extends BaseActivity{

	TextView infoView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soft_info_main);

		infoView = (TextView)findViewById(R.id.info);
		String opinionStr = PreferenceUtils.getInstance().getString("strValue", getResources().getString(R.string.share_content));

		initHeaderBack(2131427544,getString(R.string.about));
		infoView.setText(opinionStr);

		Map<String, String> headers = new HashMap<String, String>(); // 接口请求需要的头部参数
		headers.put(RequestConfig.LoadSoftInfo.key.toString(), RequestConfig.LoadSoftInfo.key.getValue());
		String url = RequestConfig.LoadSoftInfo.url.getValue();
		// Starts only after the saved text is displayed, so the screen has text even if this
		// request fails.
		OkHttpManager.request(activityContext,OkHttpManager.REQUEST_TYPE.post).setUrl(url).setHeaders(headers).execute(new SoftInfoCallback(this));

	}
}
