package com.selvono.app.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.selvono.R;
import com.selvono.app.main.cache.ModuleFuncCache;
import com.selvono.app.main.view.MainActivity;
import com.selvono.stubserver.StubServers;
import com.selvono.support.AppSession;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalendarJobTest {

	private static long at(int dayOffset, int hour) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, dayOffset);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	@Test
	public void dayScheduleOpensDetailAndAddsNew() {
		AppSession.servers();
		StubServers.addAccount("13900000301", "111111", "日历用户", "11");
		String todayId = StubServers.addSchedule("13900000301", "日程", "今天的会", at(0, 9), at(0, 10)).id;
		StubServers.addSchedule("13900000301", "任务", "明天的任务", at(1, 9), at(1, 10));
		StubServers.addSchedule("13900000301", "日程", "后天的会", at(2, 9), at(2, 10));
		AppSession.login("13900000301", "111111");
		// 首页下载日程模块
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(AppSession.await(() -> ModuleFuncCache.isUnzipped("schedule")));

		MycalendarActivity calendar = Robolectric.buildActivity(MycalendarActivity.class).setup().get();
		assertTrue(AppSession.await(() -> calendar.schedules.size() == 1));
		assertEquals("今天的会", calendar.schedules.get(0).optString("subject"));

		AppSession.forgetStarted();
		calendar.listView.performItemClick(null, 0, 0);
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(detail.getStringExtra("htmlPath").endsWith("/schedule/index.html#!/scheduleDetail/" + todayId));
		assertEquals("goScheduleDetail({\"id\":\"" + todayId + "\"})", detail.getStringExtra("sCallback"));

		// 另选一天
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 1);
		calendar.onDatePicked(new SimpleDateFormat("yyyy.MM.dd").format(day.getTime()));
		assertTrue(AppSession.await(() -> calendar.schedules.size() == 1
				&& "明天的任务".equals(calendar.schedules.get(0).optString("subject"))));

		// 新建日程
		calendar.findViewById(R.id.today).performClick();
		Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(add.getStringExtra("htmlPath").endsWith("/schedule/index.html"));
		assertEquals("gotoNewPage", add.getStringExtra("sCallback"));

		// 网页新建后返回：重新加载所选的那一天
		StubServers.addSchedule("13900000301", "日程", "新建的会", at(1, 15), at(1, 16));
		EventBus.getDefault().post("1");
		assertTrue(AppSession.await(() -> calendar.schedules.size() == 2));
		// 下午的时间按 24 小时记
		String[] times = { calendar.schedules.get(0).optString("StartTime"), calendar.schedules.get(1).optString("StartTime") };
		assertTrue(times[0].endsWith(" 15:00:00") || times[1].endsWith(" 15:00:00"));
	}

	@Test
	public void emptyDayShowsTheEmptyPanel() {
		AppSession.servers();
		StubServers.addAccount("13900000302", "111111", "空日历", "11");
		AppSession.login("13900000302", "111111");
		MycalendarActivity calendar = Robolectric.buildActivity(MycalendarActivity.class).setup().get();
		assertTrue(AppSession.await(() -> calendar.emptyLayout.getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, calendar.listView.getVisibility());
	}
}
