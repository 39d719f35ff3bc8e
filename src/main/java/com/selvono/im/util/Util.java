package com.selvono.im.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.selvono.im.activity.ChatMsgNotifyJumperActivity;
import com.selvono.im.activity.KeyguardActivity;
import com.selvono.im.entity.IMMessage;
import com.selvono.utils.LogUtil;

import org.json.JSONObject;

/**
 * 即时通讯工具类：通知栏、打电话/发短信/发邮件、设备ID、版本号、尺寸换算
 */
public final class Util {

	/** 聊天消息通知的ID，新消息覆盖旧通知 */
	public static final int CHAT_NOTIFY_ID = 1000;
	/** 其他通知的默认ID */
	public static final int DEFAULT_NOTIFY_ID = 250;

	private static final String CHANNEL_ID = "im_message";
	private static final String CHANNEL_NAME = "消息通知";

	/** 表情代码在通知中显示为 [表情] */
	private static final String EMOJI_PATTERN = "k_n_d_f0[0-9]{2}|k_n_d_f10[0-7]";

	private Util() {
	}

	/** dp 转 px */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 打电话（进入拨号界面）。有多个号码（逗号、分号、斜杠或空白分隔）时先选择号码。
	 */
	public static void openPhone(Context context, String phone) {
		String[] numbers = phone.trim().split("[,，;；/\\s]+");
		PhoneDialListener listener = new PhoneDialListener(numbers, context);
		if (numbers.length > 1) {
			new AlertDialog.Builder(context).setItems(numbers, listener).show();
		} else {
			listener.onClick(null, 0);
		}
	}

	/** 发短信 */
	public static void opneMsg(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone.trim()));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 发邮件 */
	public static void openEmail(Context context, String email, String subject, String text) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email.trim()));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "没有可以发送邮件的应用", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 设备ID：手机的IMEI；取不到（无权限或 Android 10 以上）时用 ANDROID_ID
	 */
	@SuppressLint({ "MissingPermission", "HardwareIds" })
	public static String getDevicesID(Context context) {
		String deviceId = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				deviceId = tm.getDeviceId();
			}
		} catch (SecurityException e) {
			LogUtil.exception(e);
		}
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return deviceId == null ? "" : deviceId;
	}

	/** 应用版本名，取不到时为 "" */
	public static String getAppVersionName(Context context) {
		try {
			String versionName = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
			return versionName == null ? "" : versionName;
		} catch (Exception e) {
			LogUtil.exception(e);
			return "";
		}
	}

	/**
	 * 通知栏提示，点击打开 intent 指向的界面
	 */
	public static void notify(Context context, Bitmap largeIcon, String title, String text, Intent intent) {
		notify(context, largeIcon, title, text, intent, DEFAULT_NOTIFY_ID);
	}

	/**
	 * 通知栏提示，同一个 notifyId 的通知互相覆盖
	 */
	public static void notify(Context context, Bitmap largeIcon, String title, String text, Intent intent,
			int notifyId) {
		PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		show(context, largeIcon, title, text, pendingIntent, notifyId);
	}

	/**
	 * 新聊天消息的通知：标题为群名或发送者，点击进入聊天界面；锁屏时另外在锁屏上显示消息。
	 * msg 为 null（重复收到的消息）时不通知
	 */
	public static void notifyChatMsg(Context context, IMMessage msg) {
		if (msg == null) {
			return;
		}
		JSONObject content = msg.content != null ? msg.content : new JSONObject();
		String mk = content.optString("mk", "chat");
		String senderName = content.optString("senderName", msg.senderId);
		String title;
		String text = summary(content);
		if ("group".equalsIgnoreCase(mk) || "fixGroup".equalsIgnoreCase(mk)) {
			title = content.optString("groupName", senderName);
			text = senderName + ":" + text;
		} else {
			title = senderName;
		}
		notifyChatMsg(context, msg, content.optString("type", ""), title, text);
	}

	/**
	 * 新消息的通知，标题和内容由调用者给出。msg 为 null（重复收到的消息）时不通知
	 */
	public static void notifyChatMsg(Context context, IMMessage msg, String type, String title, String text) {
		if (msg == null) {
			return;
		}
		JSONObject content = msg.content != null ? msg.content : new JSONObject();
		String mk = content.optString("mk", "chat");
		int chatType = 0;
		if ("fixGroup".equalsIgnoreCase(mk)) {
			chatType = 1;
		} else if ("group".equalsIgnoreCase(mk)) {
			chatType = 2;
		}
		Intent intent = new Intent(context, ChatMsgNotifyJumperActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("id", msg.targetId);
		intent.putExtra("type", chatType);
		intent.putExtra("type_", type);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, CHAT_NOTIFY_ID, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		show(context, null, title, text.replaceAll(EMOJI_PATTERN, "[表情]"), pendingIntent, CHAT_NOTIFY_ID);

		// 锁屏时在锁屏界面上显示最新的消息
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		if (km != null && km.inKeyguardRestrictedInputMode()) {
			Intent keyguard = new Intent(context, KeyguardActivity.class);
			keyguard.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			keyguard.putExtra(IMMessage.IMMESSAGE_KEY, msg);
			context.startActivity(keyguard);
		}
	}

	/** 取消聊天消息的通知 */
	public static void cancelChatMsgNotify(Context context) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm != null) {
			nm.cancel(CHAT_NOTIFY_ID);
		}
	}

	/** 消息摘要：文本取内容，其他类型显示类型名称 */
	private static String summary(JSONObject content) {
		String type = content.optString("type", "IM_txt");
		if ("IM_img".equals(type)) {
			return "[图片]";
		} else if ("IM_audio".equals(type)) {
			return "[语音]";
		} else if ("IM_file".equals(type)) {
			return "[文件]";
		} else if ("IM_share".equals(type)) {
			return "[分享]";
		}
		return content.optString("content", content.optString("message", "您收到一条消息"));
	}

	@SuppressWarnings("deprecation")
	private static void show(Context context, Bitmap largeIcon, String title, String text,
			PendingIntent pendingIntent, int notifyId) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm == null) {
			return;
		}
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			if (nm.getNotificationChannel(CHANNEL_ID) == null) {
				nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
						NotificationManager.IMPORTANCE_HIGH));
			}
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
			builder.setDefaults(Notification.DEFAULT_ALL);
		}
		int icon = context.getApplicationInfo().icon;
		builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
				.setContentTitle(title)
				.setContentText(text)
				.setTicker(text)
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true)
				.setContentIntent(pendingIntent);
		if (largeIcon != null) {
			builder.setLargeIcon(largeIcon);
		}
		nm.notify(notifyId, builder.build());
	}
}
