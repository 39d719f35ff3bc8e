/*
 * Callback interface with a single no-argument onRefresh notification.
 */
package com.selvono.im.widget;

public abstract interface OnRefreshListener
{
  public abstract void onRefresh();
}
