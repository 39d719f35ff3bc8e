/*
 * Opens Map_change_error_next_Activity for a result, passing the latitude, longitude and callback
 * currently held by the owning activity as extras.
 */
package com.selvono.app.other;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Opens Map_change_error_next_Activity with the current position and callback.
 */
final class ConfirmResultClickListener implements View.OnClickListener {

    final Map_change_error_Activity activity;


    ConfirmResultClickListener(Map_change_error_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("latitude", activity.latitude);
        intent.putExtra("longitude", activity.longitude);
        intent.putExtra("sCallback", activity.callback);
        intent.setClass(activity, Map_change_error_next_Activity.class);
        ((Activity)activity.context).startActivityForResult(intent, 1002);
    }
}
