package com.selvono.im.adapter;

import com.selvono.msgsync.RequestCallback;
import com.selvono.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 申请处理回调 
 */
final class ApplyCallback implements RequestCallback {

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
        ToastUtil.show(adapter.context, "申请已提交");
    }

    @Override
    public void onError(JSONObject object) {
        // On failure the raw error JSON is shown as the toast text, without any formatting.
        ToastUtil.show(adapter.context, object.toString());
    }
}
