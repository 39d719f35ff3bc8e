/*
 * Returns absolute paths to named subfolders under one cache root, creating each folder when it is
 * missing. Each getDefault* method passes one of the name constants to getPath. getPath picks the
 * root once and stores it in cacheRoot, choosing again only if it is empty or its folder has gone.
 * It uses the external cache folder when external storage is mounted and not removable, and the
 * internal cache folder otherwise.
 */
package com.selvono.im.network.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.selvono.AppContext;
import com.selvono.im.other.StorageUtils;
import com.selvono.utils.ToastUtils;

import java.io.File;

/**
 *
 *         类说明： 缓存路径获取类
 */
public class FilePathUtils {
	public static final String DB_PATH_NAME = "db";
	public static final String LOG_PATH_NAME = "log";
	public static final String FILE_PATH_NAME = "file";
	public static final String IMAGE_PATH_NAME = "image";
	public static final String RECORD_PATH_NAME = "record";
	public static final String VIDEO_PATH_NAME = "video";
	public static final String UNZIP_PATH_NAME = "unZip";

	/**
	 * Shared by all getPath calls across the process.
	 */
	private static String cacheRoot;

	public static String getDefaultRecordPath(Context context) {
		return getPath(context, RECORD_PATH_NAME);
	}

	public static String getDefaultLogPath(Context context) {
		return getPath(context, LOG_PATH_NAME);
	}

	public static String getDefaultFilePath(Context context) {
		return getPath(context, FILE_PATH_NAME);
	}

	public static String getDefaultVideoPath(Context context) {
		return getPath(context, VIDEO_PATH_NAME);
	}

	public static String getDefaultDataBasePath(Context context) {
		return getPath(context, DB_PATH_NAME);
	}

	public static String getDefaultImagePath(Context context) {
		return getPath(context, IMAGE_PATH_NAME);
	}
	public static String getDefaultUnzipFile(Context context) {
		return getPath(context, UNZIP_PATH_NAME);
	}

	public static String getPath(Context context, String path) {
		// Checking that the folder exists lets a cache folder removed since the last call be
		// chosen again.
		if (TextUtils.isEmpty(cacheRoot) || !new File(cacheRoot).exists()) {
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())
					&& !Environment.isExternalStorageRemovable()) {
				cacheRoot = AppContext.getInstance().getExternalCacheDir()
						.getPath();
			} else {
				cacheRoot = AppContext.getInstance().getCacheDir().getPath();
			}
		}
		// For example, IMAGE_PATH_NAME gives the path cacheRoot/image.
		File file = new File(cacheRoot + File.separator + path);

		// When StorageUtils reports no free space, a toast is shown, but the path is still built
		// and returned.
		if (StorageUtils.getAvailableSize() == 0) {
			ToastUtils.showToast(
					context,
					context.getResources().getString(
							2131165698));
		}

		if (!file.exists()) {
			// mkdirs also creates any missing parent folders.
			file.mkdirs();
		}

		return file.getAbsolutePath();
	}
}
