package com.selvono.app.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.selvono.R;
import com.selvono.entity.ModuleFunc;
import com.selvono.stubserver.StubServers;
import com.selvono.support.AppSession;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArrangeJobTest {

	private static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void dragAModuleIntoCommonFunctionsSavesTheOrder() {
		AppSession.servers();
		StubServers.addAccount("13900000601", "111111", "常用功能", "11");
		StubServers.setGeneralFunctions("13900000601", "201");
		AppSession.login("13900000601", "111111");
		MainFragmentActivity home = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		WorkFragment work = (WorkFragment) home.getSupportFragmentManager().getFragments().get(0);
		assertTrue(AppSession.await(() -> work.gridView.getAdapter() != null));
		assertEquals("schedule", ((ModuleFunc) work.gridView.getAdapter().getItem(0)).getKey());

		home.findViewById(R.id.subLayout).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		GridView all = (GridView) popup.getContentView().findViewById(R.id.all_grid);
		GridView selected = (GridView) popup.getContentView().findViewById(R.id.selected_grid);
		assertTrue(all.getChildCount() > 0 && selected.getChildCount() > 0);
		ModuleFunc dragged = (ModuleFunc) all.getAdapter().getItem(0);

		// 长按第一个模块，拖到常用功能的第一格放下
		View cell = all.getChildAt(0);
		float x = cell.getLeft() + cell.getWidth() / 2f;
		touch(all, MotionEvent.ACTION_DOWN, x, cell.getTop() + cell.getHeight() / 2f);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		View target = selected.getChildAt(0);
		float dropY = target.getTop() + target.getHeight() / 2f
				+ 140 * home.getResources().getDisplayMetrics().density;
		touch(all, MotionEvent.ACTION_MOVE, x, dropY);
		touch(all, MotionEvent.ACTION_UP, x, dropY);
		assertEquals(dragged.getKey(), ((ModuleFunc) selected.getAdapter().getItem(0)).getKey());

		assertTrue(AppSession.await(() -> !StubServers.generalFunctions("13900000601").isEmpty()
				&& dragged.getFid().equals(StubServers.generalFunctions("13900000601").get(0))));
		// 首页常用功能随之更新
		assertTrue(AppSession.await(() -> dragged.getKey().equals(((ModuleFunc) work.gridView.getAdapter().getItem(0)).getKey())));
	}
}
