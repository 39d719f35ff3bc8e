/*
 * Relays a click on a notice row's delete button to the adapter's action listener as onAccept,
 * with the notice captured when the row was bound.
 */
package com.selvono.im.adapter;

import android.view.View;

import com.selvono.im.entity.Notice;

final class DeleteClickListener implements View.OnClickListener {
	final NoticeListAdapter adapter;
	private final Notice notice;

	DeleteClickListener(NoticeListAdapter paramNoticeListAdapter,
			Notice paramNotice) {
		this.adapter = paramNoticeListAdapter;
		this.notice = paramNotice;
	}

	@Override
	public final void onClick(View paramView) {

		adapter.actionListener.onAccept(notice);
	}
}
