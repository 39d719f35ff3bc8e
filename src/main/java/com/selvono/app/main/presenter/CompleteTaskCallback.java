/*
 * Handles the reply to the task-completion request. Success removes the selected item from the
 * view; a failure is only logged.
 */
package com.selvono.app.main.presenter;

import android.util.Log;

import com.selvono.net.ResponseCallback;

import org.json.JSONObject;

final class CompleteTaskCallback implements ResponseCallback {
	final SchedulePresenter presenter;
    CompleteTaskCallback(SchedulePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onFailure(String errorMsg) {
		Log.e("完成任务", errorMsg);
	}

    @Override
    public final void onSuccess(JSONObject jsonObject) {
		presenter.view.removeSelectedItem();
    }
}
