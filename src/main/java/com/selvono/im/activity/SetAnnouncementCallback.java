/*
 * Applies a new group announcement locally only after the server accepts it, updating both the
 * shown text and the activity's notice field. On error the server response is shown and nothing
 * changes.
 */
package com.selvono.im.activity;

import android.widget.Toast;

import com.selvono.msgsync.ResultCallback;

import org.json.JSONObject;

/**
 * 设置群公告结果回调
 */
final class SetAnnouncementCallback implements ResultCallback {

    final GroupInfoActivity activity;

    private final String text;

    SetAnnouncementCallback(GroupInfoActivity _activity, String text) {

        this.activity = _activity;

        // The text is kept from the request so that onSuccess can apply it; the server response
        // itself is not read.
        this.text = text;
    }

    @Override
    public final void onSuccess(JSONObject resultObject) {

        activity.noticeText.setText(text);

        activity.notice = text;
    }

    @Override
    public final void onError(JSONObject resultObject) {

        Toast.makeText(activity.context, resultObject.toString(), Toast.LENGTH_SHORT).show();
    }
}
