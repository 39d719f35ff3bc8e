package com.selvono.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.selvono.AppContext;
import com.selvono.data.MemoryCache;
import com.selvono.data.PreferenceUtils;
import com.selvono.im.util.Util;
import com.selvono.widget.MessageDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 应用公共工具：版本、设备标识、网络、解压、拨号以及退出/更新/下线对话框
 */
public final class AppUtils {

	private AppUtils() {
	}

	/**
	 * 字符串为null或空串时为空
	 */
	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}

	/**
	 * 是否有可用的网络连接
	 */
	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				return info != null && info.isConnected();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 当前应用的版本名，取不到时为""
	 */
	public static String getVersionName() {
		return getVersionName(AppContext.getInstance());
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	private static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 设备标识（IMEI，取不到时为ANDROID_ID），用作登录和设备校验的token
	 */
	public static String getToken(Context context) {
		return Util.getDevicesID(context);
	}

	/**
	 * 本机号码：MsmRecevicer从收到的短信里记下的短信中心号码
	 */
	public static String getPhone(Context context) {
		return PreferenceUtils.getInstance().getString(PubConstant.PHONE_NUMBER, "");
	}

	/**
	 * dp转px
	 */
	public static int dp2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 文件大小显示为B、KB、MB或GB
	 */
	public static String formatSize(long size) {
		DecimalFormat format = new DecimalFormat("#.##");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return format.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return format.format(size / (1024.0 * 1024)) + "MB";
		}
		return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	/**
	 * 崩溃日志文件开头的设备与版本信息
	 */
	public static String getLogFileHeader(Context context) {
		StringBuilder header = new StringBuilder();
		header.append("time=").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).append("\r\n");
		header.append("package=").append(context.getPackageName()).append("\r\n");
		header.append("versionName=").append(getVersionName(context)).append("\r\n");
		header.append("versionCode=").append(getVersionCode(context)).append("\r\n");
		header.append("model=").append(Build.MODEL).append("\r\n");
		header.append("brand=").append(Build.BRAND).append("\r\n");
		header.append("sdk=").append(Build.VERSION.SDK_INT).append("\r\n");
		header.append("release=").append(Build.VERSION.RELEASE).append("\r\n");
		return header.toString();
	}

	/**
	 * 把zip包解压到目标目录，成功返回true
	 */
	public static boolean unzip(File zipFile, String destDir) {
		if (zipFile == null || !zipFile.exists()) {
			return false;
		}
		ZipInputStream zis = null;
		try {
			File dest = new File(destDir);
			if (!dest.exists()) {
				dest.mkdirs();
			}
			zis = new ZipInputStream(new FileInputStream(zipFile));
			byte[] buffer = new byte[4096];
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				File out = new File(dest, entry.getName());
				String destPath = dest.getCanonicalPath();
				String outPath = out.getCanonicalPath();
				if (!outPath.equals(destPath) && !outPath.startsWith(destPath + File.separator)) {
					throw new IOException("Entry outside target directory: " + entry.getName());
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				File parent = out.getParentFile();
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				OutputStream os = new BufferedOutputStream(new FileOutputStream(out));
				try {
					int len;
					while ((len = zis.read(buffer)) != -1) {
						os.write(buffer, 0, len);
					}
				} finally {
					os.close();
				}
				zis.closeEntry();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (zis != null) {
				try {
					zis.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 拉起拨号界面
	 */
	public static void callPhone(Context context, String phoneNum) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum.trim()));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 多个号码时先选择一个再拨号
	 */
	public static void callPhones(Context context, String[] phones) {
		new AlertDialog.Builder(context).setTitle("选择号码")
				.setItems(phones, new ChoiceClickListener(phones, context)).show();
	}

	/**
	 * 号码选择框里选中了一项
	 */
	static void handleChoice(Context context, String item) {
		callPhone(context, item);
	}

	/**
	 * 网页调用的确认框，按钮文字和回调由网页指定
	 */
	public static void showAlertDialog(Context context, String title, String content,
			String confirmLab, DialogInterface.OnClickListener confirmListener,
			String cancelLab, DialogInterface.OnClickListener cancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(content);
		builder.setPositiveButton(TextUtils.isEmpty(confirmLab) ? "确定" : confirmLab, confirmListener);
		builder.setNegativeButton(TextUtils.isEmpty(cancelLab) ? "取消" : cancelLab, cancelListener);
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * 退出程序确认框
	 */
	public static void showQuitDialog(Context context) {
		MessageDialog dialog = new MessageDialog(context, "确定要退出程序吗？");
		dialog.setConfirmButton(new QuitAppAction(context));
		dialog.setCancelButton(null);
		dialog.show();
	}

	/**
	 * 退出登录确认框，确定后先通知服务器再在本地退出
	 */
	public static void logout(Context context) {
		MessageDialog dialog = new MessageDialog(context, "确定要退出登录吗？");
		dialog.setConfirmButton(new LogoutRequestAction(context));
		dialog.setCancelButton(null);
		dialog.show();
	}

	/**
	 * 会话失效：提示后在本地退出登录，不能取消
	 */
	public static void forceLogout(Context context, String message) {
		MessageDialog dialog = new MessageDialog(context, message);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setConfirmButton(new ClearLoginAction(context));
		dialog.show();
	}

	/**
	 * 有新版本时提示更新；versionCode不高于已安装版本时不提示
	 */
	public static void startUpdate(Context context, String url, String message, int versionCode) {
		if (versionCode <= getVersionCode(context)) {
			return;
		}
		showUpdate(context, url, message, false);
	}

	/**
	 * 登录后主页的更新提示
	 */
	public static void showUpdateDialog(Context context, String url, String packageName, int versionCode) {
		startUpdate(context, url, "发现新版本，是否立即更新？", versionCode);
	}

	/**
	 * 推送的升级消息：upgrade_0提示升级，upgrade_1强制升级（不能取消）。升级地址取登录时缓存的update_url
	 */
	public static void handleUpgrade(Context context, String uri, String title, int force) {
		String url = (String) MemoryCache.getInstance().get("update_url");
		if (isEmpty(url)) {
			MessageDialog dialog = new MessageDialog(context, title);
			dialog.show();
			return;
		}
		showUpdate(context, url, title, force == 1);
	}

	/**
	 * 更新对话框：确定后下载安装包（下载完成后打开安装），取消时记下本次已提示
	 */
	private static void showUpdate(Context context, String url, String message, boolean force) {
		MessageDialog dialog = new MessageDialog(context, message);
		dialog.setConfirmButton(new HostRequestAction(url, context));
		if (force) {
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
		} else {
			dialog.setCancelButton(new OneCheckUpFlagSetter());
		}
		dialog.show();
	}
}
