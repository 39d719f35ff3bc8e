package com.selvono.msgsync;

import android.util.Log;

final class ReceiptListenerImpl implements org.jivesoftware.smackx.receipts.c {

    ReceiptListenerImpl(MsgSyncService service) {
        this.service = service;
    }

    final MsgSyncService service;

    @Override
    public final void a(String id) {
        Log.d("msg_state", "got delivery receipt for " + id);
    }
}
