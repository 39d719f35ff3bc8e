/*
 * Keeps each login's chat history in the im_msg_his table, scoping most queries and writes to the
 * current login name from SyncCenter. addMessage holds new messages in messageMap, keyed by local
 * id plus login name. The local-id update methods change that cached copy when it is there, and
 * otherwise write straight to the table. The read and search methods query only the table.
 * getInstance must run first, since it sets dbHelper and lastServerId, which the other methods and
 * the static deleteByServerId rely on.
 */
package com.selvono.im.manager;

import android.content.ContentValues;
import android.content.Context;

import com.selvono.im.database.DatabaseManager;
import com.selvono.im.database.DatabaseOperator;
import com.selvono.im.entity.IMMessage;
import com.selvono.msgsync.SyncCenter;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.json.JSONObject;

/**
 * 消息历史记录管理者
 * 单个数据库操作返回值，统一使用RowMapper
 */
public final class MessageHistoryManager {

	/**
	 * Static and null until the first getInstance builds the instance; deleteByServerId reads it
	 * without an instance.
	 */
	static DatabaseManager dbHelper = null;
	private static MessageHistoryManager instance = null;
	/**
	 * Highest server id seen so far, shared with addMessage to number messages that arrive without
	 * one.
	 */
	private static long lastServerId = -1;
	/**
	 * Key is localId followed by the login name; every access in this class synchronizes on this
	 * map.
	 */
	HashMap<String, IMMessage> messageMap;
	Context context;

	private MessageHistoryManager(Context context) {

		this.context = context;
		dbHelper = DatabaseManager.getInstance(context);
		messageMap = new HashMap<String, IMMessage>();
		// Hands this manager to MessageFlushTask after 20 ms, then every 1000 ms, on the Timer's
		// own background thread.
		new Timer().schedule(new MessageFlushTask(this), 20, 1000);
	}

	public static MessageHistoryManager getInstance(Context context) {
		// Only the first caller's context is kept; contexts passed on later calls are ignored.
		if (instance == null) {

			instance = new MessageHistoryManager(context);
			// Seeded from MAX(server_id) over every user's rows, with no cur_user filter, and
			// narrowed to int by intValue.
			lastServerId = DatabaseOperator
					.create(dbHelper, false)
					.queryOne(
							new RowCountMapper2(),
							"SELECT MAX(server_id) AS [rowCount] FROM [im_msg_his]",
							null).intValue();
		}

		return instance;
	}

	/**
	 * Returns incoming rows (send_flag 0) for this login and target with server_id below the bound
	 * and readFlag other than 1.
	 */
	public final List<IMMessage> getUnreadMessages(String targetId,
			long serverId) {
		return DatabaseOperator
				.create(dbHelper, false)
				.queryList(
						new MessageRowMapper(this),
						"SELECT [local_id], [server_id], [tagert_id], [send_flag], [sender_id], [time], [content], [send_status], [his_flag], [file_id], [readFlag], [unReadCount] FROM [im_msg_his] WHERE [cur_user]=? AND [tagert_id]=? AND [server_id]<? AND [readFlag] != 1 AND [send_flag] = 0",
						new String[] {
								String.valueOf(SyncCenter.getInstance(context)
										.getLoginName()), targetId,
								"" + serverId });
	}

	/**
	 * Pages backwards: with serverId 100 and limit 20 it returns the 20 highest server ids below
	 * 100, newest first; pass the smallest returned id to fetch the next older page.
	 */
	public final List<IMMessage> getRecentMessages(String targetId,
			long serverId, int limit) {
		return DatabaseOperator
				.create(dbHelper, false)
				.queryList(
						new BroadcastMessageRowMapper(this),
						"SELECT [local_id], [server_id], [tagert_id], [send_flag], [sender_id], [time], [content], [send_status], [his_flag], [file_id], [readFlag], [unReadCount] FROM [im_msg_his] WHERE [cur_user]=? AND [tagert_id]=? AND [server_id]<? ORDER BY [server_id] DESC LIMIT 0 , ? ",
						new String[] {
								String.valueOf(SyncCenter.getInstance(context)
										.getLoginName()), targetId,
								"" + serverId, "" + limit });
	}

