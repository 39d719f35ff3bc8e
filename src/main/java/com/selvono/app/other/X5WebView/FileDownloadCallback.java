/*
 * Reacts to the end of a file download done for the page. On success, KndFunc.fileDispose handles
 * the saved file, and the message's JSON, id, absolute path and byte length are recorded through
 * mIMFileDao.saveDownloadedFile. KndFunc.jsonc is then sent to callbackName. On error, messageId
 * goes to doneCallback, while start and progress events are ignored.
 */
package com.selvono.app.other.X5WebView;

import java.io.File;

import org.json.JSONObject;

import com.selvono.net.DownloadListener2;

final class FileDownloadCallback implements DownloadListener2 {
    final KndFunc kndFunc;
    private final String fileName;
    private final String callbackName;
    private final String filePath;
    private final JSONObject json;
    private final String messageId;
    private final String doneCallback;

    FileDownloadCallback(KndFunc kndFunc, String fileName, String callbackName, String filePath, JSONObject json, String messageId, String doneCallback) {
        this.kndFunc = kndFunc;
        this.fileName = fileName;
        this.callbackName = callbackName;
        this.filePath = filePath;
        this.json = json;
        this.messageId = messageId;
        this.doneCallback = doneCallback;
    }

    @Override
    public final void onError() {
        this.kndFunc.callBackHtml(this.doneCallback, this.messageId);
    }

    @Override
    public final void onProgress(long residual) {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(File file) {
        this.kndFunc.fileDispose(this.fileName, this.callbackName, this.filePath, file.getAbsolutePath());
        String jsonString = this.json.toString().replaceAll("\\\\/", "/");
        this.kndFunc.mIMFileDao.saveDownloadedFile(jsonString, this.messageId, file.getAbsolutePath(), String.valueOf(file.length()));
        // The page gets whatever KndFunc.jsonc holds after fileDispose has run, not the stored
        // json.
        this.kndFunc.callBackHtml(this.callbackName, this.kndFunc.jsonc.toString());
    }
}
