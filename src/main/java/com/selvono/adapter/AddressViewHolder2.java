/*
 * Holds the three text views of one address row, so AddressListAdapter can rebind a recycled row
 * without finding them again.
 */
package com.selvono.adapter;

import android.widget.TextView;

final class AddressViewHolder2 {
	TextView titleView;
	TextView addressView;
	TextView selectedMark;
	final AddressListAdapter owner;

	AddressViewHolder2(AddressListAdapter adapter) {
		this.owner = adapter;
	}
}
