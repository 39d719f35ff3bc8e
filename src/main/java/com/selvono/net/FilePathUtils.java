package com.selvono.net;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.selvono.AppContext;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * 类说明： 缓存路径获取类（单例，路径都在应用的缓存目录下）
 */
public class FilePathUtils {
	public static final String DB_PATH_NAME = "db";
	public static final String LOG_PATH_NAME = "log";
	public static final String FILE_PATH_NAME = "file";
	public static final String IMAGE_PATH_NAME = "image";
	public static final String RECORD_PATH_NAME = "record";
	public static final String TEMP_PATH_NAME = "temp";
	public static final String UNZIP_PATH_NAME = "unZip";

	private static FilePathUtils instance;

	/**
	 * 缓存根目录，目录被删除后重新取
	 */
	private static String cacheRoot;

	private FilePathUtils() {
	}

	public static synchronized FilePathUtils getInstance() {
		if (instance == null) {
			instance = new FilePathUtils();
		}
		return instance;
	}

	/** 解压后的网页包目录 */
	public String getDefaultUnzipFile() {
		return getPath(UNZIP_PATH_NAME);
	}

	/** 下载文件目录 */
	public String getDefaultFilePath() {
		return getPath(FILE_PATH_NAME);
	}

	/** 日志目录 */
	public String getDefaultLogPath() {
		return getPath(LOG_PATH_NAME);
	}

	/** 图片（拍照）目录 */
	public String getDefaultImagePath() {
		return getPath(IMAGE_PATH_NAME);
	}

	/** 录音目录 */
	public String getDefaultRecordPath() {
		return getPath(RECORD_PATH_NAME);
	}

	/** 数据库（压缩包解压查看）目录 */
	public String getDefaultDataBasePath() {
		return getPath(DB_PATH_NAME);
	}

	/** 临时压缩包文件 */
	public String getDefaultTempZipFilePath() {
		return getPath(TEMP_PATH_NAME) + File.separator + "temp.zip";
	}

	/** 当天的崩溃日志文件，文件名为yyyyMMdd.log */
	public String getDefaultLogFileName(Context context) {
		String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
		return getDefaultLogPath() + File.separator + date + ".log";
	}

	/** 当天的网络请求日志文件，文件名为yyyyMMdd_net.log */
	public String getDefaultNetLogFileName(Context context) {
		String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
		return getDefaultLogPath() + File.separator + date + "_net.log";
	}

	/**
	 * 清除缓存：删除缓存根目录下除解压网页包外的所有内容（网页包要等模块更新时才会重新下载）
	 */
	public static void deleteAllCacel() {
		File root = new File(getCacheRoot());
		File[] children = root.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (!UNZIP_PATH_NAME.equals(child.getName())) {
				deleteFile(child);
			}
		}
	}

	private static void deleteFile(File file) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFile(child);
				}
			}
		}
		file.delete();
	}

	/**
	 * 外部缓存已挂载且不可移除时用外部缓存，否则用内部缓存
	 */
	private static synchronized String getCacheRoot() {
		if (TextUtils.isEmpty(cacheRoot) || !new File(cacheRoot).exists()) {
			AppContext context = AppContext.getInstance();
			File external = null;
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
					&& !Environment.isExternalStorageRemovable()) {
				external = context.getExternalCacheDir();
			}
			cacheRoot = external != null ? external.getPath() : context.getCacheDir().getPath();
		}
		return cacheRoot;
	}

	/**
	 * 返回缓存根目录下的子目录，不存在时创建
	 */
	private static String getPath(String path) {
		File file = new File(getCacheRoot() + File.separator + path);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsolutePath();
	}
}
