/*
 * Adds nothing to AbsListView.OnScrollListener; it only gives it an XListView-specific type.
 */
package com.selvono.im.widget;

import android.widget.AbsListView;

public abstract interface OnXScrollListener extends AbsListView.OnScrollListener{}
