/*
 * Countdown that locks ExperienceActivity's get-code button for sixty seconds. Each one-second
 * tick disables the button, greys its text and background, and shows the seconds left. On finish
 * the red text, the chose background and a string resource are restored, and the button is
 * clickable again.
 */
package com.selvono.app.other;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.CountDownTimer;
import com.selvono.R;

/**
 * NewApi is suppressed because View.setBackground, used in both callbacks, needs API 16.
 */
@SuppressLint("NewApi")
final class VerifyCodeCountDownTimer extends CountDownTimer {
    final ExperienceActivity experienceActivity;

    public VerifyCodeCountDownTimer(ExperienceActivity activity) {
        // 60000 ms in total, with a tick every 1000 ms.
        super(60000L, 1000L);
        experienceActivity = activity;
    }

    @Override
    public final void onFinish() {
        experienceActivity.getCodeButton.setTextColor(Color.parseColor("#d33233"));        					
        experienceActivity.getCodeButton.setBackground(experienceActivity.getResources().getDrawable(R.drawable.experience_gary_chose));
        experienceActivity.getCodeButton.setText(experienceActivity.context.getResources().getString(2131165648));
        experienceActivity.getCodeButton.setClickable(true);
    }

    @Override
    public final void onTick(long l) {
    	experienceActivity.getCodeButton.setClickable(false);
    	experienceActivity.getCodeButton.setTextColor(Color.parseColor("#777777"));
    	experienceActivity.getCodeButton.setBackground(experienceActivity.getResources().getDrawable(R.drawable.experience_gray));
    	// l is the milliseconds left, so integer division gives whole seconds. For example, 45300
    	// ms left shows "45S" followed by the suffix string.
    	experienceActivity.getCodeButton.setText(l / 1000L + "S " + experienceActivity.context.getResources().getString(2131165649));
    }
}
