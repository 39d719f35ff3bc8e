/*
 * Adapts an OkHttp callback to the library's Callback. Transport failures, cancelled calls,
 * responses rejected by validateReponse and exceptions while parsing all go through
 * sendFailResultCallback. A parsed result goes through sendSuccessResultCallback. On a successful
 * HTTP status it also records session cookies in mSession and xWebLoginSession on the OkHttpUtils
 * instance. The response body is closed in every path.
 */
package com.selvono.net.library;

import android.util.Log;

import com.selvono.net.library.callback.Callback;

import java.io.IOException;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Response;

final class OkHttpResponseCallback implements okhttp3.Callback {
    final OkHttpUtils client;
    private final Callback callback;
    private final int requestId;

    OkHttpResponseCallback(OkHttpUtils okHttpUtils, Callback callback, int i) {
        this.client = okHttpUtils;
        this.callback = callback;
        this.requestId = i;
    }

    @Override
    public final void onFailure(Call call, IOException exception) {
        this.client.sendFailResultCallback(call, exception, this.callback, this.requestId);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        try {
            if (call.isCanceled()) {
                // A call cancelled after its response arrived is reported as a failure with
                // "Canceled!" instead of being parsed.
                this.client.sendFailResultCallback(call, new IOException("Canceled!"), this.callback, this.requestId);
                return;
            }
            if (!this.callback.validateReponse(response, this.requestId)) {
                this.client.sendFailResultCallback(call, new IOException("request failed！"), this.callback, this.requestId);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(call.request().url());
                stringBuilder.append(" request failed：");
                // The body is read for the log only after the failure has already been sent.
                stringBuilder.append(response.body().string());
                Log.e("http_log", stringBuilder.toString());
                return;
            }
            Object parseNetworkResponse = this.callback.parseNetworkResponse(response, this.requestId);
            // If parseNetworkResponse or this hand-off throws, the outer catch sends a failure
            // instead.
            this.client.sendSuccessResultCallback(parseNetworkResponse, this.callback, this.requestId);
            if (response.isSuccessful()) {
                // remember the session cookies returned by the server
                try {
                    // Each Set-Cookie value is checked in order, so when several values match, the
                    // last one wins.
                    Iterator it = response.headers().values("Set-Cookie").iterator();
                    while (it.hasNext()) {
                        String header = (String) it.next();
                        if (header.startsWith("JSESSIONID")) {
                            this.client.mSession = header;
                        }
                        // response.toString() includes the request URL, so these tests match on
                        // the login endpoint path. A msgLoginToken URL also contains "msgLogin",
                        // so it passes the next test too and sets the same header.
                        if (response.toString().contains("xweb/api/v2/login/msgLoginToken") && header.contains("Path") && header.contains("xweb")) {
                            this.client.xWebLoginSession = header;
                        }
                        if (response.toString().contains("xweb/api/v2/login/msgLogin") && header.contains("Path") && header.contains("xweb")) {
                            this.client.xWebLoginSession = header;
                        }
                        if (response.toString().contains("xweb/api/v2/login/userLogin") && header.contains("Path") && header.contains("xweb")) {
                            this.client.xWebLoginSession = header;
                        }
                    }
                } catch (Exception e) {
                    // Cookie-handling errors are only printed, after the success result has
                    // already been sent.
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            this.client.sendFailResultCallback(call, ex, this.callback, this.requestId);
        } finally {
            if (response.body() != null) {
                response.body().close();
            }
        }
    }
}
