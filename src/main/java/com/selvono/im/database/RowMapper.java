package com.selvono.im.database;

import android.database.Cursor;

/**
 * Called with the cursor on the row to map; moving it skips rows.
 */
public interface RowMapper<T> {
	
	/**
	 * 在此方法中提取数据记录的字段值，创建对象
	 * 
	 * @param cursor
	 * @return
	 */
	T mapRow(Cursor cursor);
}
