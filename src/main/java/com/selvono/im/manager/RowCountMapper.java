package com.selvono.im.manager;

import android.database.Cursor;

import com.selvono.im.database.RowMapper;

/**
 * 计数统计
 *
 */
final class RowCountMapper implements RowMapper {
	/**管理器实例**/
	final MessageManager owner;
	/**
	 * 构造方法
	 * @param owner
	 */
	RowCountMapper(MessageManager owner) {
		this.owner = owner;
	}
	@Override
	public final Object mapRow(Cursor cursor) {
		// The count must be aliased "rowCount" in the query. The result is a boxed Integer.
		return cursor.getInt(cursor.getColumnIndex("rowCount"));
	}
	
}
