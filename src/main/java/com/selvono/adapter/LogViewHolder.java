/*
 * Holds the four text views of one log row, found once at inflate and kept as the row's tag.
 */
package com.selvono.adapter;

import android.widget.TextView;

final class LogViewHolder {
TextView levelView;
TextView timeView;
TextView tagView;
TextView messageView;

final LogAdapter owner;

LogViewHolder(final LogAdapter owner) {
    super();
    this.owner = owner;
}
}
