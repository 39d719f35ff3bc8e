/*
 * Wraps one failed request as a Runnable. Running it calls the callback's onError with the stored
 * call, exception and request id, then onAfter with the same id.
 */
package com.selvono.net.library;

import com.selvono.net.library.callback.Callback;

import okhttp3.Call;

final class ErrorRunnable implements Runnable {
    final OkHttpUtils client;
    private final Callback callback;
    private final Call call;
    private final Exception exception;
    private final int requestId;

    ErrorRunnable(OkHttpUtils okHttpUtils, Callback callback, Call call, Exception exception, int i) {
        this.client = okHttpUtils;
        this.callback = callback;
        this.call = call;
        this.exception = exception;
        this.requestId = i;
    }

    @Override
    public final void run() {
        // An exception thrown by onError propagates and skips onAfter.
        this.callback.onError(this.call, this.exception, this.requestId);
        this.callback.onAfter(this.requestId);
    }
}
