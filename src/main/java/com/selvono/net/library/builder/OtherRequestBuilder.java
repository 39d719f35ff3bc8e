package com.selvono.net.library.builder;

import com.selvono.net.library.request.RequestCall;

import java.util.LinkedHashMap;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * PUT、DELETE请求：字符串请求体，参数拼在url的查询串里
 */
public class OtherRequestBuilder extends OkHttpRequestBuilder<OtherRequestBuilder> {
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");
    private final String method;
    private String content;

    public OtherRequestBuilder(String method) {
        this.method = method;
    }

    public OtherRequestBuilder requestBody(String content) {
        this.content = content;
        return this;
    }

    public OtherRequestBuilder addParams(String key, String val) {
        if (this.params == null) {
            params = new LinkedHashMap<String, String>();
        }
        params.put(key, val);
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body = content == null ? null : RequestBody.create(MEDIA_TYPE_JSON, content);
        Request.Builder builder = newRequestBuilder(appendParams(url, params));
        if ("PUT".equals(method)) {
            if (body == null) {
                throw new IllegalArgumentException("requestBody and content can not be null in method:" + method);
            }
            builder.put(body);
        } else if (body == null) {
            builder.delete();
        } else {
            builder.delete(body);
        }
        return new RequestCall(builder.build());
    }
}
