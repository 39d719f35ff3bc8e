/*
 * Handles the result of a file transfer. On success, KndFunc.fileDispose reports the local path to
 * the page under successCallbackId, and the file is recorded in mIMFileDao under the request
 * parameters. On failure, the message is sent to errorCallbackId.
 */
package com.selvono.access.js;

import java.io.File;

import com.selvono.utils.TransferListener;

import org.json.JSONObject;

final class FileSaveCallback implements TransferListener {
    private final String fileKey;
    private final String successCallbackId;
    private final String fileType;
    private final JSONObject params;
    private final String messageId;
    private final String errorCallbackId;
    final KndFunc owner;

    FileSaveCallback(KndFunc owner, String fileKey,
                     String successCallbackId,
                     String fileType,
                     JSONObject params,
                     String messageId,
                     String errorCallbackId){
        this.owner=owner;
        this.fileKey=fileKey;
        this.successCallbackId=successCallbackId;
        this.fileType=fileType;
        this.params=params;
        this.messageId=messageId;
        this.errorCallbackId=errorCallbackId;
    }

    /**
     * fileDispose runs first. Then saveBySha stores the parameters JSON, the message id, the local
     * path s and the file size in bytes as a string. The size is "0" if nothing exists at s,
     * because File.length returns 0 for a missing file.
     */
    @Override
    public final void onSuccess(String s) {
        //缓存获取
        owner.fileDispose(fileKey, successCallbackId,fileType,s);

        // JSONObject.toString writes "/" as "\/". This replaceAll turns it back, so {"u":"a\/b"}
        // becomes {"u":"a/b"} before it is stored.
        String path=params.toString().replaceAll("\\\\/", "/");
        //更新数据库
        owner.mIMFileDao.saveBySha(path, messageId,s, String.valueOf(new File(s).length()));
    }

    /**
     * The failure text goes to the page unchanged.
     */
    @Override
    public final void onFailure(String s) {
        owner.callBackHtml(errorCallbackId, s);
    }
}
