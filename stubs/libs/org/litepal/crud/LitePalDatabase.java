/*
 * Part of the working replacement for LitePal (not served): the SQLite side, over Android's
 * SQLiteDatabase. One table per model class (the class's simple name, lower case), one column per
 * field of a basic type (name in lower case) plus an "id" primary key, as LitePal lays them out.
 * A table is created, or given the columns it lacks, the first time its class is used.
 * Not LitePal code; written from how the project's models and callers use LitePal.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;
import org.litepal.annotation.Column;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class LitePalDatabase {

	/** 数据库文件名 */
	static final String DB_NAME = "litepal.db";

	private static SQLiteOpenHelper sHelper;
	private static final Map<Class<?>, Table> sTables = new HashMap<Class<?>, Table>();

	private LitePalDatabase() {
	}

	/** One model class's table: its name, its columns and the fields they come from. */
	static final class Table {
		final String name;
		final Constructor<?> constructor;
		/** 列名(小写) -> 字段 */
		final Map<String, Field> columns = new HashMap<String, Field>();
		/** 模型里名为id的字段，没有则为null */
		Field idField;

		Table(String name, Constructor<?> constructor) {
			this.name = name;
			this.constructor = constructor;
		}
	}

	static synchronized SQLiteDatabase db() {
		if (sHelper == null) {
			sHelper = new SQLiteOpenHelper(LitePalApplication.getContext(), DB_NAME, null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					// 表在模型第一次使用时创建
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		return sHelper.getWritableDatabase();
	}

	/** The table of a model class, created (or given missing columns) on its first use. */
	static synchronized Table table(Class<?> modelClass) {
		Table table = sTables.get(modelClass);
		if (table != null) {
			return table;
		}
		if (!DataSupport.class.isAssignableFrom(modelClass)) {
			throw new IllegalArgumentException(modelClass.getName() + " does not extend DataSupport");
		}
		try {
			Constructor<?> ctor = modelClass.getDeclaredConstructor();
			ctor.setAccessible(true);
			table = new Table(modelClass.getSimpleName().toLowerCase(Locale.US), ctor);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(modelClass.getName() + " needs a constructor without arguments", e);
		}
		List<String> definitions = new ArrayList<String>();
		for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int mod = f.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || sqlType(f.getType()) == null) {
					continue;
				}
				String col = f.getName().toLowerCase(Locale.US);
				if (table.columns.containsKey(col)) {
					continue; // 子类的同名字段优先
				}
				f.setAccessible(true);
				if ("id".equals(col) || "_id".equals(col)) {
					Class<?> t = f.getType();
					if (t == int.class || t == long.class || t == Integer.class || t == Long.class) {
						table.idField = f;
						continue;
					}
				}
				table.columns.put(col, f);
				StringBuilder def = new StringBuilder("\"").append(col).append("\" ").append(sqlType(f.getType()));
				Column ann = f.getAnnotation(Column.class);
				if (ann != null) {
					if (ann.unique()) {
						def.append(" unique");
					}
					if (!ann.nullable()) {
						def.append(" not null");
					}
				}
				definitions.add(def.toString());
			}
		}
		SQLiteDatabase db = db();
		StringBuilder sql = new StringBuilder("create table if not exists \"").append(table.name)
				.append("\" (id integer primary key autoincrement");
		for (String def : definitions) {
			sql.append(", ").append(def);
		}
		sql.append(")");
		db.execSQL(sql.toString());
		// 表已存在时补上模型新增的字段
		Set<String> existing = new HashSet<String>();
		Cursor cursor = db.rawQuery("pragma table_info(\"" + table.name + "\")", null);
		try {
			int nameIdx = cursor.getColumnIndex("name");
			while (cursor.moveToNext()) {
				existing.add(cursor.getString(nameIdx).toLowerCase(Locale.US));
			}
		} finally {
			cursor.close();
		}
		for (String def : definitions) {
			String col = def.substring(1, def.indexOf('"', 1));
			if (!existing.contains(col)) {
				// 新增的列不能带unique约束，只加类型
				db.execSQL("alter table \"" + table.name + "\" add column \"" + col + "\" "
						+ sqlType(table.columns.get(col).getType()));
			}
		}
		sTables.put(modelClass, table);
		return table;
	}

	private static String sqlType(Class<?> t) {
		if (t == String.class || t == char.class || t == Character.class) {
			return "text";
		}
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class
				|| t == short.class || t == Short.class || t == boolean.class || t == Boolean.class
				|| t == Date.class) {
			return "integer";
		}
		if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
			return "real";
		}
		return null;
	}

	/**
	 * The model's field values as column values. With onlyChanged, as LitePal's updateAll does,
	 * only fields holding something other than their default (null, 0, false) are taken.
	 */
	static ContentValues values(Table table, Object model, boolean onlyChanged) {
		ContentValues values = new ContentValues();
		try {
			for (Map.Entry<String, Field> e : table.columns.entrySet()) {
				Object v = e.getValue().get(model);
				String col = e.getKey();
				if (v == null) {
					if (!onlyChanged) {
						values.putNull(col);
					}
					continue;
				}
				if (onlyChanged && e.getValue().getType().isPrimitive() && isDefault(v)) {
					continue;
				}
				if (v instanceof String) {
					values.put(col, (String) v);
				} else if (v instanceof Character) {
					values.put(col, v.toString());
				} else if (v instanceof Boolean) {
					values.put(col, ((Boolean) v) ? 1 : 0);
				} else if (v instanceof Date) {
					values.put(col, ((Date) v).getTime());
				} else if (v instanceof Float || v instanceof Double) {
					values.put(col, ((Number) v).doubleValue());
				} else {
					values.put(col, ((Number) v).longValue());
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return values;
	}

	private static boolean isDefault(Object v) {
		if (v instanceof Boolean) {
			return !((Boolean) v);
		}
		if (v instanceof Character) {
			return ((Character) v) == 0;
		}
		return ((Number) v).doubleValue() == 0;
	}

	/** A model object built from the cursor's current row; columns not selected stay unset. */
	static <T> T read(Table table, Class<T> modelClass, Cursor cursor) {
		try {
			T model = modelClass.cast(table.constructor.newInstance());
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				String col = cursor.getColumnName(i).toLowerCase(Locale.US);
				if ("id".equals(col)) {
					long id = cursor.getLong(i);
					((DataSupport) model).baseObjId = id;
					setId(table, model, id);
					continue;
				}
				Field f = table.columns.get(col);
				if (f == null || cursor.isNull(i)) {
					continue;
				}
				Class<?> t = f.getType();
				if (t == String.class) {
					f.set(model, cursor.getString(i));
				} else if (t == char.class || t == Character.class) {
					String s = cursor.getString(i);
					if (s != null && s.length() > 0) {
						f.set(model, s.charAt(0));
					}
				} else if (t == int.class || t == Integer.class) {
					f.set(model, cursor.getInt(i));
				} else if (t == long.class || t == Long.class) {
					f.set(model, cursor.getLong(i));
				} else if (t == short.class || t == Short.class) {
					f.set(model, cursor.getShort(i));
				} else if (t == boolean.class || t == Boolean.class) {
					f.set(model, cursor.getInt(i) != 0);
				} else if (t == float.class || t == Float.class) {
					f.set(model, cursor.getFloat(i));
				} else if (t == double.class || t == Double.class) {
					f.set(model, cursor.getDouble(i));
				} else if (t == Date.class) {
					f.set(model, new Date(cursor.getLong(i)));
				}
			}
			return model;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot build " + modelClass.getName(), e);
		}
	}

	static void setId(Table table, Object model, long id) throws IllegalAccessException {
		if (table.idField != null) {
			Class<?> t = table.idField.getType();
			if (t == int.class || t == Integer.class) {
				table.idField.set(model, (int) id);
			} else {
				table.idField.set(model, id);
			}
		}
	}

	/** The where clause of LitePal-style conditions: conditions[0], or null for none. */
	static String whereClause(String[] conditions) {
		checkConditions(conditions);
		return conditions == null || conditions.length == 0 ? null : conditions[0];
	}

	/** The values bound to the where clause's placeholders: conditions[1..]. */
	static String[] whereArgs(String[] conditions) {
		if (conditions == null || conditions.length <= 1) {
			return null;
		}
		String[] args = new String[conditions.length - 1];
		System.arraycopy(conditions, 1, args, 0, args.length);
		return args;
	}

	/** As LitePal: the number of "?" in the clause must equal the number of values given. */
	private static void checkConditions(String[] conditions) {
		if (conditions == null || conditions.length == 0) {
			return;
		}
		String clause = conditions[0] == null ? "" : conditions[0];
		int marks = 0;
		for (int i = 0; i < clause.length(); i++) {
			if (clause.charAt(i) == '?') {
				marks++;
			}
		}
		if (marks != conditions.length - 1) {
			throw new IllegalArgumentException("The parameters in conditions are incorrect.");
		}
	}
}
