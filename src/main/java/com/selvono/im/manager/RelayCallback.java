/*
 * Hands each success or error response to the delegate exactly as received, and with a null
 * delegate both results are ignored.
 */
package com.selvono.im.manager;

import com.selvono.msgsync.ResultCallback;

import org.json.JSONObject;

final class RelayCallback implements ResultCallback {
    /**
     * Set once in the constructor and never replaced.
     */
    private final ResultCallback delegate;

    RelayCallback(ResultCallback delegate) {
        this.delegate = delegate;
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
