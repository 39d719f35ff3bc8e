/*
 * Caches one member tile's views for reuse when the grid recycles tiles.
 */
package com.selvono.im.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class MemberGridHolder {
    ImageView deleteView;
    ImageView avatarView;
    TextView nameView;
    ImageView selectedView;
}
