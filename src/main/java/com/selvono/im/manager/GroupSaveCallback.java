/*
 * Caches the given group locally once the save request succeeds, then hands the response to the
 * listener, while a failed save only forwards the error.
 */
package com.selvono.im.manager;

import android.content.Context;

import com.selvono.im.entity.Group;
import com.selvono.msgsync.ResultCallback;

import org.json.JSONObject;

final class GroupSaveCallback implements ResultCallback {
    private final Context context;
    private final Group group;
    private final ResultCallback listener;

    GroupSaveCallback(Context context, Group group, ResultCallback listener) {
        this.context = context;
        this.group = group;
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Caching comes first, so the listener already finds the group in GroupManager.
        GroupManager.getInstance(this.context).cacheGroup(this.group);
        if (this.listener != null) this.listener.onSuccess(response);
    }

    @Override
    public void onError(JSONObject response) {
        if (this.listener != null) this.listener.onError(response);
    }
}
