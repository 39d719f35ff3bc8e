/*
 * Handles the accept and reject buttons of a FIXGROUP_APPLY notice in NoticeAdapter. A click shows
 * a loading dialog, reads the group and applicant from the notice's JSON content, and sends either
 * an agree or a refuse request through IMMsgCenter. The outcome goes to a FixGroupResultCallback,
 * which reads this listener's message, agree flag and adapter.
 */
package com.selvono.im.adapter;

import android.view.View;

import com.selvono.im.entity.Group;
import com.selvono.im.entity.IMMessage;
import com.selvono.im.entity.User;
import com.selvono.im.manager.IMMsgCenter;
import com.selvono.widget.LoadingDialog;

/**
 * 群组加入请求点击监听器
 */
final class FixGroupAgreeClickListener implements View.OnClickListener {

    final NoticeAdapter adapter;

    /** 通知消息对象 */
    IMMessage message;

    /**
     * true:同意，false:拒绝
     */
    boolean agree;

    /**
     * 构造函数
     * 
     * @param message 通知消息对象
     * @param agree true:同意，false:拒绝
     * @param adapter 列表适配器
     */
    public FixGroupAgreeClickListener(NoticeAdapter adapter, IMMessage message, boolean agree) {
        super();
        this.adapter = adapter;
        this.message = message;
        this.agree = agree;
    }

    @Override
    public void onClick(View v) {
        // The dialog is kept on the adapter, not here, because the result callback dismisses
        // whatever adapter.progressDialog holds when the reply arrives.
        adapter.progressDialog = LoadingDialog.show(this.adapter.context, null, false);
        adapter.progressDialog.setMessage("Loading...");
        adapter.progressDialog.show();

        // Missing keys fall back to empty strings, and the request is still sent with them.
        String groupId = this.message.content.optString("groupId", "");
        String groupName = this.message.content.optString("groupName", "");
        String personId = this.message.content.optString("applyPersonId", "");
        String personName = this.message.content.optString("applyPersonName", "");

        // The callback gets this listener itself, so it can later read the same message and agree
        // flag when the notice is marked as handled.
        FixGroupResultCallback groupApplyResultCallback = new FixGroupResultCallback(this);
        if (this.agree) {
            // The Group and User are built only from the notice fields, not looked up from any
            // local store.
            IMMsgCenter.fixGroupAgree(adapter.context, new Group(groupId, groupName, 1), new User(personId, personName, 1, ""), groupApplyResultCallback);
        } else {
            IMMsgCenter.fixGroupRefuse(adapter.context, new Group(groupId, groupName, 1), new User(personId, personName, 1, ""), groupApplyResultCallback);
        }
    }

}
