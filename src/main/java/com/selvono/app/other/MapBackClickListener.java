/*
 * Click handler that closes GaodeMapActivity by calling finish, returning to the screen that
 * launched it.
 */
package com.selvono.app.other;

import android.view.View;

final class MapBackClickListener implements View.OnClickListener {
    final GaodeMapActivity mapActivity;

    MapBackClickListener(GaodeMapActivity activity) {
        mapActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        mapActivity.finish();
    }
}
