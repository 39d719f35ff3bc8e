/*
 * Holds the three views of one CompanyAdapter row so that recycled rows are rebound without
 * another lookup.
 */
package com.selvono.im.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CompanyHolder {
    ImageView checkView;
    ImageView avatarView;
    TextView nameView;

    final CompanyAdapter owner;

    CompanyHolder(CompanyAdapter owner) {
        this.owner = owner;
    }
}
