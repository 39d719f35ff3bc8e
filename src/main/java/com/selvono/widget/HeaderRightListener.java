package com.selvono.widget;

/**
 * @ClassName: HeaderRightListener
 * @Description:标题
 */
public interface HeaderRightListener {
    /**
     * Called by HeaderRightClickHandler when the header's right view is clicked.
     */
    void onRightClick();
}
