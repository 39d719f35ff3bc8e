/*
 * Relays MediaPlayer playback completion to the record dialog by posting message code 5, which the
 * dialog's handler treats as playback finished.
 */
package com.selvono.access.activity;

import android.media.MediaPlayer;

final class RecordCompletionListener implements MediaPlayer.OnCompletionListener {
    final AccessRecordDialog dialog;

    RecordCompletionListener(AccessRecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        //发送handle消息
        dialog.uiHandler.sendEmptyMessage(5);
    }
}
