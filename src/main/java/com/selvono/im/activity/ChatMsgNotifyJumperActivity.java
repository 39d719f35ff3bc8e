/*
 * Relay screen for a tapped push message: it fades in, lets the window dismiss the keyguard, and
 * after 100 ms hands off to JumpToChatRunnable.
 */
package com.selvono.im.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.selvono.R;
import com.selvono.im.other.IMBaseActivity;

/**
 * 
 * 点击push消息中转界
 * 
 */
public class ChatMsgNotifyJumperActivity extends IMBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置页面切换动画（渐变消失）
		overridePendingTransition(R.anim.sdk_activity_fade_in,R.anim.sdk_activity_fade_in);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		new Handler().postDelayed(new JumpToChatRunnable(this), 100L);
	}

}
