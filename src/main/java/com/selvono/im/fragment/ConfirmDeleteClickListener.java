/*
 * Dialog button handler that, when pressed, has the fragment create a group from the list of users
 * it was given at construction.
 */
package com.selvono.im.fragment;

import android.content.DialogInterface;

import java.util.List;

final class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {

	final KimFragment fragment;
	private final List list;

	ConfirmDeleteClickListener(KimFragment kimFragment, List list) {
		this.fragment = kimFragment;
		this.list = list;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		fragment.createGroupFromUsers(list);
	}
}
