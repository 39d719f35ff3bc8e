/*
 * Maps one grouped row of message history into a small JSON summary that holds the conversation
 * id, its message count and a type flag taken from the stored content.
 */
package com.selvono.im.manager;

import android.database.Cursor;

import com.selvono.im.database.RowMapper;
import com.selvono.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行映射
 *
 */
final class ConversationSummaryMapper implements RowMapper {
	/**管理器实例**/
	final MessageHistoryManager owner;
	/**
	 * 构造方法
	 * @param owner
	 */
	ConversationSummaryMapper(MessageHistoryManager owner) {
		this.owner = owner;
	}

	/**
	 * 映射行
	 * @param cursor
	 * @return
	 */
	private static JSONObject mapSummary(Cursor cursor) {
		/**json数据**/
		JSONObject json = new JSONObject();
		try {
			int count = cursor.getInt(cursor.getColumnIndex("count"));
			String targetId = cursor.getString(cursor.getColumnIndex("tagert_id"));
			JSONObject content = new JSONObject(cursor.getString(cursor.getColumnIndex("content")));
			String mk = content.optString("mk", "chat");
			// The mk field picks the type: group in any letter case gives 1, while chat, any other
			// value or a missing field gives 0.
			if("group".equalsIgnoreCase(mk)){
				json.put("type", 1);
			}else {
				json.put("type", 0);
			}
			json.put("count", count);
			json.put("id", targetId);
		} catch (JSONException e) {
			LogUtil.exception(e);
		}

		return json;
	}
	/**
	 * 处理行数据
	 */
	@Override
	public final Object mapRow(Cursor cursor) {
		return mapSummary(cursor);
	}
}
