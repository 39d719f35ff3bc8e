/*
 * Handles the reply to marking a task in progress; both outcomes are only logged, so the view does
 * not change either way.
 */
package com.selvono.app.main.presenter;

import android.util.Log;

import com.selvono.net.ResponseCallback;

import org.json.JSONObject;

final class InProgressCallback implements ResponseCallback {
	final SchedulePresenter presenter;
    InProgressCallback(SchedulePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onFailure(String errorMsg) {
		Log.e("进行中任务", errorMsg);
	}

    @Override
    public final void onSuccess(JSONObject jsonObject) {
		Log.e("tast_over", jsonObject.toString());
	}
}
