package com.selvono;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.selvono.app.login.view.LoginActivity;
import com.selvono.app.other.WelcomeActivity;
import com.selvono.support.AppSession;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as the launcher does: WelcomeActivity under the manifest's AppContext, in
 * Robolectric, against the replacement servers already running on their own (StubServers' main; this
 * starts none). Then the login screen; with -Dlogin.phone and -Dlogin.code it logs in through it to
 * the home page. Prints what is on screen: each view's class, id name and text.
 */
public final class AppRun {

	private AppRun() {
	}

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Session.class);
		for (Failure f : result.getFailures()) {
			System.err.println(f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** The run itself, inside Robolectric's sandbox. */
	@RunWith(RobolectricTestRunner.class)
	public static class Session {
		@Test
		public void run() {
			AppSession.thisMachine();
			Activity shown = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			dump(shown);
			// 没有设自动登录时 2 秒后打开登录页
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
				shown = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
				dump(shown);
			}
			String phone = System.getProperty("login.phone");
			if (phone != null && shown instanceof LoginActivity) {
				try {
					shown = AppSession.login((LoginActivity) shown, phone, System.getProperty("login.code", ""));
				} finally {
					if (ShadowToast.getTextOfLatestToast() != null) {
						System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
					}
				}
				dump(shown);
			}
		}
	}

	static void dump(Activity activity) {
		System.out.println("== " + activity.getClass().getName());
		dump(activity.getWindow().getDecorView(), "");
		System.out.println();
	}

	private static void dump(View v, String indent) {
		StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
		if (v.getId() != View.NO_ID) {
			try {
				line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
			} catch (RuntimeException e) {
				line.append(" #").append(v.getId());
			}
		}
		if (v.getVisibility() != View.VISIBLE) {
			line.append(v.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			line.append(" \"").append(t.getText()).append('"');
			if (t.getText().length() == 0 && t.getHint() != null) {
				line.append(" hint \"").append(t.getHint()).append('"');
			}
		}
		if (v instanceof WebView) {
			line.append(" url ").append(shadowOf((WebView) v).getLastLoadedUrl());
		}
		System.out.println(line);
		if (v instanceof ViewGroup && !(v instanceof WebView)) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				dump(g.getChildAt(i), indent + "  ");
			}
		}
	}
}
