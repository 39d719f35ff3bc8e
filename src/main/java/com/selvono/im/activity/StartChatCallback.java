/*
 * Opens the new group chat once the server creates it. The returned result string becomes the chat
 * id, with type 2. CLEAR_TOP removes any activities above an existing chat screen in the task. The
 * loading dialog is dismissed in both outcomes, and errors show the server response.
 */
package com.selvono.im.activity;

import android.content.Intent;
import android.widget.Toast;

import com.selvono.msgsync.ResultCallback;
import com.selvono.widget.LoadingDialog;

import org.json.JSONObject;

/**
 * 发起群聊结果回调
 */
final class StartChatCallback implements ResultCallback {

    final GroupInfoActivity activity;

    private final LoadingDialog dialog;

    StartChatCallback(GroupInfoActivity _activity, LoadingDialog dialog) {

        this.activity = _activity;

        this.dialog = dialog;
    }

    @Override
    public final void onSuccess(JSONObject resultObject) {

        Intent intent = new Intent(activity.context, ChatActivity.class);

        // A response without a result field gives an empty id.
        intent.putExtra("id", resultObject.optString("result", ""));

        intent.putExtra("type", 2);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        activity.startActivity(intent);

        dialog.dismiss();
    }

    @Override
    public final void onError(JSONObject resultObject) {

        dialog.dismiss();

        Toast.makeText(activity.context, resultObject.toString(), Toast.LENGTH_SHORT).show();
    }
}
