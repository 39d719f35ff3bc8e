/*
 * Relays both results of a request unchanged to the wrapped callback, and does nothing when that
 * callback is null.
 */
package com.selvono.im.manager;

import com.selvono.msgsync.ResultCallback;

import org.json.JSONObject;

final class ForwardingResultCallback implements ResultCallback {
    /**
     * May be null, and every call checks it first.
     */
    private final ResultCallback delegate;

    ForwardingResultCallback(ResultCallback callback) {
        this.delegate = callback;
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (this.delegate != null) this.delegate.onSuccess(response);
    }

    @Override
    public void onError(JSONObject response) {
        if (this.delegate != null) this.delegate.onError(response);
    }
}
