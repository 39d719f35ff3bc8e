package com.selvono.net.library.builder;

import com.selvono.net.library.request.RequestCall;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 以单个文件为请求体的POST
 */
public class PostFileBuilder extends OkHttpRequestBuilder<PostFileBuilder> {
    private static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");
    private File file;

    public PostFileBuilder file(File file) {
        this.file = file;
        return this;
    }

    @Override
    public RequestCall build() {
        if (file == null) {
            throw new IllegalArgumentException("the file can not be null !");
        }
        return new RequestCall(newRequestBuilder(url).post(RequestBody.create(MEDIA_TYPE_STREAM, file)).build());
    }
}
