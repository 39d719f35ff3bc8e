/*
 * Finishes a member removal started by KickMemberListener. On success it removes the user from the
 * member list, subtracts the number removed from the count and rewrites the title as name(count).
 * On error it shows the server response. The loading dialog is dismissed in both cases.
 */
package com.selvono.im.activity;

import android.widget.Toast;

import com.selvono.R;
import com.selvono.im.entity.User;
import com.selvono.msgsync.ResultCallback;
import com.selvono.widget.LoadingDialog;

import java.util.List;

import org.json.JSONObject;

/**
 * 移除群成员结果回调
 */
final class KickMemberCallback implements ResultCallback {

    /**
     * The callback reaches the screen through parent.activity, so it updates the same
     * GroupInfoActivity the listener used.
     */
    final KickMemberListener parent;

    private final LoadingDialog dialog;

    private final User user;

    private final List<User> users;

    KickMemberCallback(KickMemberListener listener, LoadingDialog dialog, User user,
            List<User> users) {

        this.parent = listener;

        this.dialog = dialog;

        this.user = user;

        this.users = users;
    }

    @Override
    public final void onSuccess(JSONObject resultObject) {

        dialog.dismiss();

        parent.activity.members.remove(user);

        parent.activity.memberAdapter.notifyDataSetChanged();

        // users holds the one removed user, so the count drops by one, for example from 12 to 11.
        parent.activity.memberCount -= users.size();

        parent.activity.actionBar.setTitle(parent.activity.getString(R.string.group_member) + "("
                + parent.activity.memberCount + ")");
    }

    @Override
    public final void onError(JSONObject resultObject) {

        dialog.dismiss();

        Toast.makeText(parent.activity.context, resultObject.toString(), Toast.LENGTH_SHORT).show();
    }
}
