/*
 * Handles the two actions on a row of the fragment's notice list. onAccept takes the notice out of
 * the list and NoticeManager storage, and onReject opens the conversation it points to. Both work
 * directly on the fragment's shared noticeList and kimAdapter.
 */
package com.selvono.im.fragment;

import android.content.Intent;
import android.view.View;

import com.selvono.im.activity.ChatActivity;
import com.selvono.im.activity.SysMsgActivity;
import com.selvono.im.adapter.NoticeListener;
import com.selvono.im.entity.Notice;
import com.selvono.im.manager.NoticeManager;

final class NoticeActionHandler implements NoticeListener {

	final KimFragment fragment;

	NoticeActionHandler(KimFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onAccept(Notice notice) {
		// Removes the notice from the list and from NoticeManager storage, clears the adapter's
		// swipe flags, and closes the swiped row if it is still open.
		if (notice != null) {
			fragment.noticeList.remove(notice);
			fragment.kimAdapter.notifyDataSetChanged();
			fragment.kimAdapter.clearAnimating();
			fragment.kimAdapter.clearOpened();
			NoticeManager.getInstance(fragment.getActivity()).deleteNotice(
					notice.id);
			if (fragment.noticeList != null) {
				fragment.noticeList.size();
			}
			if (fragment.kimAdapter.isOpened()) {
				fragment.kimAdapter
						.closeItem(fragment.kimAdapter.getSwipedId());
			}
		}
	}

	// 点击消息列表打开会话窗口
	@Override
	public final void onReject(Notice notice) {
		// Taps do nothing while the clear-search button is visible.
		if (fragment.clearSearchButton.getVisibility() != View.VISIBLE) {
			// The kingnode notice opens SysMsgActivity instead of a chat. Its unread count is
			// reset to 0 and re-cached first, so the list redraw clears its badge.
			if ("kingnode".equals(notice.id)) {
				notice.msgCount = 0;
				NoticeManager.getInstance(fragment.context).cacheNotice(
						notice);
				fragment.kimAdapter.notifyDataSetChanged();
				Intent intent = new Intent(fragment.context,
						SysMsgActivity.class);
				fragment.startActivity(intent);
			} else {
				// Any other notice opens ChatActivity with its id and type, the same extras the
				// conversation list uses.
				Intent intent = new Intent(fragment.context,
						ChatActivity.class);
				intent.putExtra("id", notice.id);
				intent.putExtra("type", notice.type);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				fragment.startActivity(intent);
			}
		}
	}
}
