/*
 * Callback for the mark-as-read request that only logs the result: success and failure each write
 * one error-level log line, and neither changes the adapter or any message.
 */
package com.selvono.im.adapter;

import android.util.Log;

import com.selvono.msgsync.ResultCallback;

import org.json.JSONObject;

// 发送已读请求的回调
final class ReadStatusCallback implements ResultCallback {
    final ChatMsgAdapter adapter;

    ReadStatusCallback(ChatMsgAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onSuccess(JSONObject response){
        Log.e("unread_messages", "消息标记为已读成功");
    }

    @Override
    public final void onError(JSONObject response){
        Log.e("unread_messages", "消息标记为已读失败");
    }
}
