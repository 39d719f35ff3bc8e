/*
 * Handles the get-code button in ExperienceActivity. An empty number and a number whose length is
 * not 11 each get their own error toast. An 11-character number starts the countdown timer and
 * asks the activity to check the number.
 */
package com.selvono.app.other;

import android.view.View;
import android.widget.Toast;
import com.selvono.R;

final class PhoneVerifyClickListener implements View.OnClickListener {
    final ExperienceActivity activity;

    PhoneVerifyClickListener(ExperienceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if ("".equals("" + this.activity.validInput.getText())) {
            Toast.makeText(this.activity.context, this.activity.context.getResources().getString(R.string.toast_phone_error12), Toast.LENGTH_SHORT).show();
        } else if (this.activity.validInput.getText().length() == 11) {
            this.activity.validCodeTimer.start();
            this.activity.checkMobileValid(this.activity.validInput.getText().toString());
        } else {
            Toast.makeText(this.activity.context, this.activity.context.getResources().getString(R.string.toast_phone_error), Toast.LENGTH_SHORT).show();
        }
    }
}
