/*
 * Recognizes a card image and then uploads the file. doInBackground decodes the image sampled
 * toward 480 pixels, compresses it to JPEG and returns URL-safe Base64. onPostExecute then runs on
 * the UI thread and posts that string as JSON with version, key and token headers.
 * CardUploadCallback then receives the reply along with the upload URL and file path, and on
 * success starts the file upload.
 */
package com.selvono.access.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Base64;

import com.selvono.access.PathCallback;
import com.selvono.net.OkHttpManager;
import com.selvono.net.RequestBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
*
* 名片上传任务
*/
final class CardUploadTask extends AsyncTask {

    final VCardUploader owner;
    private final PathCallback callback;
    private final Context context;
    private final String uploadUrl;
    private final String filePath;

    CardUploadTask(VCardUploader owner, Context context, PathCallback callback, String url, String uploadFilePath) {
        super();
        this.owner = owner;
        this.context = context;
        this.callback = callback;
        uploadUrl = url;
        filePath = uploadFilePath;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // The execute argument and filePath come from the same value in VCardUploader.uploadCard,
        // so the file that is recognized is the one later uploaded.
        String imgPath = (String) params[0];
        // 显示的截取图片，防止图片内存溢出
        Bitmap bm = BitmapUtils.decodeSampledBitmap(imgPath, 480);

        // 将Bitmap转换为Base64
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            baos.flush();
            baos.close();
        } catch (IOException e) {
        }

        byte[] imageByteArray = baos.toByteArray();
        // Flag 8 is Base64.URL_SAFE, so - and _ replace + and /, and lines still wrap.
        return Base64.encodeToString(imageByteArray, 8);
    }

    @Override
    protected final void onPostExecute(Object param) {
        String imageBase64 = (String) param;

        // 发送远程请求进行名片识别
        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-xSimple-Version", "2.1");
        headers.put("X-xSimple-AppKey", "YOUR_APP_KEY");
        headers.put("X-xSimple-Token", "YOUR_TOKEN");

        // 请求体
        JSONObject body = new JSONObject();
        try {
            body.put("image", imageBase64);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 准备请求
        RequestBuilder req = OkHttpManager.request(
                context,
                OkHttpManager.REQUEST_TYPE.postString);
        req.setUrl("http://vcard.example:9712/jsse/api/vcard");
        req.setBody(body.toString());
        req.setParams(headers); // postString把params作请求头发送
        // Unlike CardParseTask, this callback carries the upload URL and path, so a successful
        // recognition can start the file upload.
        req.execute(new CardUploadCallback(this, callback, context, uploadUrl, filePath));
    }
}
