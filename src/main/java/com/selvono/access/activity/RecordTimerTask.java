/*
 * Counts recording time up by one second per run, writing it straight into the dialog's shared
 * minutes and seconds and posting the formatted text as code 1.
 */
package com.selvono.access.activity;

import android.os.Message;

import java.util.TimerTask;

final class RecordTimerTask extends TimerTask{
	final AccessRecordDialog dialog;
	
	RecordTimerTask(AccessRecordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		// 秒增加1
		dialog.seconds = dialog.seconds + 1;
		// 秒等于60，分增加1
		if (dialog.seconds == 60) {
			dialog.seconds = 0;
			dialog.minutes = dialog.minutes + 1;
		}

		Message msg = new Message();
		msg.what = 1;
		msg.obj = String.format("%02d'%02d''", dialog.minutes, dialog.seconds);
		dialog.uiHandler.sendMessage(msg);
	}
}
