/*
 * Reports the outcome of a join-group request as a toast on the adapter's context. It shows a
 * fixed confirmation on success and the raw JSON reply on error.
 */
package com.selvono.im.adapter;

import com.selvono.msgsync.ResultCallback;
import com.selvono.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 申请处理回调 
 */
final class ApplyCallback implements ResultCallback {

    final GroupAdapter adapter;

    /**
     * 构造函数
     * 
     * @param adapter 列表适配器
     */
    ApplyCallback(GroupAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(JSONObject object) {
        ToastUtils.show(adapter.context, "申请已提交");
    }

    @Override
    public void onError(JSONObject object) {
        // The whole error object is shown as its JSON text, unformatted.
        ToastUtils.show(adapter.context, object.toString());
    }
}
