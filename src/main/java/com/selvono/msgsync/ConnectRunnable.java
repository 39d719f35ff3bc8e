package com.selvono.msgsync;

import android.util.Log;

import java.util.Timer;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.disco.ServiceDiscoveryManager;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;

final class ConnectRunnable implements Runnable {
	
    ConnectRunnable(MsgSyncService service) {
        this.service = service;
    }

    final MsgSyncService service;

    @Override
    public final void run() {
        if (!(service.connecting || !service.volidateNet() || service.isAuthenticated())) {
            service.connecting = true;
            try {
                Log.d("PushMsg", "－－－－－connect－－－－－");
                if (service.connection == null) {
                    service.initConnection();
                }
                service.connection.connect();

                if (service.connectionListener != null) {
                	service.connection.removeConnectionListener(service.connectionListener);
                }
                service.connection.addConnectionListener(service.connectionListener);
                
                ServiceDiscoveryManager sdm = ServiceDiscoveryManager.getInstanceFor(service.connection);
                sdm.addFeature("http://jabber.org/protocol/disco#info");

                // 当连上sever后，发送ping消息的最小时间间隔(10s)
                PingManager.getInstanceFor(service.connection).setPingInterval(10);
                DeliveryReceiptManager receiptManager = DeliveryReceiptManager.getInstanceFor(service.connection);
                receiptManager.enableAutoReceipts();
                receiptManager.addReceiptReceivedListener(new ReceiptListenerImpl(service));

                if (!service.connection.isAuthenticated()) {
                    String app = service.prefs.getString("XMPP_USERNAME", "");
                    String pwd = service.prefs.getString("XMPP_PASSWORD", "111111");
                    service.connection.login(app, pwd, "Android");
                }
                if (service.packetListener != null) {
                	service.connection.removePacketListener(service.packetListener);
                }
                service.connection.addPacketListener(service.packetListener, new MessageFilter(this));
                Presence presence = new Presence(Presence.Type.available);
                service.connection.sendPacket(presence);
                if (service.timer != null) {
                    service.timer.cancel();
                }
                service.timer = new Timer();
                service.timer.schedule(new SyncTimerTask(service), 30 * 1000, 30 * 1000);
                service.retryDelayMs = 1000;
                Log.d("PushMsg", "－－－－－success－－－－－");
            } catch (Exception e) {
                e.printStackTrace();
                
                try {
                    Thread.sleep((long)service.retryDelayMs);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                service.retryDelayMs += 1000;
                if (service.volidateNet()) {
                    service.startConnectThread();
                }
            }
            service.connecting = false;
        }
    }

}
