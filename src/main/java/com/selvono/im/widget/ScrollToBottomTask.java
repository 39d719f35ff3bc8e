package com.selvono.im.widget;

/**
 * Selects the list's last row, then sets isAtBottom to true.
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
    this.listView.setSelection(this.listView.getCount() - 1);
    this.listView.isAtBottom = true;
  }
}
