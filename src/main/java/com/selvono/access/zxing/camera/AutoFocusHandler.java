/*
 * Relays a camera auto-focus result to a Handler as a one-shot delayed message. setHandler must be
 * called before each focus request, or the result is only logged.
 */
package com.selvono.access.zxing.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class AutoFocusHandler implements Camera.AutoFocusCallback {
    private static final String TAG = AutoFocusHandler.class.getSimpleName();
    private Handler handler;
    private int messageWhat;

    public final void setHandler(Handler handler, int message) {
        this.handler = handler;
        this.messageWhat = message;
    }
    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        if (handler != null) {
            // The message carries the success flag as a boxed Boolean in obj, with the what value
            // given to setHandler.
            Message message = handler.obtainMessage(messageWhat, success);
            // Deliver the focus result after 1500 ms, then drop the handler until it is set again.
            handler.sendMessageDelayed(message, 1500L);
            handler = null;
        } else {
            Log.d(TAG, "Got auto-focus callback, but no handler for it");
        }
    }
}
