/*
 * Receives the body of a plain POST issued through RequestBuilder. Failures go to
 * RequestBuilder.deliverFailure. Successes are decrypted with EncryptCenter and handed to
 * RequestBuilder.parseResponse, which delivers them to the caller's callback. Both paths write a
 * NetLogWriter entry tagged "post" with the URL, params and headers.
 */
package com.selvono.net;

import android.text.TextUtils;

import com.selvono.msgsync.EncryptCenter;
import com.selvono.net.library.callback.ResponseBodyCallback;
import com.selvono.utils.NetLogWriter;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

final class PostStringCallback extends ResponseBodyCallback {
    final RequestBuilder manager;
    private final String url;
    private final Map params;
    private final Map headers;
    private final ResponseCallback callback;

    PostStringCallback(RequestBuilder requestBuilder, String url, Map params, Map headers, ResponseCallback responseCallback) {
        this.manager = requestBuilder;
        this.url = url;
        this.params = params;
        this.headers = headers;
        this.callback = responseCallback;
    }

    @Override
    public final void onError(Call call, Exception exception, int i) {
        RequestBuilder.deliverFailure(this.manager, exception.getMessage(), this.callback);
        NetLogWriter.getInstance();
        NetLogWriter.appendNetLog(this.url, "", this.params, this.headers, "post", exception.getMessage());
    }

    @Override
    public final void onResponse(Object response, int i) {
        String str = (String) response;
        NetLogWriter.getInstance();
        // The log gets the body as received, before decryptXsimple runs.
        NetLogWriter.appendNetLog(this.url, "", this.params, this.headers, "post", str);
        String decryptXsimple = EncryptCenter.getInstance().decryptXsimple(this.url, str);
        // The decrypted text is parsed as JSON only when parseResponse returns true, and a parse
        // failure there is just printed.
        if (this.manager.parseResponse(decryptXsimple, this.callback)) {
            try {
                JSONObject jSONObject = new JSONObject(decryptXsimple);
                if (TextUtils.isEmpty(jSONObject.optString("msg"))) {
                    jSONObject.optString("errorMessage");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