	/**
	 * No ORDER BY, so the row order is whatever SQLite returns.
	 */
	public final List<IMMessage> getMessagesByTarget(String targetId) {
		return DatabaseOperator
				.create(dbHelper, false)
				.queryList(
						new HistoryMessageMapper(this),
						"SELECT [local_id], [server_id], [tagert_id], [send_flag], [sender_id], [time], [content], [send_status], [his_flag], [file_id] FROM [im_msg_his] WHERE [cur_user]=? AND [tagert_id]=?",
						new String[] {
								String.valueOf(SyncCenter.getInstance(context)
										.getLoginName()), targetId });
	}

	/**
	 * Matches local_id alone, with no cur_user filter; localId goes to the mapper because the
	 * query does not select that column.
	 */
	public final IMMessage getMessageByLocalId(String localId) {
		return DatabaseOperator
				.create(dbHelper, false)
				.queryOne(
						new CurUserMessageMapper(this, localId),
						"SELECT [server_id], [tagert_id], [send_flag], [sender_id], [time], [content], [send_status], [his_flag], [file_id], [readFlag] FROM [im_msg_his] WHERE [local_id]=?",
						new String[] { localId });
	}

	/**
	 * The keyword is wrapped in %, giving a substring match on txt_content, and any % or _ inside
	 * it also acts as a wildcard; one row per target carries the match count.
	 */
	public final List<JSONObject> searchMessages(String keyword) {
		return DatabaseOperator
				.create(dbHelper, false)
				.queryList(
						new ConversationSummaryMapper(this),
						"SELECT COUNT(*) AS [count], [content], [tagert_id] FROM [im_msg_his] WHERE [cur_user]=? AND [txt_content] LIKE ? GROUP BY [tagert_id] ",
						new String[] { String.valueOf(SyncCenter.getInstance(
								context).getLoginName()),
								"%" + keyword + "%" });
	}

	/**
	 * Removes table rows only; entries for that target in messageMap are left as they are.
	 */
	public final void deleteByTarget(String targetId) {
		DatabaseOperator
				.create(dbHelper, false)
				.delete("im_msg_his",
						"[cur_user]=? AND [tagert_id]=?",
						new String[] {
								String.valueOf(SyncCenter.getInstance(context)
										.getLoginName()),
								"" + targetId });
	}

	/**
	 * True only when this login's row for the local id has a server_id above 0.
	 */
	public final boolean hasServerId(String localId) {
		return DatabaseOperator
				.create(dbHelper, false)
				.queryOne(
						new RowCountMapper(this),
						"SELECT MAX(server_id) AS [rowCount] FROM [im_msg_his] WHERE [cur_user]=? AND [local_id]=?",
						new String[] {
								String.valueOf(SyncCenter.getInstance(context)
										.getLoginName()), localId }).intValue() > 0;
	}

