package com.selvono.net.library.builder;

import com.selvono.net.library.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 以字符串（JSON）为请求体的POST
 */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");
    private String content;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    @Override
    public RequestCall build() {
        return new RequestCall(newRequestBuilder(url).post(RequestBody.create(MEDIA_TYPE_JSON, content)).build());
    }
}
