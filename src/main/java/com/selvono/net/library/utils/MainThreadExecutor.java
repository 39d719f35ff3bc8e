/*
 * Posts each task to a Handler bound to the main Looper, so tasks run there in the order they were
 * posted.
 */
package com.selvono.net.library.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs tasks on the main thread.
 */
final class MainThreadExecutor implements Executor {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable r) {
        mainHandler.post(r);
    }
}
