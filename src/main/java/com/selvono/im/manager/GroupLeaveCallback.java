/*
 * After a successful leave request, optionally removes the group from the local cache and the sync
 * collection, then forwards the response, while errors are only forwarded.
 */
package com.selvono.im.manager;

import android.content.Context;

import com.selvono.im.entity.Group;
import com.selvono.msgsync.ResultCallback;
import com.selvono.msgsync.SyncCenter;

import org.json.JSONObject;

final class GroupLeaveCallback implements ResultCallback {
    /**
     * When false, a successful leave keeps the local group and its collection item.
     */
    private final boolean clearLocal;
    private final Context context;
    private final Group group;
    private final ResultCallback listener;

    GroupLeaveCallback(boolean clearLocal, Context context, Group group, ResultCallback listener) {
        this.clearLocal = clearLocal;
        this.context = context;
        this.group = group;
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (clearLocal) {
            GroupManager.getInstance(context).deleteGroup(group.id);
            // The key g/ plus the id matches how GroupCreateCallback adds the group to the
            // collection.
            SyncCenter.getInstance(context).removeCollectionItem("g/" + group.id);
        }
        if (listener != null) listener.onSuccess(response);
    }

    @Override
    public void onError(JSONObject response) {
        if (listener != null) listener.onError(response);
    }
}
