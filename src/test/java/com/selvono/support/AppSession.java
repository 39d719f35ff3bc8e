package com.selvono.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.selvono.R;
import com.selvono.app.login.view.LoginActivity;
import com.selvono.app.other.WebViewActivity;
import com.selvono.data.PreferenceUtils;
import com.selvono.stubserver.StubServers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared test support: the replacement servers, waiting for async work, and the real login
 * through LoginActivity's own fields and button.
 */
public final class AppSession {

	/** the device id servers() gives this host (Settings.Secure.ANDROID_ID) */
	public static final String DEVICE_ID = "0123456789abcdef";

	private static boolean seeded;
	private static Application lastApp;

	private AppSession() {
	}

	/** StubServers.start() + seedDemo() once per JVM; points the fixed-IP settings at this machine. */
	public static synchronized void servers() {
		if (!seeded) {
			StubServers.start();
			StubServers.seedDemo();
			seeded = true;
		}
		thisMachine();
	}

	/**
	 * Without starting any server (e.g. against StubServers run on its own): freshApp(), a device id
	 * for this host, and the fixed-IP settings pointed at this machine (host names of the hosts file).
	 */
	public static void thisMachine() {
		freshApp();
		// 本机的设备标识（设备注册与设备检查用它），主机没有给时给一个
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		if (Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID) == null) {
			Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, DEVICE_ID);
		}
		PreferenceUtils.getInstance().putString("file_server_key", "files.example:8081");
		PreferenceUtils.getInstance().putString("video_server_key", "files.example:8181");
	}

	/**
	 * Robolectric gives each test a new Application, but the app's singletons keep the first one's
	 * state: PreferenceUtils its SharedPreferences (auto-login flag, tokens), FilePathUtils its cache
	 * root, LitePal and the app's database helpers their database file, ActivityStack the old
	 * activities, GaodeMapInstance the first location fix. Drops them once per Application so each
	 * test starts as a fresh install. servers() calls it.
	 */
	public static synchronized void freshApp() {
		Application app = RuntimeEnvironment.getApplication();
		if (app == lastApp) {
			return;
		}
		lastApp = app;
		drop("com.selvono.data.PreferenceUtils", "instance");
		drop("com.selvono.net.FilePathUtils", "cacheRoot");
		drop("org.litepal.crud.LitePalDatabase", "sHelper");
		drop("com.selvono.data.db.AppDatabaseHelper", "instance");
		drop("com.selvono.data.db.KndNodDatabase", "instance");
		drop("com.selvono.data.db.LogDatabaseHelper", "instance");
		drop("com.selvono.im.manager.UserManager", "instance");
		// IM：同步中心（它的 context 用来发门铃广播、存令牌）和 im.db、msgsync.db 上的单例
		renewSyncCenter(app);
		drop("com.selvono.msgsync.MsgSyncDbHelper", "instance");
		drop("com.selvono.im.database.ImDatabaseHelper", "instance");
		drop("com.selvono.im.database.DatabaseManager", "instance");
		drop("com.selvono.im.manager.MessageHistoryManager", "instance");
		drop("com.selvono.im.manager.NoticeManager", "instance");
		drop("com.selvono.im.manager.GroupManager", "instance");
		drop("com.selvono.im.manager.ContactManager", "instance");
		drop("com.selvono.im.manager.IMFileManager", "instance");
		try {
			Field notices = Class.forName("com.selvono.im.manager.NoticeManager").getDeclaredField("noticeCache");
			notices.setAccessible(true);
			((java.util.Map<?, ?>) notices.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		drop("com.selvono.utils.ActivityStack", "activityStack");
		drop("com.selvono.access.gaodemap.GaodeMapInstance", "sInstance");
		try {
			Field tables = Class.forName("org.litepal.crud.LitePalDatabase").getDeclaredField("sTables");
			tables.setAccessible(true);
			((java.util.Map<?, ?>) tables.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * AppContext.onCreate has already set the message broadcast and the logout listener on the
	 * SyncCenter left from the last Application: make a new one on this Application with the same two.
	 */
	private static void renewSyncCenter(Application app) {
		try {
			Field inst = com.selvono.msgsync.SyncCenter.class.getDeclaredField("instance");
			inst.setAccessible(true);
			Object old = inst.get(null);
			if (old == null) {
				return;
			}
			Field prefs = com.selvono.msgsync.SyncCenter.class.getDeclaredField("prefs");
			Field listener = com.selvono.msgsync.SyncCenter.class.getDeclaredField("logoutListener");
			prefs.setAccessible(true);
			listener.setAccessible(true);
			String callback = ((android.content.SharedPreferences) prefs.get(old)).getString("msgCallback", "");
			inst.set(null, null);
			com.selvono.msgsync.SyncCenter fresh = com.selvono.msgsync.SyncCenter.getInstance(app);
			fresh.setMsgCallback(callback);
			fresh.setLogoutListener((com.selvono.msgsync.LogoutListener) listener.get(old));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void drop(String className, String field) {
		try {
			Field f = Class.forName(className).getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot reset " + className + "." + field, e);
		}
	}

	/** Idles the main looper until cond holds or 10 s have passed. */
	public static boolean await(BooleanSupplier cond) {
		return await(cond, 10000);
	}

	public static boolean await(BooleanSupplier cond, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
	}

	/**
	 * Drops the activity starts recorded so far (Robolectric keeps one list for the whole app, and
	 * the login's parallel callbacks may open the home more than once).
	 */
	public static void forgetStarted() {
		shadowOf(Looper.getMainLooper()).idle();
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// 丢弃
		}
	}

	/**
	 * The real login: opens LoginActivity, types phone and code, taps 登录, and waits until the home
	 * WebViewActivity is started. Returns that activity (created, started, resumed).
	 */
	public static Activity login(String phone, String code) {
		servers();
		return login(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone, code);
	}

	/** The same on a LoginActivity already on screen; starts no server. */
	public static Activity login(final LoginActivity login, String phone, String code) {
		((EditText) login.findViewById(R.id.et_login_name)).setText(phone);
		((EditText) login.findViewById(R.id.et_code)).setText(code);
		login.findViewById(R.id.btn_login).performClick();
		final Intent[] home = new Intent[1];
		boolean started = await(() -> {
			Intent next = shadowOf(login).peekNextStartedActivity();
			if (next != null && next.getComponent() != null
					&& WebViewActivity.class.getName().equals(next.getComponent().getClassName())) {
				home[0] = next;
				return true;
			}
			return false;
		}, 20000);
		if (!started) {
			throw new AssertionError("login of " + phone + " did not reach the home WebViewActivity");
		}
		forgetStarted();
		return Robolectric.buildActivity(WebViewActivity.class, home[0]).setup().get();
	}

	/**
	 * The next activity start after idling, passing over a late repeat of the login's own home
	 * opening (a login callback that ends after login() returned may open the home once more).
	 */
	public static Intent nextStarted(Activity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(activity).getNextStartedActivity();
		while (next != null && next.getComponent() != null && next.getExtras() != null && next.getExtras().size() == 1
				&& WebViewActivity.class.getName().equals(next.getComponent().getClassName())
				&& String.valueOf(next.getStringExtra("htmlPath")).endsWith("/package/home/index.html")) {
			next = shadowOf(activity).getNextStartedActivity();
		}
		return next;
	}

	/** 等页面收到 count 次名为 name 的回调，按先后返回各次的参数（主线程的任务逐个执行，一次不漏） */
	public static List<String> awaitHeard(android.webkit.WebView web, String name, int count) {
		List<String> out = new ArrayList<String>();
		String[] seen = { shadowOf(web).getLastLoadedUrl() };
		long end = System.currentTimeMillis() + 10000;
		while (out.size() < count && System.currentTimeMillis() < end) {
			while (!shadowOf(Looper.getMainLooper()).isIdle()) {
				shadowOf(Looper.getMainLooper()).runOneTask();
				String u = shadowOf(web).getLastLoadedUrl();
				if (u != null && !u.equals(seen[0]) && u.startsWith("javascript:" + name + "('")) {
					out.add(u.substring(name.length() + 13, u.lastIndexOf("')")));
				}
				seen[0] = u;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		return out;
	}
}
