/*
 * Applies the server's answer to a friend request. On success it records the choice in the
 * notice's content, saves the notice, redraws the list and, only when accepted, refreshes the
 * friend in ContactManager. Either outcome dismisses the loading dialog that
 * FriendAgreeClickListener put on the adapter.
 */
package com.selvono.im.adapter;

import android.widget.Toast;

import com.selvono.im.manager.ContactManager;
import com.selvono.im.manager.MessageHistoryManager;
import com.selvono.msgsync.ResultCallback;
import com.selvono.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求好友结果监听
 */
final class FriendAgreeResultCallback implements ResultCallback {

    /** 请求好友点击监听器 */
    final FriendAgreeClickListener clickListener;

    /** 好友ID */
    private final String friendId;

    /**
     * 构造函数
     * 
     * @param clickListener 请求好友点击监听器
     * @param friendId 好友ID
     */
    FriendAgreeResultCallback(FriendAgreeClickListener clickListener, String friendId) {
        super();
        this.clickListener = clickListener;
        this.friendId = friendId;
    }

    @Override
    public void onSuccess(JSONObject object) {
        try {
            // The "agree" key is what makes NoticeAdapter show the 已同意 or 已拒绝 state instead of the
            // buttons.
            clickListener.message.content.put("agree", clickListener.agree);
        } catch (JSONException e) {
            LogUtil.exception(e);
        }
        // Saving after the put stores the handled state along with the notice.
        MessageHistoryManager.getInstance(clickListener.adapter.context).addMessage(clickListener.message);

        clickListener.adapter.notifyDataSetChanged();

        if (clickListener.agree) {
            // A refusal leaves contacts unchanged.
            ContactManager.getInstance(clickListener.adapter.context).replaceContact(this.friendId);
        }
        clickListener.adapter.progressDialog.dismiss();
    }

    @Override
    public void onError(JSONObject object) {
        // The notice keeps no "agree" key, so the buttons remain for a retry.
        clickListener.adapter.progressDialog.dismiss();
        Toast.makeText(clickListener.adapter.context, object.toString(), Toast.LENGTH_SHORT).show();
    }
}
