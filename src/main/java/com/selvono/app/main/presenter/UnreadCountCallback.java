/*
 * Passes the unread count from the reply's data field to hideTabBadge; a failed request is
 * ignored.
 */
package com.selvono.app.main.presenter;

import com.selvono.net.ResponseCallback;

import org.json.JSONObject;

final class UnreadCountCallback implements ResponseCallback {
    final MainPresenter presenter;

    UnreadCountCallback(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onFailure(String errorMsg) {
    }

    @Override
    public final void onSuccess(JSONObject jsonObject) {
        try {
            // optInt returns 0 when data is missing or is not a number.
            int countVal = jsonObject.optInt("data");
            presenter.view.hideTabBadge(countVal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
