/*
 * Timer task that persists the recent-conversation queue. It copies and clears
 * NoticeManager.pendingNotices under the map's monitor, the same lock cacheNotice takes, then
 * replaces each notice's im_notice row by deleting it and inserting current values.
 */
package com.selvono.im.manager;

import android.content.ContentValues;
import android.content.Intent;

import com.selvono.im.database.DatabaseOperator;
import com.selvono.im.entity.Notice;
import com.selvono.im.util.IMPubConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * 最近会话写入任务
 * 
 */
final class NoticeFlushTask extends TimerTask {
	final NoticeManager manager;

	NoticeFlushTask(NoticeManager psm) {
		this.manager = psm;
	}

	@Override
	public final void run() {
		/* 写入待保存的最近会话 */
		List<Notice> ls = new ArrayList<Notice>();
		synchronized (manager.pendingNotices) {
			if (manager.pendingNotices.isEmpty()) {
				return;
			}
			ls.addAll(manager.pendingNotices.values());
			manager.pendingNotices.clear();
		}
		for (Notice n : ls) {
			DatabaseOperator operator = DatabaseOperator.create(manager.dbHelper, false);
			ContentValues values = new ContentValues();
			// Uses the user stamped by cacheNotice, not the current login, so a notice queued
			// before the user changes is stored under the user who queued it.
			values.put("cur_user", n.curUser);
			values.put("notice_id", n.id);
			values.put("type", n.type);
			values.put("msg_count", n.msgCount);
			values.put("time", n.time);
			values.put("content", n.content);
			values.put("top_weight", n.topWeight);
			values.put("draft", n.draft);
			values.put("sender", n.sender);

			operator.delete("im_notice", "[notice_id]=? and [cur_user]=?", new String[] { n.id,n.curUser});
			operator.insert("im_notice", values);
			// Sent once per written notice, so a batch of five notices sends five broadcasts.
			manager.context.sendBroadcast(new Intent(IMPubConstant.ACTION_UPDATE_MSG_COUNT));
		}
	}

}
