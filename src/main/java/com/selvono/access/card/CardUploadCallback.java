/*
 * Handles the recognition reply of an upload. On success it first reports {"isUpload":true} to the
 * PathCallback, then uploads the original file as a form field named "file" to the given URL and
 * hands the recognition JSON on to CardUploadResultCallback. A failure only forwards the message.
 */
package com.selvono.access.card;

import android.content.Context;

import com.selvono.access.PathCallback;
import com.selvono.net.OkHttpManager;
import com.selvono.net.ResponseCallback;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class CardUploadCallback implements ResponseCallback {

    final CardUploadTask owner;
    private final PathCallback callback;
    private final Context context;
    private final String uploadUrl;
    private final String filePath;

    CardUploadCallback(CardUploadTask owner, PathCallback callback, Context context, String url, String uploadFilePath) {
        super();
        this.owner = owner;
        this.callback = callback;
        this.context = context;
        uploadUrl = url;
        filePath = uploadFilePath;
    }

    @Override
    public final void onFailure(String msg) {
        if (callback != null) {
            callback.onError(msg);
        }
    }

    @Override
    public final void onSuccess(JSONObject result) {
        // The file upload sits inside this null check, so with no PathCallback nothing is
        // uploaded.
        if (callback != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("isUpload", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The PathCallback therefore gets a second call later, when the upload result arrives.
            callback.onResult(jsonObject.toString());

            // 上传名片实体文件到服务器
            OkHttpManager.upload(
                    context,
                    OkHttpManager.UPLOAD_TYPE.form)
                    .setUrl(uploadUrl)
                    .addFile("file", new File(filePath))
                    .execute(new CardUploadResultCallback(owner.owner, result, callback));
        }
    }
}
