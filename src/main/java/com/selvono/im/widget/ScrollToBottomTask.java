package com.selvono.im.widget;

/**
 * Requests a selection toward the end of the list, then sets isAtBottom to true.
 */
final class ScrollToBottomTask
  implements Runnable
{
  final XListView listView;

  ScrollToBottomTask(XListView paramXListView)
  {
    this.listView = paramXListView;
  }

  public final void run()
  {
    this.listView.setSelection(this.listView.getBottom());
    this.listView.isAtBottom = true;
  }
}
