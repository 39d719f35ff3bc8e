/*
 * Sends one image for remote business card recognition. doInBackground decodes the image sampled
 * toward 480 pixels, compresses it to JPEG and returns it as Base64. onPostExecute then runs on
 * the UI thread, wraps that string in a JSON body with version, key and token headers and posts
 * it. CardParseCallback delivers the reply to the PathCallback.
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

final class CardParseTask extends AsyncTask {

    final VCardUploader owner;
    private final PathCallback callback;
    private final Context context;

    CardParseTask(VCardUploader owner, Context context, PathCallback callback) {
        super();
        this.owner = owner;
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // The first execute argument must be the image path; VCardUploader.parseCard passes
        // exactly one.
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
        // Flag 8 is Base64.URL_SAFE, so the string uses - and _ in place of + and /; lines still
        // wrap because NO_WRAP is not set.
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
        req.execute(new CardParseCallback(this, callback));
    }
}
