/*
 * Finishes a card upload by merging two replies. On success it copies fId, code and fileUrl from
 * the upload reply into the recognition JSON, copies the five contact fields from that JSON's data
 * object into the upload reply with whitespace removed, and reports the upload reply. On failure
 * it reports {"status":"1"}. Either way this is the second PathCallback call, after the earlier
 * isUpload one.
 */
package com.selvono.access.card;

import android.util.Log;

import com.selvono.access.PathCallback;
import com.selvono.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class CardUploadResultCallback implements ResponseCallback {
    final VCardUploader owner;
    private final JSONObject json;
    private final PathCallback callback;

    CardUploadResultCallback(VCardUploader owner, JSONObject json, PathCallback callback) {
        this.owner = owner;
        this.json = json;
        this.callback = callback;
    }

    @Override
    public final void onFailure(String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback is used without a null check; CardUploadCallback only builds this object
        // when its callback is non-null.
        callback.onResult(jsonObject.toString());
        Log.e("yanzheng", "名片上传失败" + "   " + msg);
    }

    @Override
    public final void onSuccess(JSONObject result) {
        try {
            json.put("fId", result.optString("fId"));
            json.put("code", result.optString("code"));
            json.put("fileUrl", result.optString("fileUrl"));
            JSONObject jobj = json.optJSONObject("data");
            // A missing data object yields empty strings for every field, since optString returns
            // "" for absent keys.
            if (jobj == null) {
                jobj = new JSONObject();
            }
            String email = jobj.optString("email");
            String name = jobj.optString("name");
            String tel = jobj.optString("tel");
            String company = jobj.optString("company");
            String address = jobj.optString("address");
            // Removes spaces, tabs, CR and LF anywhere in the value, e.g. " 138 0000\n" becomes
            // "1380000"; this also joins the words of names and addresses.
            result.put("email", email.replace(" ", "").replace("\n", "").replace("\t", "").replace("\r", ""));
            result.put("name", name.replace(" ", "").replace("\n", "").replace("\t", "").replace("\r", ""));
            result.put("tel", tel.replace(" ", "").replace("\n", "").replace("\t", "").replace("\r", ""));
            result.put("company", company.replace(" ", "").replace("\n", "").replace("\t", "").replace("\r", ""));
            result.put("address", address.replace(" ", "").replace("\n", "").replace("\t", "").replace("\r", ""));
            result.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onResult(result.toString());
        Log.e("yanzheng", "名片上传成功" + "     " + json.toString());
    }
}
