/*
 * Completes a message send: on both results it drops the message from the in-flight map, and on
 * success it also estimates the offset between the server and local clocks.
 */
package com.selvono.im.manager;

import com.selvono.im.entity.IMMessage;
import com.selvono.im.util.FileNameGenerator;
import com.selvono.msgsync.ResultCallback;

import java.util.Date;

import org.json.JSONObject;

final class MessageSendCallback implements ResultCallback {
    private final IMMessage message;
    private final long startTime;
    private final ResultCallback listener;

    MessageSendCallback(IMMessage message, long startTime, ResultCallback listener) {
        this.message = message;
        this.startTime = startTime;
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject response) {
        IMMsgCenter.sendingMessages.remove(message.localId);
        Date serverTime = FileNameGenerator.parseDate(response.optString("sendTime", "2015-09-21 16:03:50"));
        long responseTime = System.currentTimeMillis() - this.startTime;
        // The offset is server time minus local now plus half the round trip. For example, a
        // server time of 10000 ms, a local now of 9000 and a round trip of 400 give 1000 + 200 =
        // 1200 ms.
        IMMsgCenter.timeOffset = serverTime.getTime() - new Date().getTime() + responseTime / 2;
        if (this.listener != null) this.listener.onSuccess(response);
    }

    @Override
    public void onError(JSONObject response) {
        IMMsgCenter.sendingMessages.remove(message.localId);
        if (this.listener != null) this.listener.onError(response);
    }
}
