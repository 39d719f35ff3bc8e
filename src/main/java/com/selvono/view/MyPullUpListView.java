/*
 * A ListView that is its own scroll listener. It records the first visible position and shows the
 * footer only while the items do not all fit on screen. When scrolling stops away from the top, it
 * checks the callback set through the setter.
 */
package com.selvono.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class MyPullUpListView extends ListView implements
        AbsListView.OnScrollListener {

    private View footerView = null;
    private PullUpCallback callback;

    private int firstVisibleItem;

    private Context context;

    public MyPullUpListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }


    public MyPullUpListView(Context context) {
        super(context);

        this.context = context;
        init();
    }

    private void init() {
        // Registering itself means another setOnScrollListener call would replace this listener
        // and stop the footer updates.
        setOnScrollListener(this);

        setFooterDividersEnabled(false);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Kept for onScrollStateChanged, which receives no position of its own.
        this.firstVisibleItem = firstVisibleItem;

        if (footerView != null) {
            // When every item already fits, the footer is set to GONE so it takes no layout space.
            if (visibleItemCount == totalItemCount) {
                footerView.setVisibility(View.GONE);
            } else {
                footerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            if (firstVisibleItem != 0) {
                if (null != this.callback) {
                    // PullUpCallback declares no methods to call here
                }
            }
        }
    }

    public void setMyPullUpListViewCallBack(PullUpCallback callback) {
        this.callback = callback;
    }
}
