package com.selvono.msgsync;

import org.json.JSONObject;

final class LogoutCallback implements ResultCallback {
    final SyncCenter center;
    private final ResultCallback callback;

    LogoutCallback(SyncCenter center, ResultCallback callback) {
        this.center = center;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(JSONObject rtn) {
        center.httpToken = "";
        center.prefs.edit().putString("httpToken", "").commit();
        center.prefs.edit().putString("loginInfo", "{}").commit();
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
