package com.selvono.net.library;

import com.selvono.AppContext;
import com.selvono.net.library.builder.GetBuilder;
import com.selvono.net.library.builder.OtherRequestBuilder;
import com.selvono.net.library.builder.PostFileBuilder;
import com.selvono.net.library.builder.PostFormBuilder;
import com.selvono.net.library.builder.PostStringBuilder;
import com.selvono.net.library.callback.Callback;
import com.selvono.net.library.request.RequestCall;
import com.selvono.net.library.utils.Platform;

import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * 网络请求入口：持有全局的OkHttpClient，创建各类请求，并把结果投递到回调线程
 */
public class OkHttpUtils {
    private static volatile OkHttpUtils mInstance;
    private OkHttpClient mOkHttpClient;
    private Platform mPlatform;

    /**
     * 最近一次响应里以JSESSIONID开头的Set-Cookie，由OkHttpResponseCallback记下
     */
    public String mSession = "";
    /**
     * xweb登录接口（msgLogin、msgLoginToken、userLogin）返回的会话Cookie，由OkHttpResponseCallback记下
     */
    public String xWebLoginSession = "";

    /**
     * 发往url的xweb会话Cookie：只给应用主机及其同一域名下的主机，其它地址得到空串
     */
    public String xWebLoginSessionFor(String url) {
        HttpUrl target = HttpUrl.parse(url);
        String appHost = HttpUrl.parse(AppContext.getInstance().getAppHost()).host();
        boolean own = target != null && (target.host().equals(appHost)
                || target.host().endsWith("." + appHost.substring(appHost.indexOf('.') + 1)));
        return own ? xWebLoginSession : "";
    }

    public OkHttpUtils(OkHttpClient okHttpClient) {
        if (okHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
        } else {
            mOkHttpClient = okHttpClient;
        }
        mPlatform = Platform.get();
    }

    /**
     * 用给定的client建立单例；已建立时不再替换
     */
    public static OkHttpUtils initClient(OkHttpClient okHttpClient) {
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils(okHttpClient);
                }
            }
        }
        return mInstance;
    }

    public static OkHttpUtils getInstance() {
        return initClient(null);
    }

    public Executor getDelivery() {
        return mPlatform.defaultCallbackExecutor();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static PostFileBuilder postFile() {
        return new PostFileBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static OtherRequestBuilder put() {
        return new OtherRequestBuilder("PUT");
    }

    public static OtherRequestBuilder delete() {
        return new OtherRequestBuilder("DELETE");
    }

    /**
     * 异步执行请求；callback为空时结果被丢弃
     */
    public void execute(final RequestCall requestCall, Callback callback) {
        if (callback == null) {
            callback = Callback.CALLBACK_DEFAULT;
        }
        // 没有调用方设置请求id，统一为0
        requestCall.getCall().enqueue(new OkHttpResponseCallback(this, callback, 0));
    }

    public void sendFailResultCallback(final Call call, final Exception e, final Callback callback, final int id) {
        if (callback == null) {
            return;
        }
        mPlatform.execute(new ErrorRunnable(this, callback, call, e, id));
    }

    public void sendSuccessResultCallback(final Object object, final Callback callback, final int id) {
        if (callback == null) {
            return;
        }
        mPlatform.execute(new ResponseRunnable(this, callback, object, id));
    }

    /**
     * 取消所有tag相同的排队中和进行中的请求
     */
    public void cancelTag(Object tag) {
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
