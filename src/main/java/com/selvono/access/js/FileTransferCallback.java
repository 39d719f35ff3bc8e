/*
 * Download listener for a message attachment. Start and progress events are ignored. An error
 * sends the message id to failCallbackId. Success reports the file through fileDispose, records it
 * in mIMFileDao, and then calls successCallbackId again with the contents of owner.jsonc.
 */
package com.selvono.access.js;

import java.io.File;

import com.selvono.net.DownloadListener2;

import org.json.JSONObject;

final class FileTransferCallback implements DownloadListener2 {
    private final String fileKey;
    private final String successCallbackId;
    private final String fileType;
    private final JSONObject params;
    private final String messageId;
    private final String failCallbackId;
    final KndFunc owner;

    FileTransferCallback(KndFunc owner,String fileKey,
                         String successCallbackId,
                         String fileType,
                         JSONObject params,
                         String messageId,
                         String failCallbackId){
        this.owner=owner;
        this.fileKey=fileKey;
        this.successCallbackId=successCallbackId;
        this.fileType=fileType;
        this.params=params;
        this.messageId=messageId;
        this.failCallbackId=failCallbackId;

    }

    /**
     * The page gets the message id, not an error text, so it can tell which message failed.
     */
    @Override
    public final void onError() {
        //失败
        this.owner.callBackHtml(this.failCallbackId, this.messageId);

    }

    @Override
    public final void onProgress(long progress) {
    }

    @Override
    public final void onStart() {
    }

    /**
     * The same successCallbackId is passed to fileDispose and is also called directly afterwards.
     * That direct call sends owner.jsonc, whose content is set outside this class.
     */
    @Override
    public final void onSuccess(File f) {
        //附件传送完成
        owner.fileDispose(fileKey, successCallbackId, fileType, f.getAbsolutePath());

        // Turns the "\/" that JSONObject.toString produces back into "/", so the stored key
        // matches the plain parameter text.
        String path=params.toString().replaceAll("\\\\/", "/");
        //更新数据库
        owner.mIMFileDao.saveBySha(path, messageId,f.getAbsolutePath(), String.valueOf(f.length()));
        //回调
        owner.callBackHtml(successCallbackId, owner.jsonc.toString());
    }
}
