package com.selvono.msgsync;

import org.json.JSONObject;

final class GroupListCallback implements ResultCallback {
    final SyncCenter center;
    private final ResultCallback callback;

    GroupListCallback(SyncCenter center, ResultCallback callback) {
        this.center = center;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(JSONObject rtn) {
        if (callback != null) {
            callback.onSuccess(rtn);
        }

    }

    @Override
    public final void onError(JSONObject ex) {
        if (callback != null) {
            callback.onError(ex);
        }

    }
}
