/*
 * Handles the reply to postponing a schedule. Success logs the response and removes the selected
 * item from the view; a failure is only logged.
 */
package com.selvono.app.main.presenter;

import android.util.Log;

import com.selvono.net.ResponseCallback;

import org.json.JSONObject;

final class PostponeCallback implements ResponseCallback {
	final SchedulePresenter presenter;

	PostponeCallback(SchedulePresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void onFailure(String errorMsg) {
		Log.e("延期", errorMsg);
	}

	@Override
	public final void onSuccess(JSONObject jsonObject) {
		Log.e("延期", jsonObject.toString());
		presenter.view.removeSelectedItem();
	}
}
