/*
 * Handles the reply to the schedule deletion request. Success removes the selected item from the
 * view, while a failure only writes its message to the error log.
 */
package com.selvono.app.main.presenter;

import android.util.Log;

import com.selvono.net.ResponseCallback;

import org.json.JSONObject;

final class DeleteScheduleCallback implements ResponseCallback {
	final SchedulePresenter presenter;
    DeleteScheduleCallback(SchedulePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onFailure(String errorMsg) {
		Log.e("删除日历", errorMsg);
    }

    @Override
    public final void onSuccess(JSONObject jsonObject) {
		presenter.view.removeSelectedItem();
    }
}
