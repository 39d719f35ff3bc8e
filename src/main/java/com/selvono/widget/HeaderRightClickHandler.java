/*
 * Click listener that forwards the click to the header's right listener, if one is set.
 */
package com.selvono.widget;

import android.view.View;

/**
 * @ClassName: HeaderRightClickHandler
 * @Description:标题
 */
final class HeaderRightClickHandler implements android.view.View.OnClickListener {

    final HeaderView header;

    HeaderRightClickHandler(HeaderView headerview) {
        header = headerview;
    }

    public final void onClick(View view) {
        // The listener is read at click time, so a null one makes the click do nothing.
        if (header.rightListener != null){
            header.rightListener.onResult();
        }
    }
}
