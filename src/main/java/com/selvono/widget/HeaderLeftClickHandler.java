/*
 * Click listener that forwards the click to the header's left listener, if one is set.
 */
package com.selvono.widget;

import android.view.View;

/**
 * @ClassName: HeaderLeftClickHandler
 * @Description:标题
 */
final class HeaderLeftClickHandler implements android.view.View.OnClickListener {

    final HeaderView header;

    HeaderLeftClickHandler(HeaderView headerview) {
        header = headerview;
    }

    public final void onClick(View view) {
        // The listener is read at click time, so a null one makes the click do nothing.
        if (header.leftListener != null){
            header.leftListener.onAction();
        }
    }
}
