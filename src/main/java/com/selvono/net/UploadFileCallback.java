/*
 * Ends a single-file upload started by FileUploader. On either outcome it first dismisses the
 * uploader's loading dialog if one is showing, then reports to the caller's callback. A success
 * body is passed on as a JSONObject, and a body that is not a JSON object becomes onFailure with
 * the parser's message.
 */
package com.selvono.net;

import com.selvono.net.library.callback.ResponseBodyCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadFileCallback extends ResponseBodyCallback {
    final FileUploader uploader;
    private final ResponseCallback callback;

    UploadFileCallback(FileUploader fileUploader, ResponseCallback responseCallback) {
        this.uploader = fileUploader;
        this.callback = responseCallback;
    }

    @Override
    public final void onError(Call call, Exception exception, int i) {
        // Errors while dismissing are only printed, so the callback below still runs.
        try {
            if (this.uploader.progressDialog != null && this.uploader.progressDialog.isShowing()) {
                this.uploader.progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With a null callback the dialog is still dismissed, but the result is dropped.
        if (this.callback != null) {
            this.callback.onFailure(exception.getMessage());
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
                this.callback.onSuccess(new JSONObject(result));
            } catch (JSONException ex) {
                ex.printStackTrace();
                this.callback.onFailure(ex.getMessage());
            }
        }
    }
}
