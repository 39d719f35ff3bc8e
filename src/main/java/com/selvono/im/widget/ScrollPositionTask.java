/*
 * Timer task that stores the third child's top offset in thirdChildTop when the XListView shows
 * more than two children.
 */
package com.selvono.im.widget;

import java.util.TimerTask;

final class ScrollPositionTask extends TimerTask
{
  final XListView listView;

  ScrollPositionTask(XListView paramXListView)
  {
    this.listView = paramXListView;
  }

  public final void run()
  {
    if (this.listView.getChildCount() > 2)
      this.listView.thirdChildTop = this.listView.getChildAt(2).getTop();
  }
}
