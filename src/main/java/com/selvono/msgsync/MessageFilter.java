package com.selvono.msgsync;

import android.util.Log;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

final class MessageFilter implements org.jivesoftware.smack.b.e {

    MessageFilter(ConnectRunnable outer) {
        this.outer = outer;
    }

    final ConnectRunnable outer;

    @Override
    public final boolean a(Packet packet) {
        Log.v("PushMsg", "所有XMPP消息:" + packet.toXML());
        if (!(packet instanceof Message)) {
            return false;
        }
        Message mess = (Message) packet;
        return mess.a().equals(Message.Type.chat);
    }
}
