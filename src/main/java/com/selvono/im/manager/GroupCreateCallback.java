/*
 * When a group is created, caches the new group locally and adds it to the sync collection before
 * passing the response on, while errors pass straight through.
 */
package com.selvono.im.manager;

import android.content.Context;

import com.selvono.im.entity.Group;
import com.selvono.msgsync.ResultCallback;
import com.selvono.msgsync.SyncCenter;

import org.json.JSONObject;

final class GroupCreateCallback implements ResultCallback {
    private final String groupName;
    private final Context context;
    private final ResultCallback listener;

    GroupCreateCallback(String groupName, Context context, ResultCallback listener) {
        this.groupName = groupName;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // The server's result field is used as the group id, empty if absent, and the creator is
        // the logged-in user.
        Group group = new Group(response.optString("result", ""), this.groupName, 2);
        group.creater = SyncCenter.getInstance(this.context).getLoginName();
        GroupManager.getInstance(this.context).cacheGroup(group);
        // Collection items for groups use the key form g/ followed by the id.
        SyncCenter.getInstance(this.context).saveCollectionItem("g/" + group.id);
        if (this.listener != null) this.listener.onSuccess(response);
    }

    @Override
    public void onError(JSONObject response) {
        if (this.listener != null) this.listener.onError(response);
    }
}
