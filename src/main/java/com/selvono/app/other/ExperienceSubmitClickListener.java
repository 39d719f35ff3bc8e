/*
 * Submit button handler for ExperienceActivity that registers an account once both input fields
 * hold text, and otherwise shows the valid-code prompt.
 */
package com.selvono.app.other;

import android.view.View;
import android.widget.Toast;
import com.selvono.R;

final class ExperienceSubmitClickListener implements View.OnClickListener {
    final ExperienceActivity activity;

    ExperienceSubmitClickListener(ExperienceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Concatenating with the empty string compares the text content, so a field holding only
        // spaces counts as filled.
        if (("".equals("" + this.activity.validInput.getText())) || ("".equals("" + this.activity.mobileInput.getText()))) {
            Toast.makeText(this.activity.context, this.activity.context.getResources().getString(R.string.input_valid_code), Toast.LENGTH_SHORT).show();
        } else {
            // validInput holds the phone number and mobileInput the code; they are passed in that order.
            this.activity.registerAccount(this.activity.validInput.getText().toString(), this.activity.mobileInput.getText().toString());
        }
    }
}
