/*
 * Closes the forward screen when clicked, without setting a result.
 */
package com.selvono.im.activity;

import android.view.View;

final class TranspondCloseListener implements View.OnClickListener {

    final TranspondActivity transpondActivity;

    TranspondCloseListener(TranspondActivity transpondActivity) {
        this.transpondActivity = transpondActivity;
    }

    @Override
    public final void onClick(View v) {
        transpondActivity.finish();
    }
}
