/*
 * Shows a chat notification for the receiver's pending push message when message code 1 arrives.
 * It reads receiver.context and receiver.pendingMessage directly, so both must be set before code
 * 1 is sent; other codes only reach the base handler.
 */
package com.selvono.receiver;

import android.app.KeyguardManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import com.selvono.im.entity.IMMessage;
import com.selvono.im.util.Util;

import org.json.JSONObject;

final class PushMessageHandler extends Handler {

    final PushMsgReceiver receiver;

    PushMessageHandler(final PushMsgReceiver receiver) {
        super();
        this.receiver = receiver;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                AudioManager audioManager = (AudioManager) receiver.context.getSystemService(Context.AUDIO_SERVICE);
                audioManager.getRingerMode();
                // Acts only while the keyguard restricts input; otherwise nothing is shown.
                if (((KeyguardManager) receiver.context.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode()) {
                    // parse returns null for a repeated message already in history, and it may
                    // save the sender or cache a group before the do-not-disturb check.
                    IMMessage imMessage = PushMsgReceiver.parse(receiver.context,receiver.pendingMessage);

                    // The do-not-disturb preference suppresses only the notification, not the
                    // parsing done above.
                    if (!PushMsgReceiver.getDNDFalg(receiver.context)) {
                        JSONObject content = receiver.pendingMessage.optJSONObject("msgContent");
                        String type = content.optString("type", "");
                        String title = content.optString("title", "");
                        Util.notifyChatMsg(receiver.context, imMessage, type, title, "您有新的消息，是否前往消息中心处理？");
                    }
                }
            }

        }
        super.handleMessage(msg);
    }
}
