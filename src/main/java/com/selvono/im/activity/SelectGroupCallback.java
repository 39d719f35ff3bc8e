/*
 * Fills the group picker from a server response. It empties the activity's groups list, adds a
 * type-2 Group for each object in the "list" array, and tells the adapter to redraw. On error it
 * toasts the raw response JSON.
 */
package com.selvono.im.activity;

import com.selvono.im.entity.Group;
import com.selvono.msgsync.ResultCallback;
import com.selvono.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

final class SelectGroupCallback implements ResultCallback {

    final SelectGroupActivity selectGroupActivity;

    SelectGroupCallback(SelectGroupActivity selectGroup) {
        this.selectGroupActivity = selectGroup;
    }

    @Override
    public final void onSuccess(JSONObject result) {
        JSONArray list = result.optJSONArray("list");
        // Clearing before parsing means a missing "list" leaves the picker empty rather than
        // showing old entries.
        selectGroupActivity.groups.clear();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject groupObject = list.optJSONObject(i);
            // Non-object entries are skipped, and a missing id or name becomes an empty string.
            if (groupObject != null) {
                String groupId = groupObject.optString("id", "");
                String groupName = groupObject.optString("name", "");
                selectGroupActivity.groups.add(new Group(groupId, groupName, 2));
            }
        }
        selectGroupActivity.groupAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onError(JSONObject result) {
        ToastUtils.show(selectGroupActivity.context, result.toString());
    }
}
