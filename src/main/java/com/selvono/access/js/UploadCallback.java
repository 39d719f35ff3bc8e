/*
 * Upload response callback. A failure message goes straight to errorCallbackId. On success, the
 * server JSON is sent to successCallbackId and then saved in mIMFileDao with its "uuid", the
 * upload key and the upload type.
 */
package com.selvono.access.js;

import com.selvono.net.ResponseCallback;

import org.json.JSONObject;

final class UploadCallback implements ResponseCallback {

    private final String successCallbackId;

    private final String uploadKey;

    private final String uploadType;

    private final String errorCallbackId;

    final KndFunc owner;

    UploadCallback(KndFunc owner, String successCallbackId, String uploadKey, String uploadType, String errorCallbackId) {
        this.owner = owner;
        this.successCallbackId = successCallbackId;
        this.uploadKey = uploadKey;
        this.uploadType = uploadType;
        this.errorCallbackId = errorCallbackId;
    }

    @Override
    public final void onFailure(String errorMsg) {
        this.owner.callBackHtml(errorCallbackId, errorMsg);
    }

    @Override
    public final void onSuccess(JSONObject jsonObject) {
        // The page is answered before the database write, so an exception from saveByFilePath,
        // which is only printed, does not stop the callback. optString gives "" when the response
        // has no uuid.
        String jsonstring = jsonObject.toString();
        this.owner.callBackHtml(successCallbackId, jsonstring);
        try {
            this.owner.mIMFileDao.saveByFilePath(jsonstring, jsonObject.optString("uuid"), uploadKey, uploadType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
