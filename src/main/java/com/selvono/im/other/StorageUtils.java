package com.selvono.im.other;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 类说明： 存储空间工具类
 */
public final class StorageUtils {

	private StorageUtils() {
	}

	/**
	 * 缓存所在存储的可用空间（字节）。SD卡已挂载时取SD卡，否则取手机内部存储。
	 */
	public static long getAvailableSize() {
		File path;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			path = Environment.getExternalStorageDirectory();
		} else {
			path = Environment.getDataDirectory();
		}
		StatFs stat = new StatFs(path.getPath());
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}
}
