/*
 * Callback that SwitchButtonClickListener calls with the switch's new checked state.
 */
package com.selvono.im.widget;

public abstract interface OnSwitchChangeListener
{
  public abstract void onChanged(boolean paramBoolean);
}
