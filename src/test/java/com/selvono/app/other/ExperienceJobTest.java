package com.selvono.app.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.selvono.R;
import com.selvono.app.login.view.LoginActivity;
import com.selvono.stubserver.StubServers;
import com.selvono.support.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 体验账号：验证手机号，选一个体验账号，登录到主页 */
@RunWith(RobolectricTestRunner.class)
public class ExperienceJobTest {

	@Test
	public void verifiedPhoneChoosesADemoAccountAndLogsIn() {
		AppSession.servers();
		ExperienceActivity experience = Robolectric.buildActivity(ExperienceActivity.class).setup().get();
		EditText phone = experience.findViewById(R.id.experience_phone);
		EditText code = experience.findViewById(R.id.experience_code);

		phone.setText("1380000");
		experience.findViewById(R.id.experience_get_code).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

		phone.setText("13800000002");
		experience.findViewById(R.id.experience_get_code).performClick();
		assertTrue(AppSession.await(() -> experience.getString(R.string.verify_code_sent).equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(!experience.findViewById(R.id.experience_get_code).isClickable());

		code.setText("000000");
		experience.findViewById(R.id.experience_submit).performClick();
		assertTrue(AppSession.await(() -> "验证失败，请重试".equals(ShadowToast.getTextOfLatestToast())));
		code.setText(StubServers.lastSmsCode("13800000002"));
		experience.findViewById(R.id.experience_submit).performClick();
		assertTrue(AppSession.await(() -> "验证成功".equals(ShadowToast.getTextOfLatestToast())));
		Intent chose = shadowOf(experience).getNextStartedActivity();
		assertEquals(ExperienceActivity_chose.class.getName(), chose.getComponent().getClassName());

		ExperienceActivity_chose chooser = Robolectric.buildActivity(ExperienceActivity_chose.class, chose).setup().get();
		chooser.findViewById(R.id.experience_login_first).performClick();
		Intent login = shadowOf(chooser).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		Robolectric.buildActivity(LoginActivity.class, login).setup();
		assertTrue(AppSession.await(() -> {
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			return next != null && WebViewActivity.class.getName().equals(next.getComponent().getClassName());
		}));
		assertEquals("demouser1", StubServers.devices().get(AppSession.DEVICE_ID));
	}
}
