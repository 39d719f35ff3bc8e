/*
 * Starts MQTTService once, then sets a repeating alarm that restarts it every five minutes, using
 * the owner's context for both the service intent and the alarm manager.
 */
package com.selvono.msgsync;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

final class AlarmStarter implements Runnable {

    final MqttServiceController owner;
    
    AlarmStarter(MqttServiceController controller) {
        this.owner = controller;
    }

	@Override
	public final void run() {
		AlarmManager alarmMgr = (AlarmManager) owner.context
				.getSystemService(Context.ALARM_SERVICE);
		long millis = SystemClock.elapsedRealtime();	// 不关闭手机再次开启，还是返回当前系统启动开始的时分秒。
		Intent i = new Intent(owner.context, MQTTService.class);
		owner.context.startService(i);
		// 1000 * 60 * 5 = 300,000 ms, and the first trigger is now; request code 0 and the bare
		// intent match the PendingIntent that logout cancels.
		alarmMgr.setRepeating(AlarmManager.ELAPSED_REALTIME, millis,
				1000 * 60 * 5, PendingIntent.getService(owner.context, 0, i,
						PendingIntent.FLAG_UPDATE_CURRENT));
	}
}
