/*
 * Holds the views of one function tile, looked up once when the tile is inflated and kept as its
 * tag so FuncAdapter can rebind it.
 */
package com.selvono.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvono.widget.ShakeRelativeLayout;

final class FuncViewHolder {
ImageView iconView = null;
TextView badgeView = null;
TextView titleView = null;
ProgressBar progressBar = null;
RelativeLayout progressLayout = null;
ShakeRelativeLayout shakeLayout = null;
}
