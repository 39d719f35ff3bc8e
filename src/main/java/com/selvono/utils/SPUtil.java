/*
 * Reads and writes named SharedPreferences files, choosing the typed getter or putter from each
 * value's Java type. Every public method opens its file through openPreferences. While isDebug is
 * true, openPreferences first uses reflection to point the context's preferences directory at
 * unZip/assetDir under the app cache folder, so the files are read from and written there. Writes
 * are handed to EditorCompat.apply.
 */
package com.selvono.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import com.selvono.AppContext;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

public class SPUtil {
	/**
	 * A constant true, so the directory redirect runs on every call.
	 */
	public static final boolean isDebug = true;

	private static SharedPreferences openPreferences(Context mContext,
			String name) {
		if (isDebug) {
			try {
				// Reads ContextWrapper's mBase, so the context must be a ContextWrapper such as an
				// Activity or Application. If either field is missing, the exception is printed
				// and the file opens from the default folder.
				Field mBase = ContextWrapper.class.getDeclaredField("mBase");
				// 允许修改
				mBase.setAccessible(true);
				// 获取ContextWrapper对象中的mBase变量。该变量保存了ContextImpl对象
				Object obj = mBase.get(mContext);
				// 获取ContextImpl。mPreferencesDir变量，该变量保存了数据文件的保存路径
				Field mPreferencesDir = obj.getClass().getDeclaredField(
						"mPreferencesDir");
				// 允许修改
				mPreferencesDir.setAccessible(true);
				// 创建新的保存路径
				String authority = "";
				// 获取工作目录
				authority = AppContext.getInstance().getCacheDir().getPath();
				// Builds cache/unZip, then assetDir inside it, creating each folder only when it
				// is missing.
				File file = new File(authority + File.separator + "unZip");

				if (!file.exists()) {
					file.mkdirs();
				}
				// 获取系统unZip文件路径
				String filePath = file.getAbsolutePath();
				// 把assetDir文件夹放到unzip文件夹中
				file = new File(filePath, "assetDir");
				if (!file.exists()) {
					file.mkdirs();
				}
				// 获取系统assetDir文件路径
				filePath = file.getAbsolutePath();
				// 将当前mPreferencesDir替换为新的路径
				mPreferencesDir.set(obj, new File(filePath));
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * 清除指定 SP 里的所有内容
	 * 
	 * @param mContext
	 * @param sp_name
	 */
	public static void clear(Context mContext, String sp_name) {
		SharedPreferences mSharedPreferences = openPreferences(mContext, sp_name);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.clear();
		// clear empties the file's keys and apply writes the empty state.
		EditorCompat.apply(editor);
	}

	/**
	 * 查询指定 SP 里是否包含指定 Key 的数据
	 * 
	 * @param mContext
	 * @param sp_name
	 * @param key
	 * @return
	 */
	public static boolean contains(Context mContext, String sp_name, String key) {
		SharedPreferences mSharedPreferences = openPreferences(mContext, sp_name);
		return mSharedPreferences.contains(key);
	}

	/**
	 * 从指定 SP 里获取指定 Key  对应的数据
	 * 
	 * @param mContext
	 * @param sp_name
	 * @param key
	 * @param defaultObject
	 * @return
	 */
	public static Object get(Context mContext, String sp_name, String key,
			Object defaultObject) {
		SharedPreferences mSharedPreferences = openPreferences(mContext, sp_name);

		// The class of defaultObject picks the getter; for example, an Integer default of 0 calls
		// getInt. A null default or any other type, such as Double, returns null without reading.
		if (defaultObject instanceof String) {
			return mSharedPreferences.getString(key, (String) defaultObject);
		} else if (defaultObject instanceof Integer) {
			return mSharedPreferences.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return mSharedPreferences.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return mSharedPreferences.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return mSharedPreferences.getLong(key, (Long) defaultObject);
		}

		return null;
	}

	/**
	 * 获取指定 SP 里的全部数据
	 * 
	 * @param mContext
	 * @param sp_name
	 * @return
	 */
	public static Map<String, ?> getAll(Context mContext, String sp_name) {
		SharedPreferences mSharedPreferences = openPreferences(mContext, sp_name);

		return mSharedPreferences.getAll();
	}

	public static void put(Context mContext, String sp_name, String key,
			Object object) {
		SharedPreferences mSharedPreferences = openPreferences(mContext, sp_name);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		if (object instanceof String) {
			editor.putString(key, (String) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else {
			// Any other type is stored as its toString text, so a Double 1.5 becomes "1.5" and
			// must be read back with a String default. A null object throws here.
			editor.putString(key, object.toString());
		}

		EditorCompat.apply(editor);
	}

	/**
	 * 移除指定 SP 里，指定 Key 的数据
	 * 
	 * @param mContext
	 * @param sp_name
	 * @param key
	 */
	public static void remove(Context mContext, String sp_name, String key) {
		SharedPreferences mSharedPreferences = openPreferences(mContext, sp_name);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.remove(key);
		EditorCompat.apply(editor);
	}

}
