package com.selvono.im.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 图片内存缓存，最多占用可用内存的八分之一
 */
public final class BitmapCache {

	private static BitmapCache cache;

	private final LruCache<String, Bitmap> lruCache;

	private BitmapCache() {
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		lruCache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static synchronized BitmapCache getCache() {
		if (cache == null) {
			cache = new BitmapCache();
		}
		return cache;
	}

	public Bitmap get(String key) {
		return key == null ? null : lruCache.get(key);
	}

	/** 空的 key 或图片不缓存 */
	public void put(String key, Bitmap bitmap) {
		if (key != null && bitmap != null) {
			lruCache.put(key, bitmap);
		}
	}

	public void remove(String key) {
		if (key != null) {
			lruCache.remove(key);
		}
	}
}
