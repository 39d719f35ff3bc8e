/*
 * Holds the avatar, status, name, phone and check-mark views of one address-book row, bound to the
 * adapter given at construction.
 */
package com.selvono.im.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class AddressBookViewHolder {
	final AddressBookAdapter adapter;
	ImageView avatar;
	TextView statusView;
	TextView nameView;
	TextView phoneView;
	ImageView checkView;

	AddressBookViewHolder(AddressBookAdapter paramAddressBookAdapter) {
		this.adapter = paramAddressBookAdapter;
	}
}
