/*
 * Always throws IllegalArgumentException whose message is String.format of msg and params.
 */
package com.selvono.net.library.utils;

public final class ArgumentChecks {

    public static void throwIllegalArgument(String msg, Object... params) {
        throw new IllegalArgumentException(String.format(msg, params));
    }
}
