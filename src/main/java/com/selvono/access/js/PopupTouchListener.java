/*
 * Dismisses the popup held in mPopupWindow_rili when a touch is released above its content view.
 * It consumes every touch it sees.
 */
package com.selvono.access.js;

import android.view.MotionEvent;
import android.view.View;

final class PopupTouchListener implements View.OnTouchListener {
    final KndFunc kndFunc;

    PopupTouchListener(KndFunc kndFunc) {
        this.kndFunc = kndFunc;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // popup content layout; touches above it dismiss the popup
        View pop = v.findViewById(2131428039);
        int top = pop.getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // With the content's top at 400, lifting a finger at y 120 dismisses the popup; at y
            // 600 nothing happens.
            if (y < top) {
                kndFunc.mPopupWindow_rili.dismiss();
            }
        }
        return true;
    }
}
