package com.selvono.im.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 列表头像的内存缓存，按用户ID存取
 */
public final class ListImageCache {

	private static ListImageCache instance;

	private final LruCache<String, Bitmap> lruCache;

	private ListImageCache() {
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 16);
		lruCache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static synchronized ListImageCache getInstance() {
		if (instance == null) {
			instance = new ListImageCache();
		}
		return instance;
	}

	/** 没有缓存时返回 null */
	public Bitmap getBitmap(String id) {
		return id == null ? null : lruCache.get(id);
	}

	/** 头像更新后去掉旧图 */
	public void remove(String id) {
		if (id != null) {
			lruCache.remove(id);
		}
	}
}
