package com.selvono.msgsync;

import android.util.Log;

import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.w;
import org.json.JSONException;
import org.json.JSONObject;

final class PacketListenerImpl implements w {

    PacketListenerImpl(MsgSyncService service) {
        this.service = service;
    }

    final MsgSyncService service;

    @Override
    public final void a(Packet packet) {
        if (packet != null) {
            try {
                JSONObject d = new JSONObject(packet.getProperty("properties")
                        .toString());
                Log.d("PushMsg", "推送消息：" + d);
                service.syncCenter.broadcastPush(d);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
