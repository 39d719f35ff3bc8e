/*
 * Stores the XListView header content's height in headerHeight after a layout pass, then
 * unregisters itself so the measurement happens once.
 */
package com.selvono.im.widget;

import android.view.ViewTreeObserver;

final class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener
{
  final XListView listView;

  LayoutHeightListener(XListView paramXListView)
  {
    this.listView = paramXListView;
  }

  public final void onGlobalLayout()
  {
    this.listView.headerHeight = this.listView.headerContent.getHeight();
    this.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
  }
}
