/*
 * Receives the outcome of a DELETE started by RequestBuilder.execute, hands it to RequestBuilder
 * for dialog dismissal, decoding and the success check, and logs every request with its result
 * through NetLogWriter. The URL, body, headers and params are captured when the callback is
 * created, so the log shows what was sent.
 */
package com.selvono.net;

import android.text.TextUtils;

import com.selvono.net.library.callback.ResponseBodyCallback;
import com.selvono.utils.NetLogWriter;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

final class DeleteCallback extends ResponseBodyCallback
{
    final RequestBuilder requestBuilder;
    private final String url;
    private final String body;
    private final Map headers;
    private final Map params;
    private final ResponseCallback callback;
    
    DeleteCallback(final RequestBuilder requestBuilder, final String url, final String body, final Map headers, final Map params, final ResponseCallback callback) {
        super();
        this.requestBuilder = requestBuilder;
        this.url = url;
        this.body = body;
        this.headers = headers;
        this.params = params;
        this.callback = callback;
    }
    
    @Override
    public final void onError(final Call call, final Exception ex, final int n) {
        // The failure is delivered before logging, so the caller already has the error if writing
        // the log throws. A null exception message reaches the callback as an empty string.
        RequestBuilder.deliverFailure(this.requestBuilder, ex.getMessage(), this.callback);
        NetLogWriter.getInstance();
        NetLogWriter.appendNetLog(this.url, this.body, this.headers, this.params, "delete", ex.getMessage());
    }
    
    @Override
    public final void onResponse(final Object o, final int n) {
        final String s = (String)o;
        NetLogWriter.getInstance();
        NetLogWriter.appendNetLog(this.url, this.body, this.headers, this.params, "delete", s);
        // parseResponse returns true only when it parsed the body and then called onFailure
        // because the body had none of the success markers.
        if (this.requestBuilder.parseResponse(s, this.callback)) {
            try {
                final JSONObject jsonObject = new JSONObject(s);
                String s2;
                if (!TextUtils.isEmpty(jsonObject.optString("msg"))) {
                    s2 = jsonObject.optString("msg");
                }
                else {
                    s2 = jsonObject.optString("errorMessage");
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
