/*
 * Dialog button handler that finishes the activity hosting the fragment, reached through the
 * NoticeBroadcastReceiver given at construction.
 */
package com.selvono.im.fragment;

import android.content.DialogInterface;

final class ExitDialogClickListener implements DialogInterface.OnClickListener {

	final NoticeBroadcastReceiver receiver;

	ExitDialogClickListener(NoticeBroadcastReceiver noticebroadcastreceiver) {
		receiver = noticebroadcastreceiver;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		receiver.fragment.getActivity().finish();
	}

}
