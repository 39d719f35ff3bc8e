/*
 * Relays a tap on a notice row's content area to the adapter's action listener as onReject, with
 * the notice captured when the row was bound.
 */
package com.selvono.im.adapter;

import android.view.View;

import com.selvono.im.entity.Notice;

final class MoveClickListener implements View.OnClickListener {
	final NoticeListAdapter adapter;
	private final Notice notice;

	MoveClickListener(NoticeListAdapter paramNoticeListAdapter,
			Notice paramNotice) {
		this.adapter = paramNoticeListAdapter;
		this.notice = paramNotice;
	}

	@Override
	public final void onClick(View paramView) {

		adapter.actionListener.onReject(notice);
	}
}
