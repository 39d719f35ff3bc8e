/*
 * Holds the name and snippet views of one result row, kept as its tag.
 */
package com.selvono.adapter;

import android.widget.TextView;

final class PoiViewHolder {
TextView nameView;
TextView snippetView;

PoiViewHolder(final PoiAdapter adapter) {
    owner = adapter;
}
final PoiAdapter owner;
}
