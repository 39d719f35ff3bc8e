/*
 * Handles the reply to the delete-activity request. On success the selected item is removed from
 * the view; a failure is only logged and the list is left as it is.
 */
package com.selvono.app.main.presenter;

import android.util.Log;

import com.selvono.net.ResponseCallback;

import org.json.JSONObject;

final class DeleteActivityCallback implements ResponseCallback {
    final SchedulePresenter presenter;
    DeleteActivityCallback(SchedulePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onFailure(String errorMsg) {
        Log.e("删除活动接口", errorMsg);
    }

    @Override
    public final void onSuccess(JSONObject jsonObject) {
        presenter.view.removeSelectedItem();
    }
}
