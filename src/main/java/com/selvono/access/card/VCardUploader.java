/*
 * Lazily created shared entry point that starts a CardParseTask to recognize a card image, or a
 * CardUploadTask to recognize one and then upload it; both report through the given PathCallback.
 */
package com.selvono.access.card;

import android.content.Context;

import com.selvono.access.PathCallback;

/**
* 名片上传器
*/
public class VCardUploader {
    private static VCardUploader instance = null;

    private VCardUploader() {

    }

    //单例
    public static VCardUploader getInstance() {
        if (instance == null) {
            synchronized (VCardUploader.class) {
                instance = new VCardUploader();
            }
        }
        return instance;
    }

    public final void parseCard(Context context,String imgPath, PathCallback callback) {
        // AsyncTask.execute must be called on the UI thread, so both methods carry that rule.
        new CardParseTask(this, context, callback).execute(imgPath);
    }

    public final void uploadCard(String url, Context context, String uploadFilePath, PathCallback callback) {
        new CardUploadTask(this, context, callback, url, uploadFilePath).execute(uploadFilePath);
    }
}
