/*
 * Handles the end of a file transfer for a chat message. On success it passes the local path to
 * KndFunc.fileDispose and stores the message JSON, id, path and file size through
 * saveDownloadedFile, without making a callBackHtml call of its own. On failure it sends the error
 * text to errorCallback.
 */
package com.selvono.app.other.X5WebView;

import com.selvono.utils.TransferListener;

import java.io.File;

import org.json.JSONObject;

final class FileSelectCallback implements TransferListener {
    final KndFunc kndFunc;
    private final String fileName;
    private final String callbackName;
    private final String fileType;
    private final JSONObject json;
    private final String messageId;
    private final String errorCallback;

    FileSelectCallback(KndFunc kndFunc, String fileName, String callbackName, String fileType, JSONObject json, String messageId, String errorCallback) {
        this.kndFunc = kndFunc;
        this.fileName = fileName;
        this.callbackName = callbackName;
        this.fileType = fileType;
        this.json = json;
        this.messageId = messageId;
        this.errorCallback = errorCallback;
    }

    @Override
    public final void onSuccess(String limitPath) {
        this.kndFunc.fileDispose(this.fileName, this.callbackName, this.fileType, limitPath);
        String jsonString = this.json.toString().replaceAll("\\\\/", "/");
        // File.length() gives 0 for a path that does not exist, so the stored size is then "0".
        this.kndFunc.mIMFileDao.saveDownloadedFile(jsonString, this.messageId, limitPath, String.valueOf(new File(limitPath).length()));
    }

    @Override
    public final void onFailure(String errorMsg) {
        this.kndFunc.callBackHtml(this.errorCallback, errorMsg);
    }
}
