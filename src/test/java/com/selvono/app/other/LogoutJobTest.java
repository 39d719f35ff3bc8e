package com.selvono.app.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.selvono.AppContext;
import com.selvono.R;
import com.selvono.app.login.view.LoginActivity;
import com.selvono.data.PreferenceUtils;
import com.selvono.stubserver.StubServers;
import com.selvono.support.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {

	@Test
	public void logoutTellsTheServerClearsTheSessionAndShowsLogin() {
		AppSession.login("13800000001", "246810");
		assertEquals("13800000001", StubServers.devices().get(AppSession.DEVICE_ID));
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

		settings.findViewById(R.id.setting_item_logout).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		confirm.findViewById(R.id.confirmBtn).performClick();

		assertTrue(AppSession.await(() -> !StubServers.devices().containsKey(AppSession.DEVICE_ID)));
		assertTrue(AppSession.await(settings::isFinishing));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(next.getBooleanExtra("isContainLogin", true));
		assertEquals("false", AppContext.getInstance().getIs_Auto_Login());
		assertEquals("", PreferenceUtils.getInstance().getString("MsgLogin_Token", null));
	}

	@Test
	public void cancellingTheLogoutKeepsTheSession() {
		AppSession.login("13800000002", "135790");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.setting_item_logout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancelBtn).performClick();
		AppSession.await(() -> false, 300);
		assertEquals("13800000002", StubServers.devices().get(AppSession.DEVICE_ID));
		assertFalse(settings.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
