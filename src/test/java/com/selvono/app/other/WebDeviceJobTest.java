package com.selvono.app.other;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Base64;

import com.selvono.im.activity.EmpInfoActivity;
import com.selvono.im.manager.UserManager;
import com.selvono.support.AppSession;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** 打电话、短信、带附件的邮件、手机通讯录、同事资料（kndfunc.openPhone / opneMsg / openEmail / getContacts / insertContact / checkBook） */
@RunWith(RobolectricTestRunner.class)
public class WebDeviceJobTest {

	private static String arg(WebViewActivity home, String prefix) {
		assertTrue(AppSession.await(() -> String.valueOf(shadowOf(home.webView).getLastLoadedUrl()).startsWith(prefix + "('")));
		String url = shadowOf(home.webView).getLastLoadedUrl();
		return url.substring(prefix.length() + 2, url.length() - 3);
	}

	/** 下一个启动的界面（登录时晚到的首页启动不算） */
	static Intent nextStarted(WebViewActivity home) {
		final Intent[] next = new Intent[1];
		AppSession.await(() -> {
			next[0] = shadowOf(home).getNextStartedActivity();
			return next[0] != null && (next[0].getComponent() == null
					|| !WebViewActivity.class.getName().equals(next[0].getComponent().getClassName()));
		});
		return next[0];
	}

	/** 此刻已启动的界面（登录时晚到的首页启动不算），没有时为 null */
	static Intent nextStartedNow(WebViewActivity home) {
		Intent next;
		do {
			next = shadowOf(home).getNextStartedActivity();
		} while (next != null && next.getComponent() != null
				&& WebViewActivity.class.getName().equals(next.getComponent().getClassName()));
		return next;
	}

	@Test
	public void pageCallsTextsAndMailsWithAttachment() throws Exception {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");

		home.kndFunc.openPhone("{\"phoneNum\":\"13800000002\"}");
		Intent dial = nextStarted(home);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000002", dial.getDataString());

		// 几个号码先选一个
		home.kndFunc.openPhone("{\"phoneNum\":\"13800000002,010-12345678\"}");
		AlertDialog choose = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		shadowOf(choose).clickOnItem(1);
		assertEquals("tel:010-12345678", nextStarted(home).getDataString());

		home.kndFunc.opneMsg("{\"to\":\"13800000002,13800000003\",\"message\":\"明天见\"}");
		Intent sms = nextStarted(home);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13800000002;13800000003", sms.getDataString());
		assertEquals("明天见", sms.getStringExtra("sms_body"));

		String data = Base64.encodeToString("订单明细".getBytes("UTF-8"), Base64.NO_WRAP);
		home.kndFunc.openEmail("{\"recemail\":\"lisi@example.com\",\"emailtitle\":\"订单\",\"emailcontent\":\"见附件\","
				+ "\"attachmentName\":\"order.txt\",\"attachmentBase64\":\"" + data + "\"}");
		Intent chooser = nextStarted(home);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "lisi@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("订单", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		Uri attached = mail.getParcelableExtra(Intent.EXTRA_STREAM);
		File file = new File(attached.getPath());
		assertEquals("order.txt", file.getName());
		assertEquals("订单明细", new String(Files.readAllBytes(file.toPath()), "UTF-8"));

		// 没有附件内容时只发正文
		home.kndFunc.openEmail("{\"recemail\":\"lisi@example.com\",\"emailtitle\":\"问候\",\"emailcontent\":\"你好\"}");
		Intent plain = nextStarted(home).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("你好", plain.getStringExtra(Intent.EXTRA_TEXT));
		assertFalse(plain.hasExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void anEmptyNumberOnlyTellsTheUser() {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		home.kndFunc.openPhone("{\"phoneNum\":\"\"}");
		AppSession.await(() -> false, 200);
		assertEquals("电话号码为空", ShadowToast.getTextOfLatestToast());
		assertNull(nextStartedNow(home));
	}

	/** 手机通讯录（宿主的）：按姓名与号码筛选 */
	private static final class Phones extends BaseCursor {
		private final MatrixCursor rows = new MatrixCursor(new String[] {
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER });

		Phones add(String name, String number) {
			rows.addRow(new Object[] { name, number });
			return this;
		}

		@Override
		public boolean moveToNext() {
			return rows.moveToNext();
		}

		@Override
		public int getColumnIndex(String column) {
			return rows.getColumnIndex(column);
		}

		@Override
		public String getString(int column) {
			return rows.getString(column);
		}

		@Override
		public void close() {
			rows.close();
		}
	}

	@Test
	public void pageSearchesAndAddsDeviceContacts() throws Exception {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		ShadowContentResolver resolver = shadowOf(home.getContentResolver());
		resolver.setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new Phones().add("李 四", "138 0000 0002").add("李小龙", "13900000000").add("王五", "13800000003"));
		home.kndFunc.getContacts("{\"name\":\"李\",\"phone\":\"138\",\"sCallback\":\"found\"}");
		JSONArray found = new JSONArray(arg(home, "javascript:found"));
		assertEquals(1, found.length());
		assertEquals("李四", found.getJSONObject(0).getString("name"));
		assertEquals("13800000002", found.getJSONObject(0).getString("phone"));

		// 没有手机号时存座机
		home.kndFunc.insertContact("{\"name\":\"赵六\",\"phone\":\"010-87654321\",\"duty\":\"采购\",\"sCallback\":\"added\"}");
		arg(home, "javascript:added");
		List<ShadowContentResolver.InsertStatement> inserts = resolver.getInsertStatements();
		assertEquals(3, inserts.size());
		assertEquals("content://com.android.contacts/raw_contacts", inserts.get(0).getUri().toString());
		ContentValues name = inserts.get(1).getContentValues();
		assertEquals("vnd.android.cursor.item/name", name.getAsString("mimetype"));
		assertEquals("赵六", name.getAsString("data1"));
		ContentValues phone = inserts.get(2).getContentValues();
		assertEquals("vnd.android.cursor.item/phone_v2", phone.getAsString("mimetype"));
		assertEquals("010-87654321", phone.getAsString("data1"));
		assertEquals(name.getAsLong("raw_contact_id"), phone.getAsLong("raw_contact_id"));
	}

	@Test
	public void pageOpensAColleaguesProfileFromTheServer() {
		WebViewActivity home = (WebViewActivity) AppSession.login("13800000001", "246810");
		home.kndFunc.checkBook("{\"userId\":\"13800000002\"}");
		Intent profile = nextStarted(home);
		assertNotNull(profile);
		assertEquals(EmpInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("13800000002", profile.getStringExtra("id"));
		assertEquals("李四", UserManager.getInstance(home).getUserById("13800000002").getName());
		assertEquals("销售代表", UserManager.getInstance(home).getUserById("13800000002").title);

		// 查无此人：只提示，不开资料页
		home.kndFunc.checkBook("{\"userId\":\"nobody\"}");
		assertTrue(AppSession.await(() -> "查无此人".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(nextStartedNow(home));
	}
}
