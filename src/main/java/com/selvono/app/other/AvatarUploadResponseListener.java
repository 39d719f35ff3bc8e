/*
 * Handles the server reply to an avatar upload. When the reply holds a detail field, that path
 * becomes the user's icon in AppContext, is saved on the cached user, and is built into a full
 * display URL; result code 1002 is set for the caller. The cached copies of that URL are then
 * dropped, the image is shown again in avatarView, and the avatar is passed on to the CRM through
 * uploadHeadPhotoToCrm.
 */
package com.selvono.app.other;

import android.util.Log;

import com.selvono.R;
import com.selvono.AppContext;
import com.selvono.im.manager.UserManager;
import com.selvono.net.ResponseCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class AvatarUploadResponseListener implements ResponseCallback {
    final EditpeopleActivity activity;

    AvatarUploadResponseListener(EditpeopleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(String response) {
        Log.e("修改头像", response);
    }

    @Override
    public final void onSuccess(JSONObject response) {
        Log.e("修改头像", response.toString());
        if (response != null) {
            try {
                if (response.has("detail")) {
                    String imgUrl = new StringBuilder(String.valueOf(response.getString("detail"))).toString();
                    Log.e("修改头像", imgUrl);
                    AppContext.getInstance().setUserIconImage(imgUrl);
                    // The ?t= millisecond suffix gives each upload a new URL even when the server
                    // returns the same path, so the image loader does not match an older entry.
                    this.activity.imageUrl = "https://drp.example/mxm/" + imgUrl + "?t=" + System.currentTimeMillis();
                    this.activity.user.imgUrl = imgUrl;
                    UserManager.getInstance(this.activity.context).saveUser(this.activity.user);
                    this.activity.setResult(1002);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs even without a detail field; in that case it clears and reloads the activity's
        // earlier imageUrl.
        MemoryCacheUtils.removeFromCache(this.activity.imageUrl, ImageLoader.getInstance().getMemoryCache());
        DiskCacheUtils.removeFromCache(this.activity.imageUrl, ImageLoader.getInstance().getDiskCache());
        ImageLoader.getInstance().displayImage(this.activity.imageUrl, this.activity.avatarView, AppContext.getInstance().getOptions(R.drawable.headicon_default));
        // The CRM call comes last and runs on every successful reply, with or without a detail
        // field.
        this.activity.uploadHeadPhotoToCrm();
    }
}
