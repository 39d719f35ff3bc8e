package com.selvono.msgsync;

import android.util.Log;

final class ReceiptListenerImpl implements org.jivesoftware.smackx.receipts.ReceiptReceivedListener {

    ReceiptListenerImpl(MsgSyncService service) {
        this.service = service;
    }

    final MsgSyncService service;

    @Override
    public final void onReceiptReceived(String fromJid, String toJid, String id) {
        Log.d("msg_state", "got delivery receipt for " + id);
    }
}
