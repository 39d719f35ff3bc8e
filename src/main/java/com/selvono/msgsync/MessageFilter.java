package com.selvono.msgsync;

import android.util.Log;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

final class MessageFilter implements org.jivesoftware.smack.filter.PacketFilter {

    MessageFilter(ConnectRunnable outer) {
        this.outer = outer;
    }

    final ConnectRunnable outer;

    @Override
    public final boolean accept(Packet packet) {
        Log.v("PushMsg", "所有XMPP消息:" + packet.toXML());
        if (!(packet instanceof Message)) {
            return false;
        }
        Message mess = (Message) packet;
        return mess.getType().equals(Message.Type.chat);
    }
}
