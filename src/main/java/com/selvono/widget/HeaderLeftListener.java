package com.selvono.widget;

/**
 * @ClassName: HeaderLeftListener
 * @Description:标题
 */
public interface HeaderLeftListener {
    /**
     * Called by HeaderLeftClickHandler when the header's left view is clicked.
     */
    void onLeftClick();
}
