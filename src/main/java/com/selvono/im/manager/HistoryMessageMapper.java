/*
 * Maps a message history row to an IMMessage with its ids, direction, sender, time, parsed
 * content, send status, history flag and file id. It reads neither readFlag nor unReadCount and
 * sends no broadcast, so it works with queries that select only the basic history columns.
 */
package com.selvono.im.manager;

import android.database.Cursor;

import com.selvono.im.database.RowMapper;
import com.selvono.im.entity.IMMessage;
import com.selvono.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息记录映射
 *
 */
final class HistoryMessageMapper implements RowMapper {
	/**管理器**/
	final MessageHistoryManager owner;
	
	HistoryMessageMapper(MessageHistoryManager owner) {
		this.owner = owner;
	}
	/**
	 * 转换消息
	 * @param cursor
	 */
	private static IMMessage mapMessage(Cursor cursor) {
		String localId = cursor.getString(cursor.getColumnIndex("local_id"));
		long serviceId = cursor.getLong(cursor.getColumnIndex("server_id"));
		String targetId = cursor.getString(cursor.getColumnIndex("tagert_id"));
		// Any stored send_flag above 0 reads as true, and 0 or a negative value reads as false.
		boolean sendFlag = cursor.getInt(cursor.getColumnIndex("send_flag")) > 0;
		String senderId = cursor.getString(cursor.getColumnIndex("sender_id"));
		long time = cursor.getLong(cursor.getColumnIndex("time"));
		
		// A content value that fails to parse leaves this empty object in place, and the error is
		// only logged.
		JSONObject content = new JSONObject();
		try {
			content = new JSONObject(cursor.getString(cursor.getColumnIndex("content")));
		} catch (JSONException e) {
			LogUtil.exception(e);
		}
		
		int sendStatus = cursor.getInt(cursor.getColumnIndex("send_status"));
		IMMessage msg = new IMMessage(localId, serviceId, targetId,
				sendFlag, senderId, time, content, sendStatus);
		msg.hisFlag = cursor.getInt(cursor.getColumnIndex("his_flag"));
		msg.fileId = cursor.getInt(cursor.getColumnIndex("file_id"));
		return msg;
	}
	/**
	 * 消息记录映射
	 */
	@Override
	public final Object mapRow(Cursor cursor) {
		return mapMessage(cursor);
	}
	
}
