/*
 * Handles the group search response. It hides the loading view and turns each object in the "list"
 * array into a Group of type 1. Only groups whose name differs from every group in the activity's
 * groups list are appended to allGroups, and they are shown through a new GroupAdapter. Each
 * Group's object field serves as a keep flag during the name check.
 */
package com.selvono.im.activity;

import android.view.View;

import com.selvono.im.adapter.GroupAdapter;
import com.selvono.im.entity.Group;
import com.selvono.msgsync.ResultCallback;
import com.selvono.utils.ToastUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

final class SearchGroupCallback implements ResultCallback {

    final SearchGroupListActivity searchGroupActivity;

    SearchGroupCallback(SearchGroupListActivity activity) {
        this.searchGroupActivity = activity;
    }

    @Override
    public final void onSuccess(JSONObject result) {
        searchGroupActivity.loadingView.hide();
        // A missing or non-array "list" adds nothing, yet the adapter is still rebuilt and the
        // list shown.
        JSONArray list = result.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject groupObject = list.optJSONObject(i);
            if (groupObject != null) {
                String groupId = groupObject.optString("id", "");
                String groupName = groupObject.optString("name", "");
                Group newGroup = new Group(groupId, groupName, 1);
                newGroup.object = Boolean.valueOf(true);
                // Skip groups the user already belongs to
                for (Iterator iterator = searchGroupActivity.groups.iterator(); iterator.hasNext();) {
                    Group group = (Group) iterator.next();
                    if (group.name.equals(groupName)) {
                        newGroup.object = Boolean.valueOf(false);
                        break;
                    }
                }
                if (newGroup.object != null && ((Boolean) newGroup.object).booleanValue()) {
                    // allGroups is not cleared here, so results add to whatever it already holds.
                    searchGroupActivity.allGroups.add(newGroup);
                }
            }
        }
        searchGroupActivity.searchAdapter = new GroupAdapter(searchGroupActivity.context, searchGroupActivity.allGroups, 1);
        searchGroupActivity.groupListView.setAdapter(searchGroupActivity.searchAdapter);
        searchGroupActivity.groupListView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onError(JSONObject result) {
        searchGroupActivity.loadingView.hide();
        // Errors show the raw JSON of the response as a toast.
        ToastUtils.show(searchGroupActivity.context, result.toString());
    }
}
