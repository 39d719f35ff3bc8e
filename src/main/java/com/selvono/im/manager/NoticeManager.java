/*
 * Manages recent-conversation entries for the logged-in user. State lives in static maps keyed by
 * notice id plus login name: noticeCache serves reads, and pendingNotices is a write queue that
 * the constructor's timer drains through NoticeFlushTask each second. Most methods are static and
 * use the context and dbHelper set by the constructor, so getInstance must be called first. Reads
 * check the cache, then the queue, then the database, whose row mappers repopulate the cache.
 */
package com.selvono.im.manager;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.selvono.im.database.DatabaseManager;
import com.selvono.im.database.DatabaseOperator;
import com.selvono.im.entity.Notice;
import com.selvono.im.util.IMPubConstant;
import com.selvono.msgsync.SyncCenter;
import com.selvono.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 消息管理
 * 
 */
public final class NoticeManager {
	private static NoticeManager instance = null;
	static ConcurrentHashMap<String, Notice> pendingNotices;
	static Context context = null;
	static DatabaseManager dbHelper = null;
	/**
	 * 最近会话对象缓存
	 */
	static ConcurrentHashMap<String, Notice> noticeCache = new ConcurrentHashMap<String, Notice>();

	private NoticeManager(Context ctx) {
		context = ctx;
		dbHelper = DatabaseManager.getInstance(ctx);
		pendingNotices = new ConcurrentHashMap<String, Notice>();
		Timer timer=new Timer();
		// First flush after 20 ms, then every second.
		timer.schedule(new NoticeFlushTask(this), 20, 1000);
	}

	/**
	 * 获取当前引用
	 * 
	 * @param ctx
	 *            上下文对象
	 * @return 最近会话管理对象
	 */
	public static NoticeManager getInstance(Context ctx) {
		if (instance == null) {
			instance = new NoticeManager(ctx);
		}
		return instance;
	}

	/**
	 * 将最近会话对象加入缓存
	 * 
	 * @param n
	 *            最近会话对象
	 */
	public static void cacheNotice(final Notice n) {
		// Stamped here so NoticeFlushTask writes the row under the user who was active when the
		// notice was queued.
		n.curUser = SyncCenter.getInstance(context).getLoginName() + "";
		synchronized (pendingNotices) {
			pendingNotices.put(n.id + SyncCenter.getInstance(context).getLoginName(), n);
		}
		noticeCache.put(n.id + SyncCenter.getInstance(context).getLoginName(), n);
		context.sendBroadcast(new Intent(IMPubConstant.ACTION_UPDATE_MSG_COUNT));
	}
	
	/**
	 * 更新最近会话内容
	 */
	public static void updateNoticeContent(String id, String content){
		DatabaseOperator operator = DatabaseOperator.create(dbHelper, false);
		ContentValues values = new ContentValues();
		values.put("content", content);
		values.put("sender", "kingnode");
		operator.update("im_notice", values, "[notice_id]=? and [cur_user]=?",new String[] { id ,SyncCenter.getInstance(context).getLoginName()+""});
		// 缓存和待写库的会话同样更新，免得之后写库时把旧内容写回
		String key = id + SyncCenter.getInstance(context).getLoginName();
		for (Notice cached : new Notice[] { noticeCache.get(key), pendingNotices.get(key) }) {
			if (cached != null) {
				cached.content = content;
				cached.sender = "kingnode";
			}
		}
	}

	/**
	 * 删除最近会话对象
	 * 
	 * @param id
	 *            聊天对象ID
	 * @return 删除是否成功
	 */
	public static boolean deleteNotice(final String id) {
		// Ids that are blank, or are the placeholder texts null, undefined or 请选择..., are refused
		// with false before any database work.
		if (id == null || "".equals(id.toString().trim())
				|| "null".equalsIgnoreCase(id.toString().trim())
				|| "undefined".equalsIgnoreCase(id.toString().trim())
				|| "请选择...".equals(id.toString().trim())) {
			return false;
		}
		boolean result = true;
		try {
			final String noticeTable = "im_notice";
			DatabaseOperator operator = DatabaseOperator.create(dbHelper, false);
			operator.delete(noticeTable, "[notice_id]=? and [cur_user]=?",new String[] { id ,SyncCenter.getInstance(context).getLoginName()+""});
			// Also removed from the queue; otherwise the next flush would insert the row again.
			pendingNotices.remove(id +SyncCenter.getInstance(context).getLoginName());
			noticeCache.remove(id +SyncCenter.getInstance(context).getLoginName());
		} catch (Exception e) {
			result = false;
			LogUtil.exception(e);
		}
		// Broadcast even when the delete failed, so listeners refresh in both cases.
		context.sendBroadcast(new Intent(IMPubConstant.ACTION_UPDATE_MSG_COUNT));
		return result;
	}

	/**
	 * 判断最近会话对象是否置顶
	 * 
	 * @param id
	 *            会话对象ID
	 * @return 是否置顶
	 */
	public static boolean isTopNotice(final String id) {
		// Only the cache is consulted: a notice not yet loaded counts as not pinned even if its
		// stored top_weight is positive.
		Notice n = NoticeManager.noticeCache.get(id +SyncCenter.getInstance(context).getLoginName());
		if (n == null) {
			return false;
		} else {
			return (n.topWeight >0);
		}
	}

	/**
	 * 获取最近会话对象
	 * 
	 * @param id
	 *            会话对象Id
	 * @return 最近会话对象
	 */
	public final Notice getNotice(String id) {
		// Lookup order is cache, then pending queue, then database; a database hit also lands in
		// noticeCache through NoticeListRowMapper.
		Notice notice = noticeCache.get(id +SyncCenter.getInstance(context).getLoginName());
		if (notice == null) {
			notice = pendingNotices.get(id +SyncCenter.getInstance(context).getLoginName());
		}
		if (notice == null) {
			DatabaseOperator operator = DatabaseOperator.create(dbHelper, false);
			if(operator!=null){
			List<Object> result = operator
					.queryList(
							new NoticeListRowMapper(this),
							"SELECT [notice_id],[type],[msg_count],[time],[content],[top_weight],[draft], [sender] ,(CASE WHEN [msg_count] > 0 THEN 1 ELSE 0 END) AS [new_msg] FROM [im_notice] WHERE [cur_user]=? AND [notice_id]=?",
							new String[] { SyncCenter.getInstance(context).getLoginName()+"",id });
			if (result != null && result.size() > 0) {
				notice = (Notice) result.get(0);
			}
			}
		}
		return notice;
	}

	/**
	 * 获取最近会话列表
	 * 
	 * @return 最近会话列表
	 */
	public final List<Notice> getNotices() {
		List<Notice> ns = new ArrayList<Notice>();
		DatabaseOperator operator = DatabaseOperator.create(dbHelper, false);
		if(operator!=null){
			// Sort order is highest top_weight first, then entries with unread messages (new_msg
			// is 1 when msg_count > 0), then newest time. For example, of two unpinned entries
			// with counts 0 and 3, the count-3 one comes first even if it is older.
			return operator
					.queryList(
							new NoticeRowMapper(this),
							"SELECT [notice_id],[type],[msg_count],[time],[content],[top_weight],[draft], [sender] ,(CASE WHEN [msg_count] > 0 THEN 1 ELSE 0 END) AS [new_msg] FROM [im_notice] WHERE [cur_user]=? ORDER BY [top_weight] DESC,[new_msg] DESC, [time] DESC",
							new String[] { SyncCenter.getInstance(context).getLoginName()+"" });
		}
		// Returned only when no operator could be created, so callers get an empty list rather
		// than null.
		return ns;
	}

}
