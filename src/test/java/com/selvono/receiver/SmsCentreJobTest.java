package com.selvono.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.selvono.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmsCentreJobTest {

	/** SMS-DELIVER：短信中心 +8613800210500，发信人 +8613800000001，正文 "hi" */
	private static byte[] pdu() {
		String hex = "0891683108200105F0" + "04" + "0D91683108000000F1" + "0000" + "62101241000000" + "02E834";
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	@Test
	public void incomingSmsStoresServiceCentreNumber() {
		Application app = RuntimeEnvironment.getApplication();
		// 没有 pdus 的广播被忽略
		app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", AppUtils.getPhone(app));

		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		sms.putExtra("pdus", new Object[] { pdu() });
		app.sendBroadcast(sms);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("+8613800210500", AppUtils.getPhone(app));
	}
}
