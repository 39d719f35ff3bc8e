/*
 * Returns the value of the rowCount column of the current row, so count queries must name their
 * result rowCount.
 */
package com.selvono.im.manager;

import android.database.Cursor;

import com.selvono.im.database.RowMapper;

/**
 * 计数统计
 *
 */
final class RowCountMapper implements RowMapper<Integer> {
	/**管理器实例**/
	final MessageHistoryManager owner;
	/**
	 * 构造方法
	 * @param owner
	 */
	RowCountMapper(MessageHistoryManager owner) {
		this.owner = owner;
	}
	@Override
	public final Integer mapRow(Cursor cursor) {
		return cursor.getInt(cursor.getColumnIndex("rowCount"));
	}
	
}
