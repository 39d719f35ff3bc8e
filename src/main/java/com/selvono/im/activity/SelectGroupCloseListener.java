/*
 * Closes the group picker when clicked without setting a result, so the caller receives the
 * default cancelled result.
 */
package com.selvono.im.activity;

import android.view.View;

final class SelectGroupCloseListener implements View.OnClickListener {

    final SelectGroupActivity selectGroupActivity;

    SelectGroupCloseListener(SelectGroupActivity selectGroup) {
        this.selectGroupActivity = selectGroup;
    }

    @Override
    public final void onClick(View v) {
        selectGroupActivity.finish();
    }
}
