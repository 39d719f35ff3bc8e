/*
 * Process-wide key/value store kept in a static HashMap. getInstance must run before the static
 * accessors, because only the constructor assigns the map.
 */
package com.selvono.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 内存缓存取/存
 **/
public class MemoryCache {

	private static MemoryCache instance;

	private static Map<String, Object> cache = null;

	private MemoryCache() {
		cache = new HashMap<String, Object>();
	}

	public static MemoryCache getInstance() {
		if (instance == null) {
			synchronized (MemoryCache.class) {
				instance = new MemoryCache();
			}
		}
		return instance;
	}

	public static Object get(String key) {
		// Null means either that there is no entry or that a null value was stored.
		return cache.containsKey(key) ? cache.get(key) : null;
	}

	public static void clear() {
		cache.clear();
	}

	/**
	 * 丢弃单例，下次getInstance时重新建立空的缓存
	 */
	public static void reset() {
		// Until getInstance runs again, the static methods keep reading and writing the old map.
		synchronized (MemoryCache.class) {
			instance = null;
		}
	}

	public static void put(String key, Object value) {
		cache.put(key, value);
	}

	public static void remove(String key) {
		if (cache.containsKey(key))
			cache.remove(key);
	}
}
