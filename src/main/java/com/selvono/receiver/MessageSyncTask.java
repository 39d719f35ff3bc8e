/*
 * Runs through a JSON array of push messages and routes each one by the "type" in its "msgContent"
 * object. Withdrawal and read-receipt types go to IMMsgCenter. VCARD_IMAGE_UPDATED clears every
 * cached copy of one user's photo. IM_, FRIEND_, GROUP_ and FIXGROUP_ types go to
 * IMMsgCenter.handleMsg, and everything else goes to PushMsgReceiver.mxmPush. Messages whose
 * appkey is neither empty nor YOUR_APP_KEY are dropped, as are UPGRADE messages with a .plist URL.
 * For unmatched types it also posts a PushTask to the receiver's mHandler, so that step runs on
 * the handler's thread.
 */
package com.selvono.receiver;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.selvono.im.manager.IMMsgCenter;
import com.selvono.im.network.utils.FilePathUtils;
import com.selvono.im.util.ImageUtil;
import com.selvono.im.util.ListImageCache;
import com.selvono.utils.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the batch and context for one run; wrapper is how both this task and PushTask reach the
 * receiver's context, mHandler and fileIsExists helper.
 */
final class MessageSyncTask implements Runnable {
    private final Context context;
    final MessageSyncListener wrapper;
    private final JSONArray messages;

    MessageSyncTask(MessageSyncListener receiver, JSONArray jsonArray, Context context) {
        wrapper = receiver;
        messages = jsonArray;
        this.context = context;
    }

    @Override
    public final void run() {
        // The loop index i is passed on to mxmPush together with the message content.
        for (int i = 0; i < this.messages.length(); i++) {
            final JSONObject jsonObject = this.messages.optJSONObject(i);
            Log.e("count", new StringBuilder().append(jsonObject).toString());
            // optJSONObject gives null for entries that are not JSON objects, and those entries
            // are skipped.
            if (jsonObject != null) {
                LogUtil.d("PushMsg", jsonObject.toString());
                JSONObject jsonObject2 = jsonObject.optJSONObject("msgContent");
                if ("".equals(jsonObject2.optString("appkey")) || "YOUR_APP_KEY".equals(jsonObject2.optString("appkey"))) {
                    // A message is skipped only when both conditions hold. An UPGRADE whose newUrl
                    // has no ".plist" is still handled, and it falls to the final else because no
                    // earlier branch matches UPGRADE.
                    if (!"UPGRADE".equals(jsonObject2.optString("type"))
                            || !jsonObject2.optString("newUrl").contains(".plist")) {
                        final String string = jsonObject2.optString("type", "");
                        // userId is used only by the VCARD_IMAGE_UPDATED branch, to name whose
                        // photo is purged; it defaults to "".
                        final String string2 = jsonObject2.optString("userId", "");
                        if ("MESSAGE_WITHDRAWAL_SINGLE_CHAT".equals(string)) {
                            IMMsgCenter.handleSingleWithdraw(this.context, jsonObject);
                        } else if ("MESSAGE_WITHDRAWAL_GROUP_CHAT".equals(string)) {
                            IMMsgCenter.handleGroupWithdraw(this.context, jsonObject);
                        } else if ("MESSAGE_READ_SINGLE_CHAT".equals(string)) {
                            IMMsgCenter.updataSingleUnReadCount(this.context, jsonObject);
                        } else if ("MESSAGE_READ_GROUP_CHAT".equals(string)) {
                            IMMsgCenter.updataGroupUnReadCount(this.context, jsonObject);
                        } else if (string.equals("VCARD_IMAGE_UPDATED")) {
                            final String string3 = Environment.getExternalStorageDirectory().getPath();
                            final StringBuilder sb3 = new StringBuilder(String.valueOf(string3));
                            final String string4 = "/Android/data/";
                            // Builds <external storage>/Android/data/<package>/cache/file/, the
                            // folder checked below for .jpg and .png copies of the photo.
                            String string5 = sb3
                                    .append(string4)
                                    .append(wrapper.receiver.context.getPackageName())
                                    .append("/cache/file/").toString();
                            // Image key under empImgAddrPath; for example, userId 42 gives
                            // <empImgAddrPath>/uf/employee/photo/42.jpg. That key is removed from
                            // ImageLoader's memory and disk caches so neither still holds the old
                            // image.
                            final String string6 = new StringBuilder(String.valueOf(IMMsgCenter.empImgAddrPath)).append("/uf/employee/photo/").append(string2).append(".jpg").toString();
                            MemoryCacheUtils.removeFromCache(string6, ImageLoader.getInstance().getMemoryCache());
                            DiskCacheUtils.removeFromCache(string6, ImageLoader.getInstance().getDiskCache());

                            // The photo may also exist in the default file path, in ListImageCache
                            // and as .jpg or .png in the app cache folder, so each copy is removed
                            // in turn.
                            final File head = new File(FilePathUtils.getDefaultFilePath(this.context), string2 + ".jpg");
                            if (head.exists()) {
                                head.delete();
                            }
                            ListImageCache.getInstance().remove(string2);
                            if (wrapper.receiver.fileIsExists(string5 + string2 + ".jpg")) {
                                new File(string5 + string2 + ".jpg").delete();
                                ImageUtil.remove(this.context, string5 + string2 + ".jpg", ImageUtil.IMAGE_TYPE.ME_HEAD);
                            }
                            if (wrapper.receiver.fileIsExists(string5 + string2 + ".png")) {
                                new File(string5 + string2 + ".png").delete();
                                ImageUtil.remove(this.context, string5 + string2 + ".png", ImageUtil.IMAGE_TYPE.ME_HEAD);
                            }
                        } else if (string
                                .startsWith("IM_")
                                || string.startsWith("FRIEND_")
                                || string.startsWith("GROUP_")
                                || string
                                .startsWith("FIXGROUP_")) {
                            IMMsgCenter.handleMsg(this.context, jsonObject);
                        } else if ("dwline".equals(string) || "clearClient".equals(string) || "clearDevice".equals(string)) {
                            PushMsgReceiver.mxmPush(wrapper.receiver.context, jsonObject2, i);
                        } else {
                            PushMsgReceiver.mxmPush(wrapper.receiver.context, jsonObject2, i);
                            // PushTask keeps this task so it can reach the receiver through
                            // wrapper.
                            wrapper.receiver.mHandler.post(new PushTask(this, jsonObject));
                        }
                    }
                }
            }
        }
    }
}
