/*
 * Handles the result of FileUploader's multipart upload. It first dismisses the uploader's dialog
 * if it is showing. Then it calls onSuccess with the body parsed as a JSONObject, or onFailure
 * with the error or parse message.
 */
package com.selvono.net;

import com.selvono.net.library.callback.ResponseBodyCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadFilesCallback extends ResponseBodyCallback {
    final FileUploader uploader;
    private final ResponseCallback callback;

    UploadFilesCallback(FileUploader fileUploader, ResponseCallback responseCallback) {
        this.uploader = fileUploader;
        this.callback = responseCallback;
    }

    @Override
    public final void onError(Call call, Exception exception, int i) {
        try {
            if (this.uploader.progressDialog != null && this.uploader.progressDialog.isShowing()) {
                this.uploader.progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The exception's stack trace is printed only when a callback is present, after onFailure
        // returns.
        if (this.callback != null) {
            this.callback.onFailure(exception.getMessage());
            exception.printStackTrace();
        }
    }

    @Override
    public final void onResponse(Object response, int i) {
        String result = (String) response;
        try {
            if (this.uploader.progressDialog != null && this.uploader.progressDialog.isShowing()) {
                this.uploader.progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.callback != null) {
            try {
                // A body such as "[]" or plain text throws JSONException here and is reported
                // through onFailure instead.
                this.callback.onSuccess(new JSONObject(result));
            } catch (JSONException ex) {
                ex.printStackTrace();
                this.callback.onFailure(ex.getMessage());
            }
        }
    }
}
