// Stands in for the push side of the app's message server: a served MQTT broker (Moquette, from
// Maven Central) started in-process on the port the app names (tcp://…:6000), anonymous as the app
// connects, and the publishing of a "doorbell" to /push/{appKey}/u/{loginName} or
// /push/{appKey}/g/{groupId}. The app ignores the payload and pulls /mchl/getMsgs when it rings.
package com.selvono.stubserver;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttPublishMessage;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 门铃：进程内的 MQTT 服务器，外加按主题发一条提示消息。
 */
final class Doorbell {

	private Server broker;
	/** 发出的门铃（主题），供测试查看 */
	final List<String> rung = new ArrayList<String>();

	void start(int port) throws IOException {
		Properties p = new Properties();
		p.setProperty("host", StubServers.bindHost());
		p.setProperty("port", String.valueOf(port));
		p.setProperty("websocket_port", "disabled");
		p.setProperty("allow_anonymous", "true");
		p.setProperty("persistence_enabled", "false");
		p.setProperty("telemetry_enabled", "false");
		p.setProperty("netty.epoll", "false");
		Server s = new Server();
		s.startServer(new MemoryConfig(p));
		broker = s;
	}

	void stop() {
		if (broker != null) {
			broker.stopServer();
			broker = null;
		}
	}

	/** 往一个主题发门铃 */
	void ring(String topic) {
		synchronized (rung) {
			rung.add(topic);
		}
		Server s = broker;
		if (s == null) {
			return;
		}
		byte[] payload = "{\"type\":\"sync\"}".getBytes(StandardCharsets.UTF_8);
		MqttPublishMessage msg = MqttMessageBuilders.publish().topicName(topic).retained(false)
				.qos(MqttQoS.AT_LEAST_ONCE).payload(Unpooled.copiedBuffer(payload)).build();
		s.internalPublish(msg, "stubserver");
	}
}
