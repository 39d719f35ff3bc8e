package com.selvono.net.library.request;

import com.selvono.net.library.OkHttpUtils;
import com.selvono.net.library.callback.Callback;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 由各Builder构建的一次请求，execute时交给OkHttpUtils的client异步执行
 */
public class RequestCall {
    private final Request request;
    private Call call;

    public RequestCall(Request request) {
        this.request = request;
    }

    public Call getCall() {
        if (call == null) {
            call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        }
        return call;
    }

    public void execute(Callback callback) {
        getCall();
        if (callback != null) {
            callback.onBefore(request, 0);
        }
        OkHttpUtils.getInstance().execute(this, callback);
    }
}
