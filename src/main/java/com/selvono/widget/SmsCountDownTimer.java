/*
 * Runs a 60-second countdown on a resend-code TextView, ticking every second: while running the
 * view is unclickable, shows the remaining seconds plus a unit suffix with its first two
 * characters in red, and uses the pressed-style background; on finish it restores the resend text,
 * clickability and normal background.
 */
package com.selvono.widget;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.selvono.AppContext;
import com.selvono.R;

/**
 * 发送验证码的倒计时
 *
 */
public final class SmsCountDownTimer extends CountDownTimer{
	private TextView textView;
	
	public SmsCountDownTimer(TextView tv) {
		super(60000, 1000);
		textView = tv;
	}
	
	@Override
	public final void onFinish() {
		textView.setText(AppContext.getInstance().getResources().getString(R.string.ui_dialog_login_sms_tvReSendSms));
		textView.setClickable(true);
		textView.setBackgroundResource(R.drawable.button_resend_code_style);
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		textView.setClickable(false);
		// Seconds are truncated, e.g. 59950 ms remaining shows 59.
		textView.setText(new StringBuilder().append(millisUntilFinished/1000)
				.append(AppContext.getInstance().getResources().getString(R.string.second)).toString());
		textView.setBackgroundResource(R.drawable.button_resend_code_click);
		SpannableString spanString = new SpannableString(textView.getText().toString());
		ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
		spanString.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		textView.setText(spanString);
	}

}
