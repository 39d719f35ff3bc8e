/*
 * Single no-argument callback for reporting a result.
 */
package com.selvono.widget;

public interface ResultCallback {
    void onResult();
}
