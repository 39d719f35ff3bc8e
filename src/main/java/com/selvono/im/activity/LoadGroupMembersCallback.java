/*
 * Builds the group member grid from the server's member list. Each entry updates and saves the
 * local user record. The owner (job 1) is placed first and its id is marked in the adapter. When
 * the logged-in user is the owner, an add entry (type 1 only) and a remove entry are appended.
 * Real members are then inserted ahead of those entries, the list is cached under group_members
 * and the title shows the count. Errors are ignored.
 */
package com.selvono.im.activity;

import android.util.Log;

import com.selvono.R;
import com.selvono.data.MemoryCache;
import com.selvono.im.entity.User;
import com.selvono.im.manager.UserManager;
import com.selvono.msgsync.ResultCallback;
import com.selvono.msgsync.SyncCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 群成员列表回调
 */
final class LoadGroupMembersCallback implements ResultCallback {

    final GroupInfoActivity activity;

    /**
     * The owner is held apart while the loop runs, so it can be inserted at index 0 afterwards.
     */
    private User owner;

    LoadGroupMembersCallback(GroupInfoActivity _activity) {

        this.activity = _activity;
    }

    @Override
    public final void onSuccess(JSONObject resultObject) {
        Log.e("lx", "====loadGroupMembers=======success===result:" + resultObject);
        JSONArray array = resultObject.optJSONArray("list");

        List<User> users = new ArrayList<User>();
        // A missing or empty list skips the loop.
        for (int i = 0; array != null && i < array.length(); i++) {

            JSONObject obj = array.optJSONObject(i);

            if (obj != null) {

                User u = UserManager.getInstance(activity.context).getUserById(obj.optString("id", ""));

                u.setName(obj.optString("name", ""));

                u.imgUrl = obj.optString("imageAddress", "");

                // 更新人员信息
                UserManager.getInstance(activity.context).saveUser(u);

                // 群主，放在第一个位置
                if ("1".equals(obj.optString("job", "2"))) {

                    activity.ownerId = u.id;

                    activity.memberAdapter.setSelectedId(activity.ownerId);

                    owner = u;
                } else {

                    users.add(u);
                }

                // job defaults to 2, so only an explicit 1 marks the owner. When that owner is the
                // logged-in account, control entries are appended to members.
                if ("1".equals(obj.optString("job", "2"))
                        && u.id.equals(SyncCenter.getInstance(activity.context).getLoginName())) {

                    if (activity.targetUser.type == 1) {

                        // 自己是群主
                        // 添加一个添加按钮
                        activity.members.add(new User("add", "", 0, ""));

                        activity.pageIndex++;
                    }

                    // 添加一个移除按钮
                    activity.members.add(new User("remove", "", 0, ""));

                    // pageIndex counts the appended control entries: 2 for a type-1 group, 1
                    // otherwise.
                    activity.pageIndex++;
                }
            }
        }

        if (owner != null) {

            users.add(0, owner);
        }

        // Inserting at index 0 puts the real members before the entries appended during the loop.
        // Starting from an empty list, the result is [owner, a, b, add, remove].
        activity.members.addAll(0, users);

        MemoryCache.getInstance();
        MemoryCache.put("group_members", activity.members);

        activity.memberAdapter.notifyDataSetChanged();

        // The count comes from users, which includes the owner but not the control entries: 3 for
        // [owner, a, b, add, remove].
        activity.memberCount = users.size();

        activity.actionBar.setTitle(activity.getString(R.string.group_member) + "(" + activity.memberCount
                + ")");
    }

    @Override
    public final void onError(JSONObject resultObject) {}
}
