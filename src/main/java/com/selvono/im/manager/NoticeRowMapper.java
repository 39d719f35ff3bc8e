/*
 * Row mapper for NoticeManager.getNotices. Each row yields the pending Notice with the same key
 * when one is queued, which keeps unflushed edits visible in the list; otherwise it yields a new
 * Notice built from the row. The result is cached in noticeCache, so listing also fills the cache
 * that isTopNotice reads.
 */
package com.selvono.im.manager;

import android.database.Cursor;

import com.selvono.im.database.RowMapper;
import com.selvono.im.entity.Notice;
import com.selvono.msgsync.SyncCenter;

/**
 * 最近会话列表
 * 
 */
final class NoticeRowMapper implements RowMapper {
	final NoticeManager manager;

	NoticeRowMapper(NoticeManager psm) {
		this.manager = psm;
	}

	@Override
	public final Object mapRow(Cursor rs) {
		String id = rs.getString(rs.getColumnIndex("notice_id"));
		int type = rs.getInt(rs.getColumnIndex("type"));
		int count = rs.getInt(rs.getColumnIndex("msg_count"));
		long time = rs.getLong(rs.getColumnIndex("time"));
		String content = rs.getString(rs.getColumnIndex("content"));
		long topWeight = rs.getLong(rs.getColumnIndex("top_weight"));
		String draft = rs.getString(rs.getColumnIndex("draft"));
		String sender = rs.getString(rs.getColumnIndex("sender"));
		
		Notice n = NoticeManager.pendingNotices.get(id + SyncCenter.getInstance(manager.context).getLoginName());
		if (n == null) {
			n = new Notice(id, type, count, time, content, topWeight, draft, sender);
		}
		NoticeManager.noticeCache.put(id + SyncCenter.getInstance(manager.context).getLoginName(), n);
		return n;
	}
}
