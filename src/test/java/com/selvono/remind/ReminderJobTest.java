package com.selvono.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.selvono.remind.model.ReminderItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReminderJobTest {

	private static ReminderItem item(Calendar at, String text) {
		ReminderItem r = new ReminderItem();
		r.setAlarmTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(at.getTime()));
		r.setDescription(text);
		return r;
	}

	@Test
	public void reminderDueNowGivesNotificationOthersWait() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// AppContext 启动提醒服务
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(RemindService.class.getName(), started.getComponent().getClassName());

		// 避开整分钟交界：服务首次检查在 3 秒后
		while (Calendar.getInstance().get(Calendar.SECOND) >= 50) {
			Thread.sleep(500);
		}
		Calendar now = Calendar.getInstance();
		Calendar later = (Calendar) now.clone();
		later.add(Calendar.MINUTE, 30);
		ArrayList<ReminderItem> old = new ArrayList<ReminderItem>();
		old.add(item(now, "旧的提醒"));
		ReminderManager.replaceAll(app, old);
		ArrayList<ReminderItem> items = new ArrayList<ReminderItem>();
		items.add(item(now, "拜访北京一号客户"));
		items.add(item(later, "整理本周订单"));
		ReminderManager.replaceAll(app, items);

		Robolectric.buildService(RemindService.class, started).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		long end = System.currentTimeMillis() + 10000;
		while (shadowOf(nm).size() == 0 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		List<Notification> all = shadowOf(nm).getAllNotifications();
		assertEquals(1, all.size());
		Notification n = all.get(0);
		assertEquals("拜访北京一号客户", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
	}
}
