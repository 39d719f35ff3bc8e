package com.selvono.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载进度通知栏：每个下载（以url的hash为id）一条通知
 */
public final class DownloadNotifier {
	private static final String CHANNEL_ID = "download";
	private static DownloadNotifier instance;

	private NotificationManager manager;
	private final Map<Integer, Notification.Builder> builders = new HashMap<Integer, Notification.Builder>();

	private DownloadNotifier() {
	}

	public static synchronized DownloadNotifier getInstance() {
		if (instance == null) {
			instance = new DownloadNotifier();
		}
		return instance;
	}

	/**
	 * 开始下载时显示通知
	 */
	@SuppressWarnings("deprecation")
	public synchronized void show(Context context, int id, String fileName) {
		manager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			if (manager.getNotificationChannel(CHANNEL_ID) == null) {
				manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
			}
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(fileName)
				.setOngoing(true)
				.setProgress(0, 0, true);
		builders.put(id, builder);
		manager.notify(id, builder.build());
	}

	/**
	 * 更新下载进度
	 */
	public synchronized void updateProgress(int id, int total, int progress) {
		Notification.Builder builder = builders.get(id);
		if (builder == null || manager == null) {
			return;
		}
		builder.setProgress(total, progress, total <= 0);
		manager.notify(id, builder.build());
	}

	/**
	 * 下载结束或失败时取消通知
	 */
	public synchronized void cancel(int id) {
		builders.remove(id);
		if (manager != null) {
			manager.cancel(id);
		}
	}
}
