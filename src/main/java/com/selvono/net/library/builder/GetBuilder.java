package com.selvono.net.library.builder;

import com.selvono.net.library.request.RequestCall;

import java.util.LinkedHashMap;

/**
 * GET请求，参数拼在url的查询串里
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    public GetBuilder addParams(String key, String val) {
        if (this.params == null) {
            params = new LinkedHashMap<String, String>();
        }
        params.put(key, val);
        return this;
    }

    @Override
    public RequestCall build() {
        return new RequestCall(newRequestBuilder(appendParams(url, params)).get().build());
    }
}
