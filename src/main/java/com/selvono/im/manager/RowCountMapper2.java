/*
 * Turns the current cursor row into the int in its rowCount column, for aggregate queries.
 */
package com.selvono.im.manager;

import android.database.Cursor;

import com.selvono.im.database.RowMapper;

final class RowCountMapper2 implements RowMapper<Integer> {
	@Override
	public final Integer mapRow(Cursor cursor) {

		return cursor.getInt(cursor.getColumnIndex("rowCount"));
	}
}
