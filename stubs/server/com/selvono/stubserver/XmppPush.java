// Stands in for the XMPP side of the app's message server (test.im.example:5230): a small XMPP
// server for one job, the push. The app connects without TLS (SecurityMode.disabled), which the
// served Java XMPP server (Apache Vysper 0.7) refuses: it offers SASL only after STARTTLS. This one
// speaks the client stream: SASL PLAIN, resource binding, session, presence and ping. Its accounts are
// the devices that hold an IM session: the app logs in with its device id and the fixed password its
// login hands it. A doorbell is a chat message that carries JSON under the Jive property "properties";
// the app then pulls /mchl/getMsgs.
package com.selvono.stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * XMPP 推送：账号是有 IM 会话的设备，密码是登录时给应用的 111111；按设备发门铃。
 */
final class XmppPush {

	static final String PASSWORD = "111111";
	private static final String SASL_NS = "urn:ietf:params:xml:ns:xmpp-sasl";

	private final ImGateway im;
	private final String domain;
	private ServerSocket server;
	private final List<Client> clients = new CopyOnWriteArrayList<Client>();
	private final AtomicLong ids = new AtomicLong();

	XmppPush(ImGateway im, String domain) {
		this.im = im;
		this.domain = domain;
	}

	void start(String host, int port) throws IOException {
		final ServerSocket s = new ServerSocket();
		s.setReuseAddress(true);
		s.bind(new InetSocketAddress(host, port));
		server = s;
		daemon(new Runnable() {
			@Override
			public void run() {
				while (!s.isClosed()) {
					try {
						final Client c = new Client(s.accept());
						clients.add(c);
						daemon(c);
					} catch (IOException e) {
						return;
					}
				}
			}
		});
	}

	void stop() {
		try {
			if (server != null) {
				server.close();
			}
		} catch (IOException ignored) {
		}
		for (Client c : clients) {
			c.close();
		}
		clients.clear();
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "stubserver-xmpp");
		t.setDaemon(true);
		t.start();
	}

	/** 给一台设备（在线的每个资源）发门铃 */
	void ring(String device, String json) {
		for (Client c : clients) {
			if (c.available && device.equals(c.user)) {
				c.send("<message to='" + esc(c.user + "@" + domain + "/" + c.resource) + "' from='" + esc(domain)
						+ "' type='chat' id='push" + ids.incrementAndGet() + "'>"
						+ "<properties xmlns='http://www.jivesoftware.com/xmlns/xmpp/properties'><property>"
						+ "<name>properties</name><value type='string'>" + esc(json) + "</value></property>"
						+ "</properties></message>");
			}
		}
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;")
				.replace("\"", "&quot;");
	}

	/** 一个顶层节：名字、命名空间、属性、子元素与文字 */
	static final class Element {
		String name;
		String ns;
		final Map<String, String> attrs = new LinkedHashMap<String, String>();
		final List<Element> children = new ArrayList<Element>();
		final StringBuilder text = new StringBuilder();

		Element child(String childName) {
			for (Element e : children) {
				if (e.name.equals(childName)) {
					return e;
				}
			}
			return null;
		}
	}

	/** 一条客户端连接 */
	final class Client implements Runnable {
		private final Socket socket;
		private Writer out;
		String user;
		String resource;
		boolean authenticated;
		volatile boolean available;

		Client(Socket socket) {
			this.socket = socket;
		}

		@Override
		public void run() {
			try {
				InputStream in = socket.getInputStream();
				out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
				XMLInputFactory f = XMLInputFactory.newInstance();
				boolean restart = true;
				while (restart) {
					restart = stream(f.createXMLStreamReader(in, "UTF-8"));
				}
			} catch (Exception e) {
				// 连接断了
			} finally {
				close();
			}
		}

		/** 读一个流；SASL 成功后客户端重开流时返回 true */
		private boolean stream(XMLStreamReader r) throws XMLStreamException {
			while (r.hasNext()) {
				int ev = r.next();
				if (ev == XMLStreamConstants.END_ELEMENT) {
					send("</stream:stream>");
					return false;
				}
				if (ev != XMLStreamConstants.START_ELEMENT) {
					continue;
				}
				if ("stream".equals(r.getLocalName())) {
					send("<?xml version='1.0'?><stream:stream xmlns='jabber:client' "
							+ "xmlns:stream='http://etherx.jabber.org/streams' from='" + esc(domain) + "' id='s"
							+ ids.incrementAndGet() + "' version='1.0'><stream:features>"
							+ (authenticated ? "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/>"
									+ "<session xmlns='urn:ietf:params:xml:ns:xmpp-session'/>"
									: "<mechanisms xmlns='" + SASL_NS + "'><mechanism>PLAIN</mechanism></mechanisms>")
							+ "</stream:features>");
					continue;
				}
				if (handle(read(r))) {
					return true;
				}
			}
			return false;
		}

		private Element read(XMLStreamReader r) throws XMLStreamException {
			Element e = new Element();
			e.name = r.getLocalName();
			e.ns = r.getNamespaceURI();
			for (int i = 0; i < r.getAttributeCount(); i++) {
				e.attrs.put(r.getAttributeLocalName(i), r.getAttributeValue(i));
			}
			while (true) {
				int ev = r.next();
				if (ev == XMLStreamConstants.START_ELEMENT) {
					e.children.add(read(r));
				} else if (ev == XMLStreamConstants.CHARACTERS || ev == XMLStreamConstants.CDATA) {
					e.text.append(r.getText());
				} else if (ev == XMLStreamConstants.END_ELEMENT) {
					return e;
				}
			}
		}

		/** 处理一节；SASL 成功（流要重开）时返回 true */
		private boolean handle(Element e) {
			if ("auth".equals(e.name)) {
				String[] parts = "PLAIN".equals(e.attrs.get("mechanism"))
						? new String(Base64.getDecoder().decode(e.text.toString().trim()), StandardCharsets.UTF_8)
								.split("\0", -1)
						: new String[0];
				if (parts.length == 3 && PASSWORD.equals(parts[2]) && im.hasDevice(parts[1])) {
					user = parts[1];
					authenticated = true;
					send("<success xmlns='" + SASL_NS + "'/>");
					return true;
				}
				send("<failure xmlns='" + SASL_NS + "'><not-authorized/></failure>");
			} else if ("iq".equals(e.name) && authenticated) {
				iq(e);
			} else if ("presence".equals(e.name) && authenticated && e.attrs.get("to") == null) {
				available = !"unavailable".equals(e.attrs.get("type"));
			}
			return false;
		}

		private void iq(Element e) {
			String type = e.attrs.get("type");
			if (!"get".equals(type) && !"set".equals(type)) {
				return;
			}
			String id = esc(String.valueOf(e.attrs.get("id")));
			Element bind = e.child("bind");
			if (bind != null) {
				Element res = bind.child("resource");
				resource = res != null && res.text.length() > 0 ? res.text.toString() : "r" + ids.incrementAndGet();
				send("<iq type='result' id='" + id + "'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><jid>"
						+ esc(user + "@" + domain + "/" + resource) + "</jid></bind></iq>");
			} else if (e.child("session") != null || e.child("ping") != null) {
				send("<iq type='result' id='" + id + "' from='" + esc(domain) + "'/>");
			} else {
				send("<iq type='error' id='" + id + "' from='" + esc(domain) + "'><error type='cancel'>"
						+ "<service-unavailable xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
			}
		}

		synchronized void send(String xml) {
			try {
				out.write(xml);
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			available = false;
			clients.remove(this);
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}
}
