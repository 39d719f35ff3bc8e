/*
 * Wraps one parsed result as a Runnable. Running it calls the callback's onResponse with the
 * result and request id, then onAfter with the same id.
 */
package com.selvono.net.library;

import com.selvono.net.library.callback.Callback;

final class ResponseRunnable implements Runnable {
    final OkHttpUtils client;
    private final Callback callback;
    private final Object response;
    private final int requestId;

    ResponseRunnable(OkHttpUtils okHttpUtils, Callback callback, Object obj, int i) {
        this.client = okHttpUtils;
        this.callback = callback;
        this.response = obj;
        this.requestId = i;
    }

    @Override
    public final void run() {
        this.callback.onResponse(this.response, this.requestId);
        this.callback.onAfter(this.requestId);
    }
}
