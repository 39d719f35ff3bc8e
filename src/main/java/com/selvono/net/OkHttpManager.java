/*
 * Static entry points that create a fresh builder on every call, so no request state is shared
 * between calls. REQUEST_TYPE selects the HTTP method RequestBuilder.execute uses, and UPLOAD_TYPE
 * is handed to FileUploader.
 */
package com.selvono.net;

import android.content.Context;

public final class OkHttpManager
{
    public static DownloadBuilder download(final Context context) {
        return new DownloadBuilder(context);
    }
    
    public static RequestBuilder request(final Context context, final REQUEST_TYPE requestType) {
        return new RequestBuilder(context, requestType);
    }
    
    public static FileUploader upload(final Context context, final UPLOAD_TYPE uploadType) {
        return new FileUploader(context, uploadType);
    }
    
    public enum REQUEST_TYPE
    {
        get, 
        post, 
        postString, 
        put, 
        delete;
    }
    
    public enum UPLOAD_TYPE
    {
        post, 
        form;
    }
}
