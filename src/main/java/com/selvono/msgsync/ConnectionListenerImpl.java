package com.selvono.msgsync;

import android.util.Log;

final class ConnectionListenerImpl extends org.jivesoftware.smack.AbstractConnectionListener {

    ConnectionListenerImpl(MsgSyncService service) {
        this.service = service;
    }

    final MsgSyncService service;

    @Override
    public final void connectionClosed() {
    }

    @Override
    public final void reconnectionSuccessful() {
    }

    @Override
    public final void reconnectionFailed(Exception e) {
    }

    @Override
    public final void connectionClosedOnError(Exception e) {
        e.printStackTrace();
        Log.e("PushMsg", "---------connectionClosedOnError");
        service.startConnectThread();
    }
}
