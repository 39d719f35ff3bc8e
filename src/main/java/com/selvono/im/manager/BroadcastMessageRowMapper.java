/*
 * Turns one row of the message history table into an IMMessage, copying the stored local id, read
 * flag and unread count as well. Each time a row is mapped it sends an ACTION_UPDATE_MSG_COUNT
 * broadcast through the context of the owning MessageHistoryManager. Query code passes it a cursor
 * and gets the message back through mapRow.
 */
package com.selvono.im.manager;

import android.content.Intent;
import android.database.Cursor;

import com.selvono.im.database.RowMapper;
import com.selvono.im.entity.IMMessage;
import com.selvono.im.util.IMPubConstant;
import com.selvono.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 列映射
 *
 */
final class BroadcastMessageRowMapper implements RowMapper {
	/**管理器**/
	final MessageHistoryManager owner;
	/**
	 * 构造方法
	 * @param owner
	 */
	BroadcastMessageRowMapper(MessageHistoryManager owner) {
		this.owner = owner;
	}
	/**
	 * 映射数据
	 * @param cursor
	 * @return
	 */
	private IMMessage mapMessage(Cursor cursor) {
		String localId = cursor.getString(cursor.getColumnIndex("local_id"));
		long serviceId = cursor.getLong(cursor.getColumnIndex("server_id"));
		String targetId = cursor.getString(cursor.getColumnIndex("tagert_id"));
		boolean sendFlag = cursor.getInt(cursor.getColumnIndex("send_flag"))>0;
		String senderId = cursor.getString(cursor.getColumnIndex("sender_id"));
		long time = cursor.getLong(cursor.getColumnIndex("time"));
		// Starts as an empty object, so a content column that fails to parse still yields a
		// message, and the parse error is only logged.
		JSONObject content = new JSONObject();
		try {
			content = new JSONObject(cursor.getString(cursor.getColumnIndex("content")));
		} catch (JSONException e) {
			LogUtil.exception(e);
		}
		int sendStatus = cursor.getInt(cursor.getColumnIndex("send_status"));
		IMMessage msg = new IMMessage(localId, serviceId, targetId, sendFlag, senderId, time, content, sendStatus);
		msg.hisFlag = cursor.getInt(cursor.getColumnIndex("his_flag"));
		msg.fileId = cursor.getInt(cursor.getColumnIndex("file_id"));
		msg.readFlag = cursor.getInt(cursor.getColumnIndex("readFlag"));
		msg.unReadNumber = cursor.getInt(cursor.getColumnIndex("unReadCount"));
		// Sent once per mapped row, so a query that returns ten rows sends ten broadcasts.
		owner.context.sendBroadcast(new Intent(IMPubConstant.ACTION_UPDATE_MSG_COUNT));
		return msg;
	}
	@Override
	public final Object mapRow(Cursor cursor) {
		return mapMessage(cursor);
	}
	
}
