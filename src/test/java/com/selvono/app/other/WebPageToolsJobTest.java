package com.selvono.app.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.selvono.R;
import com.selvono.access.activity.AccessCloundVolActivity;
import com.selvono.access.js.CalendarFunc;
import com.selvono.access.js.SQLiteFunc;
import com.selvono.app.main.view.ModuleFuncAdapter;
import com.selvono.data.MemoryCache;
import com.selvono.entity.ModuleFunc;
import com.selvono.remind.ReminderDbHelper;
import com.selvono.support.AppSession;
import com.selvono.utils.PubConstant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 日期时间选择、日程提醒、模块角标、本地SQL、原生对话框与输入（calendarfunc.setKndTime / kndfunc.remind /
 * countNews / sqLitefunc / showAlert / openInPutText / showKeyboard）
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageToolsJobTest {

	private static String lastUrl(WebViewActivity home) {
		return String.valueOf(shadowOf(home.webView).getLastLoadedUrl());
	}

	/** 网页回调收到的单引号字符串参数 */
	private static String arg(WebViewActivity home, String prefix) {
		assertTrue(AppSession.await(() -> lastUrl(home).startsWith(prefix + "('")));
		String url = lastUrl(home);
		return url.substring(prefix.length() + 2, url.lastIndexOf("')"));
	}

	/** 选择器确定 */
	private static void confirmPicker() {
		Dialog picker = ShadowDialog.getLatestDialog();
		assertTrue(picker.isShowing());
		picker.findViewById(R.id.btn_left).performClick();
		assertFalse(picker.isShowing());
	}

	/** 选择器挡住800毫秒内的再次点击 */
	private static void afterDoubleClickGap() throws InterruptedException {
		Thread.sleep(850);
	}

	@Test
	public void pagePicksADateAndATime() throws Exception {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		CalendarFunc calendar = (CalendarFunc) shadowOf(home.webView).getJavascriptInterface("calendarfunc");
		afterDoubleClickGap();
		calendar.setKndTime("{\"tagID\":\"visitDay\",\"format\":\"yyyy-MM-dd\",\"initDTime\":\"2026-03-08\",\"sCallback\":\"picked\"}");
		confirmPicker();
		JSONObject day = new JSONObject(arg(home, "javascript:picked"));
		assertEquals("2026-03-08", day.getString("result"));
		assertEquals("visitDay", day.getString("tagID"));

		// 只选时分
		afterDoubleClickGap();
		calendar.setKndTime("{\"tagID\":\"visitTime\",\"format\":\"HH:mm\",\"initDTime\":\"09:30\",\"sCallback\":\"picked\"}");
		confirmPicker();
		JSONObject time = new JSONObject(arg(home, "javascript:picked"));
		assertEquals("09:30", time.getString("result"));
		assertEquals("visitTime", time.getString("tagID"));

		// 只选时分，早于最早时间：提示，并拨到最早时间
		afterDoubleClickGap();
		calendar.setKndTime("{\"tagID\":\"visitTime\",\"format\":\"HH:mm\",\"initDTime\":\"09:30\",\"kndMinTime\":\"10:00\",\"sCallback\":\"picked\"}");
		assertEquals(home.getString(R.string.miniTime), ShadowToast.getTextOfLatestToast());
		confirmPicker();
		assertEquals("10:00", new JSONObject(arg(home, "javascript:picked")).getString("result"));
	}

	@Test
	public void aRangeEndingBeforeItStartsIsToldAndDropped() throws Exception {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		CalendarFunc calendar = (CalendarFunc) shadowOf(home.webView).getJavascriptInterface("calendarfunc");
		afterDoubleClickGap();
		calendar.setKndTime("{\"tagID\":\"d\",\"format\":\"yyyy-MM-dd\",\"initDTime\":\"2026-03-08\","
				+ "\"kndMinTime\":\"2026-04-01\",\"kndMaxTime\":\"2026-02-01\",\"sCallback\":\"picked\"}");
		assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());
		confirmPicker();
		assertEquals("2026-03-08", new JSONObject(arg(home, "javascript:picked")).getString("result"));
	}

	private static List<String> reminders(WebViewActivity home) {
		List<String> rows = new ArrayList<String>();
		SQLiteDatabase db = new ReminderDbHelper(home).getReadableDatabase();
		Cursor c = db.rawQuery("select alarmTime, description from remind_event", null);
		while (c.moveToNext()) {
			rows.add(c.getString(0) + " " + c.getString(1));
		}
		c.close();
		db.close();
		return rows;
	}

	@Test
	public void pageSetsRemindersAhead() {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		home.kndFunc.remind("{\"startTime\":\"2026-12-20 10:00\",\"subject\":\"拜访北京一号客户\",\"isAlert\":\"1\",\"alertMinutes\":\"15\"}");
		assertTrue(reminders(home).contains("2026-12-20 09:45 拜访北京一号客户"));

		// 生日：当天8点，提前一小时
		home.kndFunc.remind("{\"startTime\":\"2026-12-21\",\"subject\":\"李四\",\"isAlert\":\"1\",\"alertMinutes\":\"60\",\"scheduleType\":\"1\"}");
		assertTrue(reminders(home).contains("2026-12-21 07:00 李四生日"));

		// 不提醒的日程不记
		List<String> before = reminders(home);
		home.kndFunc.remind("{\"startTime\":\"2026-12-22 10:00\",\"subject\":\"例会\",\"isAlert\":\"0\",\"alertMinutes\":\"15\"}");
		assertEquals(before, reminders(home));
	}

	@Test
	public void pageSetsAModuleBadge() {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		home.kndFunc.countNews("{\"type\":\"0\",\"shortCode\":\"customer\",\"news\":\"3\"}");
		assertEquals("3", MemoryCache.getInstance().get("customer"));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals(PubConstant.REFRESH_QIPAO, sent.get(sent.size() - 1).getAction());

		// 格子复用给没有角标的模块：角标隐藏
		List<ModuleFunc> funcs = new ArrayList<ModuleFunc>();
		for (String key : new String[] { "customer", "contract" }) {
			ModuleFunc f = new ModuleFunc();
			f.setKey(key);
			funcs.add(f);
		}
		ModuleFuncAdapter grid = new ModuleFuncAdapter(home, funcs);
		View cell = grid.getView(0, null, null);
		assertEquals(View.VISIBLE, cell.findViewById(R.id.grid_item_badge).getVisibility());
		assertEquals(View.GONE, grid.getView(1, cell, null).findViewById(R.id.grid_item_badge).getVisibility());
	}

	@Test
	public void pageKeepsAndQueriesItsOwnTables() throws Exception {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		SQLiteFunc sql = (SQLiteFunc) shadowOf(home.webView).getJavascriptInterface("sqLitefunc");
		sql.execute("{\"sql\":\"create table if not exists visit_note (customer, note)\",\"sCallback\":\"done\"}");
		assertEquals("true", arg(home, "javascript:done"));
		sql.execute("{\"sql\":\"insert into visit_note values (?, ?)\",\"params\":\"[北京一号客户,已拜访]\",\"sCallback\":\"one\"}");
		assertEquals("true", arg(home, "javascript:one"));
		sql.executeSqls("{\"sql\":[\"insert into visit_note values (?, ?)\",\"insert into visit_note values (?, ?)\"],"
				+ "\"params\":[[\"北京二号客户\",\"约下周\"],[\"北京一号客户\",\"送样品\"]],\"sCallback\":\"batch\"}");
		assertEquals("true", arg(home, "javascript:batch"));

		sql.executeQuery("{\"sql\":\"select note from visit_note where customer = ? order by rowid\",\"params\":\"[北京一号客户]\",\"sCallback\":\"rows\"}");
		JSONArray rows = new JSONArray(arg(home, "javascript:rows"));
		assertEquals(2, rows.length());
		assertEquals("已拜访", rows.getJSONObject(0).getString("note"));
		assertEquals("送样品", rows.getJSONObject(1).getString("note"));

		// 参数不是JSON
		sql.execute("sql=select 1");
		assertEquals("数据格式错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pageAsksTheUserWithANativeDialog() {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		home.kndFunc.showAlert("{\"title\":\"删除客户\",\"content\":\"确定删除北京二号客户？\",\"confirmLab\":\"删除\",\"cancelLab\":\"\","
				+ "\"confirm\":\"doDelete\",\"cancel\":\"keep\"}");
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("删除客户", shadowOf(ask).getTitle().toString());
		assertEquals("确定删除北京二号客户？", shadowOf(ask).getMessage().toString());
		assertEquals("取消", ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppSession.await(() -> "javascript:doDelete();".equals(lastUrl(home))));

		home.kndFunc.showAlert("{\"title\":\"删除客户\",\"content\":\"确定？\",\"confirm\":\"doDelete\",\"cancel\":\"keep\"}");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(AppSession.await(() -> "javascript:keep();".equals(lastUrl(home))));
	}

	private static EditText findEdit(View v) {
		if (v instanceof EditText) {
			return (EditText) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EditText e = findEdit(((ViewGroup) v).getChildAt(i));
				if (e != null) {
					return e;
				}
			}
		}
		return null;
	}

	@Test
	public void pageTakesACommentFromTheNativeInput() throws Exception {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		home.kndFunc.openInPutText("{\"sCallback\":\"commented\"}");
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		EditText input = findEdit(popup.getContentView());

		// 空白不交
		input.setText("   ");
		input.onEditorAction(EditorInfo.IME_ACTION_GO);
		assertEquals("请填写评论内容！", ShadowToast.getTextOfLatestToast());
		assertTrue(popup.isShowing());

		input.setText(" 客户很满意 ");
		input.onEditorAction(EditorInfo.IME_ACTION_GO);
		assertEquals("客户很满意", new JSONObject(arg(home, "javascript:commented")).getString("text"));
		assertFalse(popup.isShowing());
	}

	@Test
	public void spokenTextGoesToTheCallbackThePageSet() {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		home.kndFunc.showKeyboard("{\"sCallback\":\"spoken\"}");
		home.findViewById(R.id.view_back).performClick();
		Intent started = WebDeviceJobTest.nextStarted(home);
		assertEquals(AccessCloundVolActivity.class.getName(), started.getComponent().getClassName());
		AccessCloundVolActivity voice = Robolectric.buildActivity(AccessCloundVolActivity.class, started).setup().get();
		// 识别器听到了一句话
		voice.onResult("明天拜访北京一号客户。");
		assertTrue(voice.isFinishing());
		assertEquals("javascript:spoken({\"result\":\"明天拜访北京一号客户\"});", lastUrl(home));
	}
}
