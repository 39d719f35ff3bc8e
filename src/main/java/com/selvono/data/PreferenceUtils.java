/*
 * Wraps one private SharedPreferences file, named after the app package, behind a lazily built
 * singleton. Reads go straight to the preferences. Every write goes through one static Editor and
 * commits at once, so each put, remove or clear is written before the call returns.
 */
package com.selvono.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvono.AppContext;

/**
 * 所有的全局缓存
 */
public class PreferenceUtils {

	public static String PREFERENCE_NAME = AppContext.getInstance().getPackageName();

	private static SharedPreferences preferences;

	private static SharedPreferences.Editor editor;

	private static PreferenceUtils instance;

	private PreferenceUtils() {
		preferences = AppContext.getInstance().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static PreferenceUtils getInstance() {
		if (instance == null)
			instance = new PreferenceUtils();
		// Runs on every call, not only the first, and replaces the shared editor that all writer
		// methods use.
		editor = preferences.edit();
		return instance;
	}

	public void clear() {
		editor.clear().commit();
	}

	public boolean getBoolean(String name, boolean defaultValue) {
		return preferences.getBoolean(name, defaultValue);
	}

	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public boolean isContains(String key) {
		return preferences.contains(key);
	}

	public void putBoolen(String key, boolean value) {
		editor.putBoolean(key, value);
		editor.commit();
	}

	public void putInt(String key, int value) {
		editor.putInt(key, value);
		editor.commit();
	}

	public void putString(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}

	public void remove(String key) {
		// Commits only when the key exists; an absent key leaves the file untouched.
		if (preferences.contains(key)) {
			editor.remove(key);
			editor.commit();
		}
	}
}
