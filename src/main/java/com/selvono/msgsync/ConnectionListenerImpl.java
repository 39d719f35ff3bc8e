package com.selvono.msgsync;

import android.util.Log;

final class ConnectionListenerImpl implements org.jivesoftware.smack.s {

    ConnectionListenerImpl(MsgSyncService service) {
        this.service = service;
    }

    final MsgSyncService service;

    @Override
    public final void a() {
    }

    @Override
    public final void b() {
    }

    @Override
    public final void a(Exception e) {
    }

    @Override
    public final void b(Exception e) {
        e.printStackTrace();
        Log.e("PushMsg", "---------connectionClosedOnError");
        service.startConnectThread();
    }
}
