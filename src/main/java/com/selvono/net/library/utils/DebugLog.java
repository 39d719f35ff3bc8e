/*
 * Writes messages at error level under tag OkHttp, only while enabled is true.
 */
package com.selvono.net.library.utils;

import android.util.Log;

public final class DebugLog {
    
    private static boolean enabled = false;
    
    public static void log(final String msg) {
        if (enabled) {
            Log.e("OkHttp", msg);
        }
    }
}
