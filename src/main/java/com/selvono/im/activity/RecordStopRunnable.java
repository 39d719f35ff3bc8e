/*
 * Ends a voice recording on the UI thread after RecordTimerTask reaches its limit. It clears the
 * hint, resets the recording UI, restores the record button and hides the recording panel. It then
 * sends the saved file and stops the timer.
 */
package com.selvono.im.activity;

import android.view.View;

import com.selvono.R;
import com.selvono.utils.LogUtil;
import com.selvono.im.util.StreamUtil;

import java.io.File;
import java.io.FileInputStream;

final class RecordStopRunnable implements Runnable {
    
    final RecordTimerTask owner;

    RecordStopRunnable(RecordTimerTask recordTimerTask) {
        this.owner = recordTimerTask;
    }

    @Override
    public final void run() {
        owner.chatActivity.showRecordHint("");
        owner.chatActivity.resetRecordUi();
        owner.chatActivity.btnRecord.setBackgroundResource(R.drawable.voiceanimbg);
        owner.chatActivity.recordLayout.setVisibility(View.GONE);
        try {
            String str = new String(StreamUtil.encode(StreamUtil.readBytes(new FileInputStream(new File(owner.chatActivity.fileSavePath)))));
            // The "60#" prefix carries the fixed length of a recording that the timer cut off at
            // 60 seconds.
            owner.chatActivity.sendMessage("IM_audio", "60#" + owner.chatActivity.fileSavePath);
        } catch (Exception e) {
            // A read failure, such as a missing file, is logged, and no message is sent.
            LogUtil.exception(e);
        }
        // This call sits outside the try, so the timer is cancelled even when sending failed.
        owner.chatActivity.recordTimer.cancel();
    }
}
