/*
 * Maps one history row, including its read flag and unread count, to an IMMessage. For every row
 * it maps, it broadcasts ACTION_UPDATE_MSG_COUNT through the owner's context. Its code matches
 * BroadcastMessageRowMapper column for column.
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
 * 数据库映射
 *
 */
final class MessageRowMapper implements RowMapper {
	/**所有者**/
	final MessageHistoryManager owner;
	/**
	 * 构造方法
	 * @param owner
	 */
	MessageRowMapper(MessageHistoryManager owner) {
		this.owner = owner;
	}
	
	private IMMessage mapMessage(Cursor cursor) {
		
		String localId = cursor.getString(cursor.getColumnIndex("local_id"));
		long serviceId = cursor.getLong(cursor.getColumnIndex("server_id"));

		String targetId = cursor.getString(cursor.getColumnIndex("tagert_id"));
		boolean sendFlag = cursor.getInt(cursor.getColumnIndex("send_flag")) > 0;
		String senderId = cursor.getString(cursor.getColumnIndex("sender_id"));
		long time = cursor.getLong(cursor.getColumnIndex("time"));
		
		// Starts empty, so a parse failure is only logged and the message is still built, with no
		// content fields.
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
		msg.readFlag = cursor.getInt(cursor.getColumnIndex("readFlag"));
		// The query must supply an unReadCount column alongside the table columns. Without it,
		// getColumnIndex returns -1 here.
		msg.unReadNumber = cursor.getInt(cursor.getColumnIndex("unReadCount"));
		
		// Because the broadcast is inside the mapper, each mapped row sends one intent, so large
		// result sets send many.
		owner.context.sendBroadcast(new Intent(IMPubConstant.ACTION_UPDATE_MSG_COUNT));

		return msg;
	}
	
	@Override
	public final Object mapRow(Cursor cursor) {
		return mapMessage(cursor);
	}
	
}