	/**
	 * Writes the table directly and does not consult messageMap.
	 */
	public final void markRead(String localId) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("readFlag", 1);
		DatabaseOperator
				.create(dbHelper, false)
				.update("im_msg_his",
						contentValues,
						"[cur_user]=? AND [local_id]=? ",
						new String[] {
								String.valueOf(SyncCenter.getInstance(context)
										.getLoginName()), "" + localId });
	}

	/**
	 * Like markRead, this updates only the stored row for this login and local id.
	 */
	public final void updateUnReadCount(int unReadCount, String localId) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("unReadCount", unReadCount);
		DatabaseOperator
				.create(dbHelper, false)
				.update("im_msg_his",
						contentValues,
						"[cur_user]=? AND [local_id]=? ",
						new String[] {
								String.valueOf(SyncCenter.getInstance(context)
										.getLoginName()), "" + localId });
	}

	/**
	 * A cached message is re-keyed; otherwise the table row is renamed by local_id across all
	 * users.
	 */
	public final void updateLocalId(String localId, String newLocalId) {
		synchronized (messageMap) {
			String key = localId + SyncCenter.getInstance(context).getLoginName();
			IMMessage msg = messageMap.get(key);
			if (msg == null) {
				ContentValues contentValues = new ContentValues();
				contentValues.put("local_id", newLocalId);
				DatabaseOperator.create(dbHelper, false).update(
						"im_msg_his", contentValues, "[local_id]=?",
						new String[] { localId });
				return;
			}

			msg.localId = newLocalId;
			// The old key is removed so it no longer points to the renamed message.
			messageMap.remove(key);
			messageMap.put(newLocalId + SyncCenter.getInstance(context).getLoginName(), msg);
		}
	}

	/**
	 * Cached messages get the new JSON in memory; otherwise the serialized JSON is written to
	 * every row with that local_id.
	 */
	public final void updateContent(String localId, JSONObject content) {

		synchronized (messageMap) {
			IMMessage msg = messageMap.get(localId + SyncCenter.getInstance(context).getLoginName());
			if (msg == null) {
				ContentValues contentValues = new ContentValues();
				contentValues.put("content", content.toString());
				DatabaseOperator.create(dbHelper, false).update(
						"im_msg_his", contentValues, "[local_id]=?",
						new String[] { localId });
				return;
			}
			msg.content = content;
		}
	}

	/**
	 * The table branch only touches this login's outgoing rows (send_flag 1); the cached branch
	 * changes the message whatever its direction.
	 */
	public final void updateSendResult(String localId, long time, long serviceId) {
		synchronized (messageMap) {
			String key = localId + SyncCenter.getInstance(context).getLoginName();
			IMMessage msg = messageMap.get(key);
			if (msg == null) {
				ContentValues contentValues = new ContentValues();
				contentValues.put("send_status", 1);
				contentValues.put("server_id", serviceId);
				contentValues.put("time", time);
				DatabaseOperator
						.create(dbHelper, false)
						.update("im_msg_his",
								contentValues,
								"[cur_user]=? AND [local_id]=? AND [send_flag]=1",
								new String[] {
										String.valueOf(SyncCenter.getInstance(
												context).getLoginName()),
										"" + localId });
				return;
			}
			// 更新内存
			msg.sendStatus = 1;
			msg.serviceId = serviceId;
			msg.time = time;
		}
	}

	/**
	 * Stamps curUser and fills or tracks serviceId: if lastServerId is 41, a message with -1 gets
	 * 42, and one arriving with 50 raises lastServerId to 50.
	 */
	public final void addMessage(IMMessage message) {
		synchronized (messageMap) {
			message.curUser = String.valueOf(SyncCenter.getInstance(context)
					.getLoginName());
			if (-1 == message.serviceId) {
				message.serviceId = ++lastServerId;
			} else {
				if (message.serviceId > lastServerId)
					lastServerId = message.serviceId;
			}

			// A message with the same local id and user replaces the earlier cached entry.
			messageMap.put(message.localId + message.curUser, message);
		}
	}

	/**
	 * Sets send_status to -1 on this login's outgoing row only; messageMap is not checked.
	 */
	public final void markSendFailed(String localId) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("send_status", -1);
		DatabaseOperator
				.create(dbHelper, false)
				.update("im_msg_his",
						contentValues,
						"[cur_user]=? AND [local_id]=? AND [send_flag]=1",
						new String[] {
								String.valueOf(SyncCenter.getInstance(context)
										.getLoginName()), "" + localId });
	}

	/**
	 * Deletes across all users by server_id.
	 */
	public static void deleteByServerId(String serverId) {
		DatabaseOperator.create(dbHelper, false).delete(
				"im_msg_his", "[server_id]=?", new String[] { serverId });
	}

}
