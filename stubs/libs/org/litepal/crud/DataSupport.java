/*
 * Working replacement for LitePal's org.litepal.crud.DataSupport (LitePal is not served), over
 * Android's SQLiteDatabase (see LitePalDatabase). Only the members the project calls: save,
 * updateAll, and the static select/where/order/findAll/deleteAll/updateAll. Values are always
 * bound as parameters. As in LitePal, save() answers false when the row cannot be stored (for
 * example a unique column already holds the value), and conditions whose "?" count does not match
 * their values are refused with an exception.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DataSupport {

	/** 数据库中的行id，0表示尚未保存 */
	long baseObjId;

	/**
	 * 保存：未保存过的对象插入新行，已保存过的按id更新全部字段
	 */
	public synchronized boolean save() {
		try {
			LitePalDatabase.Table table = LitePalDatabase.table(getClass());
			SQLiteDatabase db = LitePalDatabase.db();
			if (baseObjId > 0) {
				ContentValues values = LitePalDatabase.values(table, this, false);
				return db.update("\"" + table.name + "\"", values, "id = ?",
						new String[] { String.valueOf(baseObjId) }) > 0;
			}
			ContentValues values = LitePalDatabase.values(table, this, false);
			long id = db.insert("\"" + table.name + "\"", "id", values);
			if (id == -1) {
				return false;
			}
			baseObjId = id;
			LitePalDatabase.setId(table, this, id);
			return true;
		} catch (Exception e) {
			Log.e("LitePal", "save failed", e);
			return false;
		}
	}

	/**
	 * 用本对象中非默认值的字段更新满足条件的所有行，返回更新的行数
	 */
	public synchronized int updateAll(String... conditions) {
		LitePalDatabase.Table table = LitePalDatabase.table(getClass());
		String where = LitePalDatabase.whereClause(conditions);
		ContentValues values = LitePalDatabase.values(table, this, true);
		if (values.size() == 0) {
			return 0;
		}
		return LitePalDatabase.db().update("\"" + table.name + "\"", values, where,
				LitePalDatabase.whereArgs(conditions));
	}

	public static synchronized ClusterQuery select(String... columns) {
		ClusterQuery query = new ClusterQuery();
		query.columns = columns;
		return query;
	}

	public static synchronized ClusterQuery where(String... conditions) {
		ClusterQuery query = new ClusterQuery();
		query.conditions = conditions;
		return query;
	}

	public static synchronized ClusterQuery order(String column) {
		ClusterQuery query = new ClusterQuery();
		query.orderBy = column;
		return query;
	}

	/** 查询该表的全部行，按id排序 */
	public static synchronized <T> List<T> findAll(Class<T> modelClass) {
		return query(modelClass, null, null, "id", null);
	}

	/** 删除满足条件的行（无条件时删除全部），返回删除的行数 */
	public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
		LitePalDatabase.Table table = LitePalDatabase.table(modelClass);
		return LitePalDatabase.db().delete("\"" + table.name + "\"",
				LitePalDatabase.whereClause(conditions), LitePalDatabase.whereArgs(conditions));
	}

	/** 用给定的列值更新满足条件的行，返回更新的行数 */
	public static synchronized int updateAll(Class<?> modelClass, ContentValues values,
			String... conditions) {
		LitePalDatabase.Table table = LitePalDatabase.table(modelClass);
		return LitePalDatabase.db().update("\"" + table.name + "\"", values,
				LitePalDatabase.whereClause(conditions), LitePalDatabase.whereArgs(conditions));
	}

	static <T> List<T> query(Class<T> modelClass, String[] columns, String[] conditions,
			String orderBy, String limit) {
		LitePalDatabase.Table table = LitePalDatabase.table(modelClass);
		String[] selected = null;
		if (columns != null && columns.length > 0) {
			// 和LitePal一样，总是带上id列
			selected = new String[columns.length + 1];
			System.arraycopy(columns, 0, selected, 0, columns.length);
			selected[columns.length] = "id";
		}
		Cursor cursor = LitePalDatabase.db().query("\"" + table.name + "\"", selected,
				LitePalDatabase.whereClause(conditions), LitePalDatabase.whereArgs(conditions),
				null, null, orderBy, limit);
		List<T> list = new ArrayList<T>();
		try {
			while (cursor.moveToNext()) {
				list.add(LitePalDatabase.read(table, modelClass, cursor));
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
