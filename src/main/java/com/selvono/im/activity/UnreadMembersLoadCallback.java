/*
 * Loads the read and unread members of a message. It dismisses the loading dialog, builds one User
 * list from "unReadList" and one from "readList", and fills the activity's fields and the first
 * tab. Each entry is looked up locally by userId, and its name and image address are then replaced
 * by the server's values. The two tab listeners later rebuild contactItems from the fields set
 * here.
 */
package com.selvono.im.activity;

import android.util.Log;
import android.widget.Toast;

import com.selvono.im.adapter.ChooseMembersAdapter.ContactItem;
import com.selvono.im.entity.User;
import com.selvono.im.manager.UserManager;
import com.selvono.msgsync.ResultCallback;
import com.selvono.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class UnreadMembersLoadCallback implements ResultCallback {
    
    final UnreadMembersActivity unreadMembersActivity;
    private final LoadingDialog loadingDialog;

    UnreadMembersLoadCallback(UnreadMembersActivity unreadMembersActivity, LoadingDialog loadingDialog) {
        this.unreadMembersActivity = unreadMembersActivity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public final void onSuccess(JSONObject result) {
        Log.e("lx", "====getmebers====success======result:" + result);
        loadingDialog.dismiss();
        JSONArray unReadList = result.optJSONArray("unReadList");
        JSONArray readList = result.optJSONArray("readList");
        List<User> unReadUsers = new ArrayList<>();
        List<User> readUsers = new ArrayList<>();
        for (int i = 0; unReadList != null && i < unReadList.length(); i++) {
            JSONObject unRead = unReadList.optJSONObject(i);
            if (unRead != null) {
                // An absent userId means getUserById receives an empty string.
                User user = UserManager.getInstance(unreadMembersActivity.context).getUserById(unRead.optString("userId", ""));
                user.setName(unRead.optString("userName", ""));
                user.imgUrl = unRead.optString("imageAddress", "");
                unReadUsers.add(user);
            }
        }
        for (int i = 0; readList != null && i < readList.length(); i++) {
            JSONObject read = readList.optJSONObject(i);
            if (read != null) {
                User user = UserManager.getInstance(unreadMembersActivity.context).getUserById(read.optString("userId", ""));
                user.setName(read.optString("userName", ""));
                user.imgUrl = read.optString("imageAddress", "");
                // Read times go to idList in the same order as the read users, so entry i of
                // idList pairs with the i-th read member.
                String readTime = UnreadMembersActivity.formatTime(read.optString("readTime", ""));
                readUsers.add(user);
                unreadMembersActivity.idList.add(readTime);
            }
        }
        
        // The labels read "Unread(n)" and "Read(n)". For example, 3 unread and 5 read give "未读(3)"
        // and "已读(5)".
        unreadMembersActivity.leftButton.setText("未读(" + unReadUsers.size() + ")");
        unreadMembersActivity.rightButton.setText("已读(" + readUsers.size() + ")");
        // The field readUsers receives the unread members, and unreadUsers receives the read
        // members. The tab listeners depend on this pairing, so all three must change together.
        unreadMembersActivity.readUsers = new ArrayList<>();
        unreadMembersActivity.unreadUsers = new ArrayList<>();
        unreadMembersActivity.readUsers.addAll(0, unReadUsers);
        unreadMembersActivity.unreadUsers.addAll(0, readUsers);
        // contactItems is not cleared here, so the first display appends the unread members to
        // whatever it already holds.
        for (User user : unreadMembersActivity.readUsers) {
            unreadMembersActivity.contactItems.add(new ContactItem(user, false));
        }
        unreadMembersActivity.memberAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onError(JSONObject result) {
        loadingDialog.dismiss();
        // Errors show the raw response as a short toast.
        Toast.makeText(unreadMembersActivity.context, result.toString(), 0).show();
    }
}
