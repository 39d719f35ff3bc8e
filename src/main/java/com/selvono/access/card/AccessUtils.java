package com.selvono.access.card;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.selvono.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 外部访问功能的文件工具：删除、解压、用系统应用打开文件、语音是否可用、base64整理
 */
public final class AccessUtils {

	private AccessUtils() {
	}

	/**
	 * 去掉base64中的换行（Base64.DEFAULT每76个字符换一行），便于整段传给页面
	 */
	public static String formatBase64(String base64) {
		if (base64 == null) {
			return null;
		}
		return base64.replaceAll("[\\r\\n]", "");
	}

	/**
	 * 删除文件或目录（目录连同其中内容一起删除）
	 */
	public static void deleteFile(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFile(child.getAbsolutePath());
				}
			}
		}
		file.delete();
	}

	/**
	 * 解压zip（jar）文件到目标目录，成功返回true
	 */
	public static boolean extractZip(File zipFile, String targetDir) {
		ZipFile zip = null;
		try {
			File target = new File(targetDir);
			target.mkdirs();
			String targetRoot = target.getCanonicalPath() + File.separator;
			zip = new ZipFile(zipFile);
			Enumeration<? extends ZipEntry> entries = zip.entries();
			byte[] buffer = new byte[8192];
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File out = new File(target, entry.getName());
				// 条目路径不能跑出目标目录
				if (!out.getCanonicalPath().startsWith(targetRoot)) {
					continue;
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(entry);
				OutputStream os = new FileOutputStream(out);
				try {
					int len;
					while ((len = in.read(buffer)) != -1) {
						os.write(buffer, 0, len);
					}
				} finally {
					os.close();
					in.close();
				}
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 按扩展名取MIME类型，用系统中能打开它的应用打开文件；没有这样的应用时提示
	 */
	public static void openFile(Context context, File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		String mime = null;
		if (dot >= 0) {
			mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
					name.substring(dot + 1).toLowerCase(Locale.US));
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), mime != null ? mime : "*/*");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, R.string.no_app_to_open_file, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 云端语音识别需要联网：有可用的网络连接时返回true
	 */
	public static boolean isVoiceAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
