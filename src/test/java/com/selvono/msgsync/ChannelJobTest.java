package com.selvono.msgsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.selvono.im.entity.IMMessage;
import com.selvono.im.manager.MessageHistoryManager;
import com.selvono.stubserver.ImGateway;
import com.selvono.stubserver.StubServers;
import com.selvono.support.AppSession;
import com.selvono.support.ImPeer;

import org.eclipse.paho.android.service.MqttService;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 消息通道：随应用登录登录 IM，MQTT 服务订阅个人、设备与群主题，门铃响后拉取消息；退出 */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private MQTTService svc;

	/** 下一个测试的连接不与这一个的并存 */
	@After
	public void disconnect() {
		if (svc != null) {
			svc.onDestroy();
		}
	}

	private final java.util.List<Intent> started = new java.util.ArrayList<Intent>();

	/** 登录后启动的服务里找 cls */
	private Intent startedService(Class<?> cls) {
		Intent[] found = new Intent[1];
		AppSession.await(() -> {
			Intent i;
			while ((i = shadowOf(app).getNextStartedService()) != null) {
				started.add(i);
			}
			for (Intent s : started) {
				if (cls.getName().equals(s.getComponent().getClassName())) {
					found[0] = s;
				}
			}
			return found[0] != null;
		});
		assertNotNull(cls.getSimpleName() + " not started", found[0]);
		return found[0];
	}

	/** 门铃（MQTT 消息）转成的同步广播个数 */
	private int doorbells() {
		int n = 0;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			String data = i.getStringExtra("data");
			if ("com.selvono.xsimple.pushmsg_crm".equals(i.getAction()) && data != null && data.startsWith("{\"msg\"")) {
				n++;
			}
		}
		return n;
	}

	/** 登录并让登录启动的 MQTT 服务跑起来（系统把 Paho 的服务绑给它），等个人主题订阅上 */
	private MQTTService loginAndConnect() {
		AppSession.login("13800000001", "246810");
		Intent start = startedService(MQTTService.class);
		MqttService paho = Robolectric.buildService(MqttService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
				paho.onBind(new Intent()));
		svc = Robolectric.buildService(MQTTService.class, start).create().startCommand(0, 1).get();
		assertTrue(AppSession.await(() -> {
			StubServers.ring("13800000001");
			return doorbells() > 0;
		}));
		return svc;
	}

	private IMMessage received(String target, String text) {
		IMMessage[] found = new IMMessage[1];
		AppSession.await(() -> {
			for (IMMessage m : MessageHistoryManager.getInstance(app).getMessagesByTarget(target)) {
				if (!m.sendFlag && text.equals(m.content.optString("content"))) {
					found[0] = m;
				}
			}
			return found[0] != null;
		}, 8000);
		return found[0];
	}

	@Test
	public void doorbellPullsMessageFromColleague() {
		loginAndConnect();
		assertFalse(app.getSharedPreferences("msgSyncCenter", 0).getString("httpToken", "").isEmpty());
		assertTrue(StubServers.rung().contains("/push/YOUR_IM_APP_KEY/u/13800000001"));

		int rung = doorbells();
		ImPeer.login("13800000002").sendText("13800000001", "chat", "下午三点开会");
		// 门铃（不是 10 秒的定时器）带来拉取
		assertTrue(AppSession.await(() -> doorbells() > rung, 8000));
		IMMessage m = received("13800000002", "下午三点开会");
		assertNotNull(m);
		assertEquals("13800000002", m.senderId);
		// 拉到的都向服务器确认了
		assertTrue(AppSession.await(() -> StubServers.pending("13800000001").isEmpty()));
	}

	@Test
	public void xmppChannelRingsForMessageFromColleague() {
		AppSession.login("13800000001", "246810");
		// 登录也启动 XMPP 推送服务：以设备号登录 XMPP 服务器，收到的推送转成同步广播
		MsgSyncService xmpp = Robolectric.buildService(MsgSyncService.class, startedService(MsgSyncService.class))
				.create().startCommand(0, 1).get();
		try {
			assertTrue(AppSession.await(xmpp::isAuthenticated, 8000));
			int rung = xmppDoorbells();
			ImPeer.login("13800000002").sendText("13800000001", "chat", "XMPP 也响");
			assertTrue(AppSession.await(() -> xmppDoorbells() > rung, 8000));
			assertNotNull(received("13800000002", "XMPP 也响"));
		} finally {
			xmpp.onDestroy();
		}
	}

	/** XMPP 推送转成的同步广播个数 */
	private int xmppDoorbells() {
		int n = 0;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if ("{\"type\":\"sync\"}".equals(i.getStringExtra("data"))) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void groupTopicRingsForGroupMessage() {
		AppSession.servers();
		ImGateway.Group g = StubServers.addFixedGroup("通道测试群", "13800000001", "13800000002");
		loginAndConnect();
		ImPeer lisi = ImPeer.login("13800000002");
		// 群消息只响群主题的门铃；群主题在取到群列表后才订阅，之前发的只能等定时拉取
		IMMessage[] m = new IMMessage[1];
		for (int k = 0; k < 9 && m[0] == null; k++) {
			int before = doorbells();
			lisi.sendText(g.id, "fixGroup", "群里通知");
			if (AppSession.await(() -> doorbells() > before, 1000)) {
				m[0] = received(g.id, "群里通知");
			}
		}
		assertNotNull(m[0]);
		assertEquals("13800000002", m[0].senderId);
		assertTrue(StubServers.rung().contains("/push/YOUR_IM_APP_KEY/g/" + g.id));
	}

	@Test
	public void logoutStopsChannelAndEndsImSession() {
		loginAndConnect();
		SyncCenter.getInstance(app).logout(null, null);
		// 服务器答应了退出才清掉令牌
		assertTrue(AppSession.await(() -> "".equals(app.getSharedPreferences("msgSyncCenter", 0).getString("httpToken", "x"))));
		assertTrue(app.getSharedPreferences("msgSyncCenter", 0).getBoolean("USER_LOGOUT", false));
		Intent stopped = shadowOf(app).getNextStoppedService();
		assertEquals(MQTTService.class.getName(), stopped.getComponent().getClassName());
		// 服务停下后门铃不再响到应用
		svc.onDestroy();
		svc = null;
		AppSession.await(() -> false, 1000);
		int rung = doorbells();
		StubServers.ring("13800000001");
		AppSession.await(() -> false, 1000);
		assertEquals(rung, doorbells());
	}
}
