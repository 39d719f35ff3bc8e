package com.selvono.msgsync;

import android.util.Log;

import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;
import org.json.JSONException;
import org.json.JSONObject;

final class PacketListenerImpl implements PacketListener {

    PacketListenerImpl(MsgSyncService service) {
        this.service = service;
    }

    final MsgSyncService service;

    @Override
    public final void processPacket(Packet packet) {
        if (packet != null) {
            try {
                JSONObject d = new JSONObject(JivePropertiesManager.getProperty(packet, "properties")
                        .toString());
                Log.d("PushMsg", "推送消息：" + d);
                service.syncCenter.broadcastPush(d);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
