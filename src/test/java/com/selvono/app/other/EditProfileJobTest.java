package com.selvono.app.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selvono.R;
import com.selvono.access.js.KndFunc;
import com.selvono.im.activity.EmpInfoActivity;
import com.selvono.im.manager.UserManager;
import com.selvono.stubserver.StubServers;
import com.selvono.support.AppSession;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditProfileJobTest {

	/** 主页网页 kndfunc.checkBook 打开本人的详细资料，点“编辑” */
	private static EditpeopleActivity openMyProfile(String phone, String code) {
		Activity home = AppSession.login(phone, code);
		KndFunc knd = (KndFunc) shadowOf(((WebViewActivity) home).webView).getJavascriptInterface("kndfunc");
		knd.checkBook("{\"userId\":\"" + phone + "\"}");
		Intent[] info = new Intent[1];
		assertTrue(AppSession.await(() -> {
			Intent i = shadowOf(home).getNextStartedActivity();
			if (i != null && EmpInfoActivity.class.getName().equals(i.getComponent().getClassName())) {
				info[0] = i;
			}
			return info[0] != null;
		}));
		EmpInfoActivity emp = Robolectric.buildActivity(EmpInfoActivity.class, info[0]).setup().get();
		View edit = emp.findViewById(R.id.edit_button);
		assertEquals(View.VISIBLE, edit.getVisibility());
		edit.performClick();
		Intent next = shadowOf(emp).getNextStartedActivity();
		assertEquals(EditpeopleActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(EditpeopleActivity.class, next).setup().get();
	}

	/** 点手机号或邮箱一栏，在下一页输入 value 点“保存”；返回下一页 */
	private static EditpeopleActivity_next edit(EditpeopleActivity a, int row, String value) {
		a.findViewById(row).performClick();
		Intent go = shadowOf(a).getNextStartedActivity();
		assertEquals(EditpeopleActivity_next.class.getName(), go.getComponent().getClassName());
		EditpeopleActivity_next n = Robolectric.buildActivity(EditpeopleActivity_next.class, go).setup().get();
		((EditText) n.findViewById(R.id.editpeople_next_input)).setText(value);
		ShadowToast.reset();
		((ViewGroup) n.findViewById(R.id.editpeople_next_header)).getChildAt(2).performClick();
		AppSession.await(() -> n.isFinishing() || ShadowToast.getLatestToast() != null);
		if (n.isFinishing()) {
			shadowOf(a).receiveResult(go, shadowOf(n).getResultCode(), shadowOf(n).getResultIntent());
		}
		return n;
	}

	@Test
	public void editPhoneAndMail() {
		AppSession.servers();
		StubServers.addAccount("13800000013", "111444", "周八", "11");
		EditpeopleActivity a = openMyProfile("13800000013", "111444");
		assertEquals("周八", ((TextView) a.findViewById(R.id.editpeople_name)).getText().toString());
		assertEquals("13800000013", ((TextView) a.findViewById(R.id.editpeople_phone)).getText().toString());

		// 别人的号码：服务器不许
		EditpeopleActivity_next n = edit(a, R.id.editpeople_phone_layout, "13800000002");
		assertFalse(n.isFinishing());
		assertEquals("手机号已被使用", ShadowToast.getTextOfLatestToast());
		assertEquals("13800000013", StubServers.employee("13800000013").phone);

		assertTrue(edit(a, R.id.editpeople_phone_layout, "13900000013").isFinishing());
		assertEquals("13900000013", ((TextView) a.findViewById(R.id.editpeople_phone)).getText().toString());
		assertEquals("13900000013", StubServers.employee("13800000013").phone);
		assertEquals("13900000013", UserManager.getInstance(a).getUserById("13800000013").phone);

		assertTrue(edit(a, R.id.editpeople_mail_layout, "zhouba@crm.example").isFinishing());
		assertEquals("zhouba@crm.example", ((TextView) a.findViewById(R.id.editpeople_mail)).getText().toString());
		assertEquals("zhouba@crm.example", StubServers.employee("13800000013").email);
	}

	@Test
	public void changeAvatarFromAlbum() throws Exception {
		AppSession.servers();
		StubServers.addAccount("13800000014", "111555", "吴九", "11");
		EditpeopleActivity a = openMyProfile("13800000014", "111555");
		a.findViewById(R.id.editpeople_avatar_layout).performClick();
		Dialog pick = ShadowDialog.getLatestDialog();
		pick.findViewById(R.id.btn_photo).performClick();
		assertFalse(pick.isShowing());
		Intent album = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		assertEquals("image/jpeg", album.getType());
		// 相册交回选中的图片
		File chosen = new File(a.getCacheDir(), "IMG_0001.jpg");
		byte[] jpeg = new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, (byte) 0xFF, (byte) 0xD9 };
		Files.write(chosen.toPath(), jpeg);
		shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
		assertTrue(AppSession.await(() -> shadowOf(a).getResultCode() == 1002));
		assertEquals("uf/employee/photo/13800000014.jpg", StubServers.employee("13800000014").imageAddress);
		assertEquals("uf/employee/photo/13800000014.jpg", UserManager.getInstance(a).getUserById("13800000014").imgUrl);
	}
}
