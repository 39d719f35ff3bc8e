package com.selvono.app.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.selvono.R;
import com.selvono.app.other.WebViewActivity;
import com.selvono.support.AppSession;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {

	/** 注册与核准注册打开公共包里的注册页 */
	@Test
	public void registerLinksOpenTheRegisterPages() {
		AppSession.login("13800000001", "246810");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

		login.findViewById(R.id.tv_register).performClick();
		Intent register = shadowOf(login).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), register.getComponent().getClassName());
		assertTrue(register.getBooleanExtra("isRegister", false));
		String path = register.getStringExtra("htmlPath");
		assertTrue(path, path.endsWith("/index.html#/valid"));
		assertTrue(new File(path.substring("file://".length(), path.indexOf('#'))).isFile());
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, register).setup().get();
		assertEquals(path, shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_info)).getLastLoadedUrl());

		assertEquals("核准注册", ((TextView) login.findViewById(R.id.tv_valid_register)).getText().toString());
		login.findViewById(R.id.tv_valid_register).performClick();
		String valid = shadowOf(login).getNextStartedActivity().getStringExtra("htmlPath");
		assertEquals(path + "/1", valid);
	}
}
