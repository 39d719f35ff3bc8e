/*
 * Applies record dialog UI changes on the handler's thread: code 1 writes the message object as
 * the time text, and code 5 releases the player and restores the listen label, icon and time after
 * playback ends.
 */
package com.selvono.access.activity;

import android.os.Handler;
import android.os.Message;

import com.selvono.R;

final class RecordDialogHandler extends Handler {
    final AccessRecordDialog dialog;

    RecordDialogHandler(AccessRecordDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // 实时更新录音时间
                dialog.timeView.setText(String.valueOf(msg.obj));
                break;
            case 5:
                // 播放完成，恢复图标和时间显示
                dialog.releasePlayer();
                dialog.statusView.setText(dialog.mContext.getString(R.string.listen));
                dialog.recordIcon.setImageResource(R.drawable.tab_voice);
                // Shows the stored recorded length again, e.g. 2 minutes 5 seconds gives 02'05''.
                dialog.timeView.setText(String.format("%02d'%02d''", dialog.minutes, dialog.seconds));
                break;
        }
    }
}
