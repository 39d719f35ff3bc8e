/*
 * Confirms an edit in EditpeopleActivity_next by choosing the update call from the title extra of
 * the launching intent: the mobile string leads to changePhone, the email string to changeMail,
 * and any other title does nothing.
 */
package com.selvono.app.other;

import com.selvono.R;
import com.selvono.widget.ResultCallback;

final class EditTitleActionListener implements ResultCallback {
    final EditpeopleActivity_next activity;

    EditTitleActionListener(EditpeopleActivity_next activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult() {
        // The title extra has to be present, since equals is called on it directly.
        if (this.activity.getIntent().getStringExtra("title").equals(this.activity.getString(R.string.mobile))) {
            this.activity.changePhone();
        } else if (this.activity.getIntent().getStringExtra("title").equals(this.activity.getString(R.string.email))) {
            this.activity.changeMail();
        }
    }
}
