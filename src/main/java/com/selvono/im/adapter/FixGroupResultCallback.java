/*
 * Applies the server's answer to a group-application notice. On success it writes the agree flag
 * into the notice, saves it through MessageHistoryManager, and removes other notices whose content
 * still equals the unhandled original, both from the list and from history. It then refreshes the
 * list and dismisses the loading dialog that the click listener opened. On error it only dismisses
 * the dialog and shows the reply.
 */
package com.selvono.im.adapter;

import android.widget.Toast;

import com.selvono.im.entity.IMMessage;
import com.selvono.im.manager.MessageHistoryManager;
import com.selvono.msgsync.ResultCallback;
import com.selvono.utils.LogUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群组加入申请结果监听
 */
final class FixGroupResultCallback implements ResultCallback {

    final FixGroupAgreeClickListener clickListener;

    /** 构造函数
     * 
     * @param clickListener 群组加入请求点击监听器 */
    FixGroupResultCallback(FixGroupAgreeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSuccess(JSONObject object) {
        // The text is captured before "agree" is added. After the put, the clicked notice no
        // longer matches it, so the loop below removes only duplicates and keeps the handled one.
        String content = this.clickListener.message.content.toString();

        try {
            clickListener.message.content.put("agree", clickListener.agree);
        } catch (JSONException e) {
            LogUtil.exception(e);
        }

        // Saves the updated notice, which now has "agree", so the state survives a reload.
        MessageHistoryManager.getInstance(clickListener.adapter.context).addMessage(clickListener.message);

        // 移除内容与处理前相同的其他通知
        Iterator<IMMessage> it2 = clickListener.adapter.notices.iterator();
        while (it2.hasNext()) {
            IMMessage obj = it2.next();
            if (content.equals(obj.content.toString())) {
                // Removing through the iterator avoids a ConcurrentModificationException while
                // walking the same list.
                it2.remove();

                // serviceId is turned into a string to use as the history key.
                String key = obj.serviceId + "";
                MessageHistoryManager.getInstance(clickListener.adapter.context).deleteByServerId(key);
            }
        }

        // NoticeAdapter throttles this call, so the redraw can come up to 500 ms later.
        clickListener.adapter.notifyDataSetChanged();

        clickListener.adapter.progressDialog.dismiss();
    }

    @Override
    public void onError(JSONObject object) {
        // The notice is left without "agree", so its accept and reject buttons stay visible for
        // another try.
        clickListener.adapter.progressDialog.dismiss();
        Toast.makeText(clickListener.adapter.context, object.toString(), Toast.LENGTH_SHORT).show();
    }
}
