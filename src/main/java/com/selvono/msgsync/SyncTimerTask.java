package com.selvono.msgsync;

import java.util.TimerTask;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smackx.ping.packet.Ping;

final class SyncTimerTask extends TimerTask {

    SyncTimerTask(MsgSyncService service) {
        this.service = service;
    }

    final MsgSyncService service;

    @Override
    public final void run() {
        if (service.volidateNet()) {
            if (!service.isAuthenticated()) {
                service.startConnectThread();
            } else {
                try {
                    Ping ping = new Ping();
                    ping.setType(IQ.Type.GET);
                    ping.setTo(service.prefs.getString("XMPP_HOST", ""));
                    if (service.connection != null) {
                        service.connection.sendPacket(ping);
                    }
                } catch (Exception e) {
                    service.startConnectThread();
                }
            }
        }
    }
}
