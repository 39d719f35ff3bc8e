/*
 * Adapts the network response callback to a PathCallback: a failure passes its message to onError
 * and a success passes the JSON text to onResult. When no PathCallback was given, both outcomes
 * are dropped.
 */
package com.selvono.access.card;

import com.selvono.access.PathCallback;
import com.selvono.net.ResponseCallback;

import org.json.JSONObject;

final class CardParseCallback implements ResponseCallback {

    final CardParseTask owner;
    private final PathCallback callback;

    CardParseCallback(CardParseTask owner, PathCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onFailure(String message) {
        if (callback != null) {
            callback.onError(message);
        }
    }

    @Override
    public final void onSuccess(JSONObject result) {
        if (callback != null) {
            callback.onResult(result.toString());
        }
    }
}
