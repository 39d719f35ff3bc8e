/*
 * Handles the reply to a "postString" request from RequestBuilder. Errors go to
 * RequestBuilder.deliverFailure. Replies are decrypted with EncryptCenter for their URL and passed
 * to RequestBuilder.parseResponse for delivery. Each outcome is also written to NetLogWriter with
 * the URL, the request tag and the params.
 */
package com.selvono.net;

import android.text.TextUtils;

import com.selvono.msgsync.EncryptCenter;
import com.selvono.net.library.callback.ResponseBodyCallback;
import com.selvono.utils.NetLogWriter;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

final class XsimplePostCallback extends ResponseBodyCallback {
    final RequestBuilder manager;
    private final String url;
    private final String tag;
    private final Map params;
    private final ResponseCallback callback;

    XsimplePostCallback(RequestBuilder requestBuilder, String url, String tag, Map params, ResponseCallback responseCallback) {
        this.manager = requestBuilder;
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.callback = responseCallback;
    }

    @Override
    public final void onError(Call call, Exception exception, int i) {
        RequestBuilder.deliverFailure(this.manager, exception.getMessage(), this.callback);
        NetLogWriter.getInstance();
        NetLogWriter.appendNetLog(this.url, this.tag, null, this.params, "postString", exception.getMessage());
    }

    @Override
    public final void onResponse(Object response, int i) {
        // Decryption runs before logging, so the log holds the decrypted text, unlike
        // PostStringCallback.
        String decryptXsimple = EncryptCenter.getInstance().decryptXsimple(this.url, (String) response);
        NetLogWriter.getInstance();
        NetLogWriter.appendNetLog(this.url, this.tag, null, this.params, "postString", decryptXsimple);
        // The JSON parsing below runs only when parseResponse returns true, and its exceptions are
        // only printed.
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
