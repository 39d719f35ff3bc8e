/*
 * Handles the accept and reject buttons of a FRIEND_NOTICE in NoticeAdapter. It opens a loading
 * dialog on the adapter and sends the agree-or-refuse request for the friend ID in the notice. The
 * result goes to a FriendAgreeResultCallback.
 */
package com.selvono.im.adapter;

import android.view.View;

import com.selvono.im.entity.IMMessage;
import com.selvono.im.manager.IMMsgCenter;
import com.selvono.widget.LoadingDialog;

/**
 * 请求好友点击监听器
 */
final class FriendAgreeClickListener implements View.OnClickListener {

    final NoticeAdapter adapter;

    /** IM消息对象 */
    IMMessage message;

    /** true:同意，false:拒绝 */
    boolean agree;

    /**
     * 构造函数
     * 
     * @param message IM消息对象
     * @param agree true:同意，false:拒绝
     * @param adapter 列表适配器
     */
    public FriendAgreeClickListener(NoticeAdapter adapter, IMMessage message, boolean agree) {
        super();
        this.adapter = adapter;
        this.message = message;
        this.agree = agree;
    }

    @Override
    public void onClick(View v) {
        // Stored on the adapter so that FriendAgreeResultCallback can dismiss it on either
        // outcome.
        adapter.progressDialog = LoadingDialog.show(adapter.context, null, false);
        adapter.progressDialog.setMessage("Loading...");
        adapter.progressDialog.show();

        // A missing "id" sends an empty friend ID. The same ID is passed to the callback for the
        // contact update.
        String friendId = this.message.content.optString("id", "");
        IMMsgCenter.friendAgreeOrRefuse(adapter.context, friendId, this.agree, new FriendAgreeResultCallback(this, friendId));
    }
}
