package com.selvono.im.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.selvono.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 类说明： 即时通讯的文件路径、打开文件等工具。各目录建在 im.other.FilePathUtils 的缓存根目录下。
 */
public class FilePathUtils extends com.selvono.im.other.FilePathUtils {

	public static final String CONTACT_PATH_NAME = "contact";

	private static FilePathUtils instance;

	private final Context context;

	private FilePathUtils(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized FilePathUtils getIntance(Context context) {
		if (instance == null) {
			instance = new FilePathUtils(context);
		}
		return instance;
	}

	/** 图片目录：拍照、发送前压缩的图片和下载的图片 */
	public String getDefaultImageFilePath() {
		return getDefaultImagePath(context);
	}

	/** 联系人头像目录（缩放后的头像） */
	public String getContactImageFilePath() {
		return getPath(context, CONTACT_PATH_NAME);
	}

	/** 录音目录 */
	public String getDefaultRecordPath() {
		return getDefaultRecordPath(context);
	}

	/** 接收文件的目录 */
	public String getRecvFilePath() {
		return getDefaultFilePath(context);
	}

	/**
	 * 由 Uri 取文件路径：file: 直接取路径，content: 查询 MediaStore 的 _data 列；取不到返回 null
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		if (scheme == null || "file".equalsIgnoreCase(scheme)) {
			return uri.getPath();
		}
		if ("content".equalsIgnoreCase(scheme)) {
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(uri,
						new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
				}
			} catch (Exception e) {
				LogUtil.exception(e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return null;
	}

	/**
	 * 存储卡根目录：已挂载的主存储，加上 /storage 下其他可读的卡（emulated、self 除外）
	 */
	public static List<String> getExtSDCardPaths() {
		List<String> paths = new ArrayList<String>();
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File primary = Environment.getExternalStorageDirectory();
			if (primary != null && primary.isDirectory()) {
				paths.add(primary.getAbsolutePath());
			}
		}
		File[] volumes = new File("/storage").listFiles();
		if (volumes != null) {
			for (File volume : volumes) {
				String name = volume.getName();
				if ("emulated".equals(name) || "self".equals(name)) {
					continue;
				}
				if (volume.isDirectory() && volume.canRead()
						&& !paths.contains(volume.getAbsolutePath())) {
					paths.add(volume.getAbsolutePath());
				}
			}
		}
		return paths;
	}

	/** 按文件名的后缀取文件图标 */
	public static int getFileIcon(String fileName) {
		return FileIconResolver.getInstance().getIcon(getSuffix(fileName));
	}

	/**
	 * 用系统中能处理该类型的应用打开文件
	 */
	public static void openFile(Context context, File file) {
		String mimeType = null;
		String suffix = getSuffix(file.getName());
		if (suffix.length() > 0) {
			mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix.toLowerCase(Locale.US));
		}
		if (mimeType == null) {
			mimeType = "*/*";
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), mimeType);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
		}
	}

	/** 文件名最后一个点之后的部分，没有点时为 "" */
	private static String getSuffix(String fileName) {
		if (fileName == null) {
			return "";
		}
		int i = fileName.lastIndexOf('.');
		return i >= 0 ? fileName.substring(i + 1) : "";
	}
}
