/*
 * Counts down from the dialog's stored minutes and seconds once per second while the dialog state
 * is 3, posting each remaining time to the UI handler as code 1.
 */
package com.selvono.access.activity;

import android.os.Message;

final class RecordTickThread extends Thread {
    final AccessRecordDialog dialog;

    RecordTickThread(AccessRecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // 初始化分秒数值
        int min = dialog.minutes;
        int sec = dialog.seconds;

        while (sec >= 0 && dialog.state == 3) {
            try {
                // 每秒更新一次
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            sec--;
            // Borrow a minute on underflow: starting at 01'00'' the first tick gives sec -1, so it
            // becomes 00'59''. At 00'00'' it gives -1 with no minute left, and the check below
            // ends the loop.
            if (sec == -1 && min > 0) {
                // 秒等于0时分减一并且判断分钟不等于0
                sec = 59;
                min--;
            }

            // 分/秒都不大于0时，结束计时线程
            if (sec < 0) {
                break;
            }

            Message msg = new Message();
            msg.what = 1;
            // 倒计时显示
            msg.obj = String.format("%02d'%02d''", min, sec);
            dialog.uiHandler.sendMessage(msg);
        }
    }
}
