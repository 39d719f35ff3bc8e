/*
 * Builds and sends one HTTP request through OkHttpUtils and turns the server's JSON reply into a
 * success or failure call. Setters fill the fields, and execute picks the method from requestType
 * and optionally shows a loading dialog. It passes a per-method callback that later calls
 * parseResponse on a reply or deliverFailure on an error, and both dismiss the dialog first.
 * Replies flagged isEncoded are decoded before the success check unless skipDecode is set. The
 * dialog reference is a single field, so executes overlapping on one builder share it.
 */
package com.selvono.net;

import android.content.Context;
import android.text.TextUtils;

import com.selvono.net.OkHttpManager.REQUEST_TYPE;
import com.selvono.net.library.OkHttpUtils;
import com.selvono.net.library.builder.GetBuilder;
import com.selvono.net.library.builder.OtherRequestBuilder;
import com.selvono.net.library.builder.PostFormBuilder;
import com.selvono.net.library.builder.PostStringBuilder;
import com.selvono.utils.ResponseDecoder;
import com.selvono.widget.LoadingDialog;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RequestBuilder
{
    /**
     * Created by showLoadingDialog and dismissed when a reply or an error arrives.
     */
    private LoadingDialog dialog;
    private String url;
    private String body;
    private Map<String, String> headers;
    private Map<String, String> params;
    private boolean showDialog;
    /**
     * When true, replies flagged isEncoded are checked as received, without decoding their data
     * field.
     */
    boolean skipDecode;
    private Context context;
    private REQUEST_TYPE requestType;
    
    public RequestBuilder(final Context context, final REQUEST_TYPE requestType) {
        this.context = context;
        this.requestType = requestType;
    }
    
    /**
     * Exceptions are printed and swallowed, so reply handling always continues after this call.
     */
    final void dismissLoadingDialog() {
        try {
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    private void showLoadingDialog(final Context context) {
        try {
            // A new dialog is made only when none is showing, so a second execute while one is
            // visible keeps the existing one instead of stacking another.
            if (context != null && (this.dialog == null || !this.dialog.isShowing())) {
                (this.dialog = LoadingDialog.show(context, null, false)).show();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Dismisses the dialog, optionally decodes the reply, then calls onSuccess or onFailure. It
     * returns true only when onFailure was called for well-formed JSON with no success marker.
     * With a null callback nothing is parsed and false is returned. A reply that is not JSON goes
     * to onFailure unchanged and also returns false.
     */
    final boolean parseResponse(final String s, final ResponseCallback responseCallback) {
        boolean failed = false;
        this.dismissLoadingDialog();
        try {
            if (responseCallback != null) {
                // Replace an encoded "data" payload by its decoded JSON unless decoding is skipped
                String s2 = s;
                // The substring check skips JSON parsing for replies that cannot be encoded.
                // Decoding also needs skipDecode to be false and an isEncoded field equal to "1".
                if (s.contains("isEncoded")) {
                    s2 = s;
                    if (!this.skipDecode) {
                        final JSONObject jsonObject = new JSONObject(s);
                        s2 = s;
                        if (jsonObject.has("isEncoded")) {
                            s2 = s;
                            if (jsonObject.optString("isEncoded", "").equals("1")) {
                                // The data field, or an empty string when it is absent, goes
                                // through ResponseDecoder, and an empty result leaves the reply
                                // untouched.
                                final String s3 = new String(ResponseDecoder.decode(jsonObject.optString("data", "")));
                                s2 = s;
                                if (!s3.isEmpty()) {
                                    s2 = s;
                                    if (s3.length() > 0) {
                                        // Decoded text starting with '[' becomes a JSONArray and
                                        // anything else is parsed as a JSONObject. Text that is
                                        // neither throws, and the catch then sends the original
                                        // reply to onFailure.
                                        if (s3.charAt(0) == '[') {
                                            jsonObject.put("data", new JSONArray(s3));
                                        }
                                        else if (s3.charAt(0) == '{') {
                                            jsonObject.put("data", new JSONObject(s3));
                                        }
                                        else {
                                            jsonObject.put("data", new JSONObject(s3));
                                        }
                                        // The reply is re-serialised with the decoded structure in
                                        // place of the encoded data string.
                                        s2 = jsonObject.toString();
                                    }
                                }
                            }
                        }
                    }
                }
                final JSONObject jsonObject2 = new JSONObject(s2);
                String s4;
                // Missing keys become empty strings, and Android's getString turns a numeric 200
                // into "200", so numbers and strings compare alike.
                if (jsonObject2.has("resultCode")) {
                    s4 = jsonObject2.getString("resultCode");
                }
                else {
                    s4 = "";
                }
                String string;
                if (jsonObject2.has("resCode")) {
                    string = jsonObject2.getString("resCode");
                }
                else {
                    string = "";
                }
                String string2;
                if (jsonObject2.has("status")) {
                    string2 = jsonObject2.getString("status");
                }
                else {
                    string2 = "";
                }
                String string3;
                if (jsonObject2.has("msg")) {
                    string3 = jsonObject2.getString("msg");
                }
                else {
                    string3 = "";
                }
                String string4;
                if (jsonObject2.has("code")) {
                    string4 = jsonObject2.getString("code");
                }
                else {
                    string4 = "";
                }
                // Any one marker counts as success: resultCode, resCode or code equal to "200",
                // status equal to success or true in any case, or the mere presence of a stat key.
                // For example, {"code":200} succeeds, while {"status":"fail","msg":"denied"} fails
                // with "denied".
                if ("200".equals(s4) || "200".equals(string) || "success".equalsIgnoreCase(string2) || "true".equalsIgnoreCase(string2) || jsonObject2.has("stat") || "200".equals(string4)) {
                    responseCallback.onSuccess(jsonObject2);
                }
                else {
                    String s5 = string3;
                    // With no msg, the whole reply becomes the failure text, so for {"code":500}
                    // the callback receives {"code":500}.
                    if (TextUtils.isEmpty(string3)) {
                        s5 = jsonObject2.toString();
                    }
                    responseCallback.onFailure(s5);
                    failed = true;
                }
                return failed;
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
            // Only JSON errors are caught here, and the raw reply is reported, not the decoded
            // one. Other exceptions thrown by the callback propagate to the caller.
            responseCallback.onFailure(s);
        }
        return false;
    }
    
    /**
     * Reports a transport error after dismissing the dialog, applying the same isEncoded decoding
     * as parseResponse so an encoded error body arrives readable. A null message becomes an empty
     * string. Any exception, including one from a message that contains isEncoded but is not JSON,
     * is printed, and onFailure is then not called.
     */
    static void deliverFailure(final RequestBuilder requestBuilder, final String s, final ResponseCallback responseCallback) {
        try {
            requestBuilder.dismissLoadingDialog();
            if (responseCallback != null) {
                String s2;
                if (s == null) {
                    s2 = "";
                }
                else {
                    s2 = s;
                }
                String s3 = s2;
                if (s2.contains("isEncoded")) {
                    s3 = s2;
                    if (!requestBuilder.skipDecode) {
                        final JSONObject jsonObject = new JSONObject(s2);
                        s3 = s2;
                        if (jsonObject.has("isEncoded")) {
                            s3 = s2;
                            if (jsonObject.optString("isEncoded", "").equals("1")) {
                                final String s4 = new String(ResponseDecoder.decode(jsonObject.optString("data", "")));
                                s3 = s2;
                                if (!s4.isEmpty()) {
                                    s3 = s2;
                                    if (s4.length() > 0) {
                                        if (s4.charAt(0) == '[') {
                                            jsonObject.put("data", new JSONArray(s4));
                                        }
                                        else if (s4.charAt(0) == '{') {
                                            jsonObject.put("data", new JSONObject(s4));
                                        }
                                        else {
                                            jsonObject.put("data", new JSONObject(s4));
                                        }
                                        s3 = jsonObject.toString();
                                    }
                                }
                            }
                        }
                    }
                }
                responseCallback.onFailure(s3);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    public final RequestBuilder setUrl(final String url) {
        this.url = url;
        return this;
    }
    
    public final RequestBuilder setParams(final Map<String, String> params) {
        this.params = params;
        return this;
    }
    
    /**
     * When true, execute shows a loading dialog that parseResponse or deliverFailure later
     * dismisses.
     */
    public final RequestBuilder setShowDialog(final boolean showDialog) {
        this.showDialog = showDialog;
        return this;
    }
    
    /**
     * Each branch copies the fields, shows the dialog if asked and tags the request with its URL.
     * It then passes a callback bound to this builder, through which results reach parseResponse
     * or deliverFailure.
     */
    public final void execute(final ResponseCallback responseCallback) {
        if (this.requestType == REQUEST_TYPE.get) {
            final Context context = this.context;
            final String url = this.url;
            final Map<String, String> headers = this.headers;
            final Map<String, String> params = this.params;
            if (this.showDialog) {
                this.showLoadingDialog(context);
            }
            final GetBuilder getBuilder = OkHttpUtils.get().url(url).tag(url);
            if (params != null && params.size() > 0) {
                for (final Map.Entry<String, String> entry : params.entrySet()) {
                    getBuilder.addParams(entry.getKey(), entry.getValue());
                }
            }
            if (headers != null && headers.size() > 0) {
                for (final Map.Entry<String, String> entry2 : headers.entrySet()) {
                    getBuilder.addHeader(entry2.getKey(), entry2.getValue());
                }
            }
            getBuilder.build().execute(new GetCallback(this, url, headers, params, responseCallback));
        }
        else if (this.requestType == REQUEST_TYPE.postString) {
            final Context context2 = this.context;
            final String url2 = this.url;
            final String body = this.body;
            final Map<String, String> params2 = this.params;
            if (this.showDialog) {
                this.showLoadingDialog(context2);
            }
            final PostStringBuilder postStringBuilder = OkHttpUtils.postString().url(url2).tag(url2);
            if (params2 != null && params2.size() > 0) {
                for (final Map.Entry<String, String> entry3 : params2.entrySet()) {
                    postStringBuilder.addHeader(entry3.getKey(), entry3.getValue());
                }
            }
            // A null or empty body is sent as "{}", and the callback is given this substituted
            // string.
            String string = body;
            if (TextUtils.isEmpty(body)) {
                string = "{}";
            }
            postStringBuilder.content(string).build();
            postStringBuilder.build().execute(new XsimplePostCallback(this, url2, string, params2, responseCallback));
        }
        else if (this.requestType == REQUEST_TYPE.put) {
            final Context context3 = this.context;
            final String url3 = this.url;
            final String body2 = this.body;
            final Map<String, String> headers2 = this.headers;
            final Map<String, String> params3 = this.params;
            if (this.showDialog) {
                this.showLoadingDialog(context3);
            }
            final OtherRequestBuilder putBuilder = OkHttpUtils.put().url(url3).tag(url3);
            if (params3 != null && params3.size() > 0) {
                for (final Map.Entry<String, String> entry4 : params3.entrySet()) {
                    putBuilder.addParams(entry4.getKey(), entry4.getValue());
                }
            }
            if (headers2 != null && headers2.size() > 0) {
                for (final Map.Entry<String, String> entry5 : headers2.entrySet()) {
                    putBuilder.addHeader(entry5.getKey(), entry5.getValue());
                }
            }
            // PUT sends the params and the body together; an empty body becomes "{}", the value
            // then given to PutCallback for its log.
            String string2 = body2;
            if (TextUtils.isEmpty(body2)) {
                string2 = "{}";
            }
            putBuilder.requestBody(string2);
            putBuilder.build().execute(new PutCallback(this, url3, string2, headers2, responseCallback));
        }
        else if (this.requestType == REQUEST_TYPE.delete) {
            final Context context4 = this.context;
            final String url4 = this.url;
            final String body3 = this.body;
            final Map<String, String> headers3 = this.headers;
            final Map<String, String> params4 = this.params;
            if (this.showDialog) {
                this.showLoadingDialog(context4);
            }
            final OtherRequestBuilder deleteBuilder = OkHttpUtils.delete().url(url4).tag(url4);
            if (params4 != null && params4.size() > 0) {
                for (final Map.Entry<String, String> entry6 : params4.entrySet()) {
                    deleteBuilder.addParams(entry6.getKey(), entry6.getValue());
                }
            }
            if (headers3 != null && headers3.size() > 0) {
                for (final Map.Entry<String, String> entry7 : headers3.entrySet()) {
                    deleteBuilder.addHeader(entry7.getKey(), entry7.getValue());
                }
            }
            // DELETE also carries a body, which defaults to "{}" as for PUT, and DeleteCallback
            // receives the headers and params for its log.
            String string3 = body3;
            if (TextUtils.isEmpty(body3)) {
                string3 = "{}";
            }
            deleteBuilder.requestBody(string3);
            deleteBuilder.build().execute(new DeleteCallback(this, url4, string3, headers3, params4, responseCallback));
        }
        else {
            // Every type not handled above, which is REQUEST_TYPE.post, becomes a form post with
            // the params as form fields, and body is not used.
            final Context context5 = this.context;
            final String url5 = this.url;
            final Map<String, String> headers4 = this.headers;
            final Map<String, String> params5 = this.params;
            if (this.showDialog) {
                this.showLoadingDialog(context5);
            }
            final PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url5).tag(url5);
            if (params5 != null && params5.size() > 0) {
                for (final Map.Entry<String, String> entry8 : params5.entrySet()) {
                    postFormBuilder.addParams(entry8.getKey(), entry8.getValue());
                }
            }
            if (headers4 != null && headers4.size() > 0) {
                for (final Map.Entry<String, String> entry9 : headers4.entrySet()) {
                    postFormBuilder.addHeader(entry9.getKey(), entry9.getValue());
                }
            }
            postFormBuilder.build().execute(new PostStringCallback(this, url5, params5, headers4, responseCallback));
        }
    }
    
    /**
     * Used only by the postString, put and delete branches of execute.
     */
    public final RequestBuilder setBody(final String body) {
        this.body = body;
        return this;
    }
    
    public final RequestBuilder setHeaders(final Map<String, String> headers) {
        this.headers = headers;
        return this;
    }
    
    /**
     * Affects only replies with an isEncoded field equal to "1", in both parseResponse and
     * deliverFailure.
     */
    public final RequestBuilder setSkipDecode(final boolean skipDecode) {
        this.skipDecode = skipDecode;
        return this;
    }
}
