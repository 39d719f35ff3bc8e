package com.selvono.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import com.selvono.R;
import com.selvono.net.FilePathUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CrashCaptureJobTest {

	private static String read(File f) throws Exception {
		return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
	}

	@Test
	public void crashIsLoggedOnceAndAppRelaunched() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertSame(CrashHandler.getInstance(), handler);
		File log = new File(FilePathUtils.getInstance().getDefaultLogFileName(app));

		handler.uncaughtException(Thread.currentThread(), new IllegalStateException("第一次崩溃"));
		long end = System.currentTimeMillis() + 10000;
		while (!read(log).contains("第一次崩溃") && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		String text = read(log);
		assertTrue(text.startsWith("time="));
		assertTrue(text.contains("crash====") && text.contains("java.lang.IllegalStateException: 第一次崩溃"));
		while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertEquals(app.getString(R.string.crash_toast), ShadowToast.getTextOfLatestToast());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm relaunch = alarms.getNextScheduledAlarm();
		assertNotNull(relaunch);
		assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
				shadowOf(relaunch.operation).getSavedIntent().getComponent());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

		// 之后的崩溃不再写日志
		handler.uncaughtException(Thread.currentThread(), new IllegalStateException("第二次崩溃"));
		Thread.sleep(300);
		assertFalse(read(log).contains("第二次崩溃"));
	}
}
