/*
 * Receives the outcome of a PUT started by RequestBuilder.execute, leaving delivery, decoding and
 * the success check to RequestBuilder. Each request and its result are logged under "put".
 */
package com.selvono.net;

import android.text.TextUtils;

import com.selvono.net.library.callback.ResponseBodyCallback;
import com.selvono.utils.NetLogWriter;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

final class PutCallback extends ResponseBodyCallback
{
    /**
     * Only the headers are kept; the params sent with the PUT are not captured, so the log records
     * null in their place.
     */
    final RequestBuilder requestBuilder;
    private final String url;
    private final String body;
    private final Map headers;
    private final ResponseCallback callback;
    
    PutCallback(final RequestBuilder requestBuilder, final String url, final String body, final Map headers, final ResponseCallback callback) {
        super();
        this.requestBuilder = requestBuilder;
        this.url = url;
        this.body = body;
        this.headers = headers;
        this.callback = callback;
    }
    
    @Override
    public final void onError(final Call call, final Exception ex, final int n) {
        RequestBuilder.deliverFailure(this.requestBuilder, ex.getMessage(), this.callback);
        NetLogWriter.getInstance();
        NetLogWriter.appendNetLog(this.url, this.body, this.headers, null, "put", ex.getMessage());
    }
    
    @Override
    public final void onResponse(final Object o, final int n) {
        final String s = (String)o;
        NetLogWriter.getInstance();
        // The logged body is the string actually sent, which is "{}" when the caller gave none.
        NetLogWriter.appendNetLog(this.url, this.body, this.headers, null, "put", s);
        // parseResponse returns true only after calling onFailure for a body that lacks every
        // success marker; decoding and dialog dismissal have already happened.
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
