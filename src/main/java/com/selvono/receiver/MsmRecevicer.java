/*
 * Rebuilds each incoming SMS from the pdus extra and stores its service-center address in
 * preferences under phone_number. Any exception, including a missing extras bundle, is swallowed.
 */
package com.selvono.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.selvono.data.PreferenceUtils;

public class MsmRecevicer extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        try{
            Bundle bundle = intent.getExtras();
            Object[] object = (Object[])bundle.get("pdus");
            for (Object message : object) {
                SmsMessage msg = SmsMessage.createFromPdu((byte[]) message);
                //消息发送者的手机号
                String phoneNum = msg.getDisplayOriginatingAddress();
                //消息中心的号码，也就是短信服务商所在的服务器的号码
                String phoneddr = msg.getServiceCenterAddress();
                String body = msg.getMessageBody();
                // Every PDU writes the same key, so for a multi-part message the last part's value
                // remains.
                PreferenceUtils.getInstance().putString("phone_number",phoneddr);
            }
        }catch (Exception e) {
        }
    }
}
