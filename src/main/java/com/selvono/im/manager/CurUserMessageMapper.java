/*
 * Rebuilds an IMMessage from a history row for the user given at construction. That user string
 * goes in as the first constructor argument, the place where the other mappers pass the row's
 * local_id. The local_id column is never read here.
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
 *
 */
final class CurUserMessageMapper implements RowMapper<IMMessage> {
	/**管理器**/
	final MessageHistoryManager owner;
	/**当前用户标识**/
	private final String curUser;
	/**
	 * 构造函数
	 * @param owner
	 */
	CurUserMessageMapper(MessageHistoryManager owner, String curUser) {
		this.owner = owner;
		this.curUser = curUser;
	}
	/**
	 * 转换消息
	 * @param cursor
	 */
	private IMMessage mapMessage(Cursor cursor) {
		long serviceId = cursor.getLong(cursor.getColumnIndex("server_id"));
		String targetId = cursor.getString(cursor.getColumnIndex("tagert_id"));
		boolean sendFlag = cursor.getInt(cursor.getColumnIndex("send_flag")) > 0;
		String senderId = cursor.getString(cursor.getColumnIndex("sender_id"));
		long time = cursor.getLong(cursor.getColumnIndex("time"));
		
		// The default empty content keeps a row with unparsable JSON mappable, and the parse error
		// is only logged.
		JSONObject content = new JSONObject();
		try {
			content = new JSONObject(cursor.getString(cursor.getColumnIndex("content")));
		} catch (JSONException e) {
			LogUtil.exception(e);
		}
		int sendStatus = cursor.getInt(cursor.getColumnIndex("send_status"));
		IMMessage msg = new IMMessage(curUser, serviceId, targetId,
				sendFlag, senderId, time, content, sendStatus);
		msg.hisFlag = cursor.getInt(cursor.getColumnIndex("his_flag"));
		msg.fileId = cursor.getInt(cursor.getColumnIndex("file_id"));
		// Unlike MessageRowMapper, no unread count is read, so the query does not need to select
		// an unReadCount column.
		msg.readFlag = cursor.getInt(cursor.getColumnIndex("readFlag"));
		return msg;
	}
	/**
	 * 
	 * 消息记录映射
	 */
	@Override
	public final IMMessage mapRow(Cursor cursor) {
		return mapMessage(cursor);
	}
	
}
