/*
 * Completes leaving a group. On success it deletes the local group record, dismisses the loading
 * dialog and closes the group info screen. On error it dismisses the dialog and shows the server
 * response.
 */
package com.selvono.im.activity;

import android.widget.Toast;

import com.selvono.im.manager.GroupManager;
import com.selvono.msgsync.ResultCallback;
import com.selvono.widget.LoadingDialog;

import org.json.JSONObject;

/**
 * 退群结果回调
 */
final class QuitGroupCallback implements ResultCallback {

    final GroupInfoActivity activity;

    private final LoadingDialog dialog;

    QuitGroupCallback(GroupInfoActivity _activity, LoadingDialog dialog) {

        this.activity = _activity;

        this.dialog = dialog;
    }

    @Override
    public final void onSuccess(JSONObject resultObject) {

        GroupManager.getInstance(activity.context);

        // The local record is removed only after the server accepts the request, so a failed
        // request leaves the group in place.
        GroupManager.deleteGroup(activity.targetUser.id);

        dialog.dismiss();

        activity.finish();
    }

    @Override
    public final void onError(JSONObject resultObject) {

        dialog.dismiss();

        Toast.makeText(activity.context, resultObject.toString(), Toast.LENGTH_SHORT).show();
    }
}
