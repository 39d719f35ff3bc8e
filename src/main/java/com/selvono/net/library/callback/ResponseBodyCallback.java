package com.selvono.net.library.callback;

import java.io.IOException;

import okhttp3.Response;

/**
 * 自定义返回体回调类
 */
public abstract class ResponseBodyCallback extends Callback {
    @Override
    public Object parseNetworkResponse(final Response response, final int id) throws IOException {
        // Returns what the body's string() gives, without converting it further.
        return response.body().string();
    }
}
