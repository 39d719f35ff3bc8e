package com.selvono.app.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selvono.R;
import com.selvono.stubserver.StubServers;
import com.selvono.support.AppSession;

import de.greenrobot.event.EventBus;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WorkListJobTest {

	private static long today(int hour) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** a new account with a schedule at 9 and a task at 14 today; logs in and opens the dashboard's work list */
	private WorkFragment openWorkList(String phone) {
		AppSession.servers();
		StubServers.addAccount(phone, "111111", "测试" + phone, "11");
		StubServers.addSchedule(phone, "日程", "上午拜访", today(9), today(10));
		StubServers.addSchedule(phone, "任务", "下午整理订单", today(14), today(15));
		AppSession.login(phone, "111111");
		MainFragmentActivity home = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		WorkFragment work = (WorkFragment) home.getSupportFragmentManager().getFragments().get(0);
		assertTrue(AppSession.await(() -> work.workItems.size() == 2));
		return work;
	}

	/** swipes the row of item index and taps its menu, then taps the action in the popup */
	private static void swipeAction(WorkFragment work, int index, int actionId) {
		ListView list = (ListView) work.getActivity().findViewById(R.id.work_list_view);
		int position = index + list.getHeaderViewsCount();
		ViewGroup row = (ViewGroup) list.getAdapter().getView(position, null, list);
		ViewGroup menu = (ViewGroup) row.getChildAt(1);
		menu.getChildAt(0).performClick();
		assertTrue(work.actionPopup.isShowing());
		work.actionPopup.getContentView().findViewById(actionId).performClick();
	}

	@Test
	public void todaysWorkOpensDetailAndMarksTaskDone() {
		WorkFragment work = openWorkList("13900000101");
		assertEquals("上午拜访", work.workItems.get(0).optString("subject"));
		String taskId = work.workItems.get(1).optString("id");

		ListView list = (ListView) work.getActivity().findViewById(R.id.work_list_view);
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(detail.getStringExtra("htmlPath"),
				detail.getStringExtra("htmlPath").endsWith("/schedule/index.html#!/scheduleDetail/"
						+ work.workItems.get(0).optString("id")));

		swipeAction(work, 1, R.id.action_mark_in_progress);
		assertTrue(AppSession.await(() -> "1".equals(StubServers.schedule(taskId).status)));
		swipeAction(work, 1, R.id.action_mark_completed);
		assertTrue(AppSession.await(() -> work.workItems.size() == 1));
		assertEquals("2", StubServers.schedule(taskId).status);
	}

	@Test
	public void postponeTakesOnlyALaterDay() {
		WorkFragment work = openWorkList("13900000102");
		String id = work.workItems.get(0).optString("id");
		swipeAction(work, 0, R.id.action_reander);
		assertTrue(work.datePopup.isShowing());

		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -1);
		work.onDatePicked(new SimpleDateFormat("yyyy.MM.dd").format(day.getTime()));
		assertEquals(work.getString(R.string.error_postpone_then_now), ShadowToast.getTextOfLatestToast());
		assertTrue(work.datePopup.isShowing());

		day.add(Calendar.DAY_OF_MONTH, 3);
		work.onDatePicked(new SimpleDateFormat("yyyy.MM.dd").format(day.getTime()));
		assertTrue(AppSession.await(() -> work.workItems.size() == 1));
		Calendar moved = Calendar.getInstance();
		moved.setTimeInMillis(StubServers.schedule(id).startTime);
		assertEquals(day.get(Calendar.DAY_OF_YEAR), moved.get(Calendar.DAY_OF_YEAR));
		assertEquals(9, moved.get(Calendar.HOUR_OF_DAY));
	}

	@Test
	public void swipeDeleteRemovesTheScheduleAndNewTaskNeedsItsModule() {
		WorkFragment work = openWorkList("13900000103");
		String id = work.workItems.get(0).optString("id");
		swipeAction(work, 0, R.id.action_delete);
		assertTrue(AppSession.await(() -> work.workItems.size() == 1));
		assertNull(StubServers.schedule(id));

		// 任务模块没有下载解压时，新建任务只提示
		AppSession.forgetStarted();
		swipeAction(work, 0, R.id.action_create_task);
		assertEquals(work.getString(R.string.error_module_not_unzip), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void voiceSubjectIsFetchedPlayedAndReleased() {
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		WorkFragment work = openWorkList("13900000105");
		String sha = StubServers.putFile("拜访.amr", "#!AMR\n三秒".getBytes(StandardCharsets.UTF_8));
		String url = "http://files.example:8081/file?method=download&path=kuc&access_token=&stat=&version=&sha=" + sha;
		StubServers.schedule(work.workItems.get(0).optString("id")).audioSubjectFileUrl = url;
		EventBus.getDefault().post("1");
		assertTrue(AppSession.await(() -> url.equals(work.workItems.get(0).optString("audioSubjectFileUrl"))));

		ListView list = (ListView) work.getActivity().findViewById(R.id.work_list_view);
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.msg_listview_item_abstract_btn)
				.performClick();
		assertTrue(AppSession.await(() -> !players.isEmpty() && players.get(0).getState() == ShadowMediaPlayer.State.STARTED));
		// 放完就释放播放器
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
	}

	@Test
	public void returningFromAWebPageReloadsTheList() {
		WorkFragment work = openWorkList("13900000104");
		StubServers.addSchedule("13900000104", "日程", "网页里新建的日程", today(16), today(17));
		EventBus.getDefault().post("1");
		assertTrue(AppSession.await(() -> work.workItems.size() == 3));
		assertEquals("网页里新建的日程", work.workItems.get(2).optString("subject"));
	}
}
