/*
 * Receives the server reply to a file upload. Failure text goes to errorCallback. On success, the
 * whole reply JSON is first sent to successCallback and then recorded, with its uuid, chatId and
 * fileType, through saveUploadedFile.
 */
package com.selvono.app.other.X5WebView;

import com.selvono.net.ResponseCallback;

import org.json.JSONObject;

final class FileUploadCallback implements ResponseCallback {
    final KndFunc kndFunc;
    private final String successCallback;
    private final String chatId;
    private final String fileType;
    private final String errorCallback;

    FileUploadCallback(KndFunc kndFunc, String successCallback, String chatId, String fileType, String errorCallback) {
        this.kndFunc = kndFunc;
        this.successCallback = successCallback;
        this.chatId = chatId;
        this.fileType = fileType;
        this.errorCallback = errorCallback;
    }

    @Override
    public final void onFailure(String errorMsg) {
        this.kndFunc.callBackHtml(this.errorCallback, errorMsg);
    }

    @Override
    public final void onSuccess(JSONObject json) {
        String jsonString = json.toString();
        this.kndFunc.callBackHtml(this.successCallback, jsonString);
        // The page is notified before the record is saved. Any exception from saving is only
        // printed, so a failed save never reaches the page.
        try {
            this.kndFunc.mIMFileDao.saveUploadedFile(jsonString, json.optString("uuid"), this.chatId, this.fileType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
