/*
 * Supplies a fresh MainThreadExecutor as the default callback executor on every call.
 */
package com.selvono.net.library.utils;

import java.util.concurrent.Executor;

final class MainThreadPlatform extends Platform {
    @Override
    public Executor defaultCallbackExecutor() {
        return new MainThreadExecutor();
    }
}
