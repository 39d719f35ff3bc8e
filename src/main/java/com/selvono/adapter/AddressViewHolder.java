/*
 * Holds the three text views of one address row, found once at inflate and kept as the row's tag.
 */
package com.selvono.adapter;

import android.widget.TextView;

final class AddressViewHolder {
TextView nameView;
TextView addressView;
TextView selectedView;

final AddressAdapter owner;

AddressViewHolder(final AddressAdapter adapter) {
    this.owner = adapter;
}
}
