/*
 * Removes one group member, given its index in members through onProgress. It shows a loading
 * dialog, wraps the user in a single-item list and sends the request. Requests go through
 * kickFixGroupMembers when the target's type is 1 and through kickGroupMembers otherwise.
 * KickMemberCallback updates the screen when the server answers.
 */
package com.selvono.im.activity;

import com.selvono.im.entity.Group;
import com.selvono.im.entity.User;
import com.selvono.im.manager.GroupManager;
import com.selvono.im.manager.IMMsgCenter;
import com.selvono.im.manager.ProgressListener;
import com.selvono.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 移除群成员
 */
final class KickMemberListener implements ProgressListener {

    final GroupInfoActivity activity;

    KickMemberListener(GroupInfoActivity _activity) {

        this.activity = _activity;
    }

    @Override
    public final void onProgress(int progress) {

        // progress is used as an index into members, not as a percentage.
        User user = activity.members.get(progress);

        // 从群中移除该人员
        List<User> users = new ArrayList<User>();

        users.add(user);

        // The group is looked up locally by the target id before the request is sent.
        Group group = GroupManager.getInstance(activity.context).getGroup(activity.targetUser.id);

        LoadingDialog dialog = LoadingDialog.show(activity.context, null, true);

        dialog.show();

        KickMemberCallback callback = new KickMemberCallback(this, dialog, user, users);

        if (activity.targetUser.type == 1) {

            IMMsgCenter.kickFixGroupMembers(activity.context, group, users, callback);
        } else {

            IMMsgCenter.kickGroupMembers(
                activity.context,
                group,
                users,
                callback);
        }
    }
}
