/*
 * Turns picked photo paths into compressed copies in the app's image folder, then sends each copy
 * as an image message. onPreExecute shows a loading dialog, and doInBackground does the scaling
 * and file writes off the UI thread. onPostExecute then dismisses the dialog and calls sendMessage
 * with type IM_img once per saved file, in input order.
 */
package com.selvono.im.activity;

import android.graphics.Bitmap;

import com.selvono.im.util.FileNameGenerator;
import com.selvono.im.util.FilePathUtils;
import com.selvono.im.util.ImageUtil;
import com.selvono.utils.AsyncTask;
import com.selvono.widget.LoadingDialog;

import java.util.ArrayList;

final class ImageSendTask extends AsyncTask {

    final BaseChatActivity chatActivity;
    LoadingDialog progressDialog;

    ImageSendTask(BaseChatActivity baseChatActivity) {
        this.chatActivity = baseChatActivity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // params[0] must be an ArrayList of file paths. An empty list writes and sends nothing,
        // though the dialog still shows and closes.
        ArrayList<String> paths = (ArrayList<String>) params[0];
        ArrayList<String> sourceImagePaths = new ArrayList<>();
        // Compress each picked image into the app's image folder before sending
        for (String queryPhotoPath : paths) {
            // Each image is loaded scaled to ImageUtil's maximum width and height before it is
            // saved.
            Bitmap imageBitmap = ImageUtil.getImage(queryPhotoPath, ImageUtil.MAX_WIDTH, ImageUtil.MAX_HEIGHT);
            // Each copy gets a freshly generated name with a .png suffix under the default image
            // directory.
            String sourceImagePath = FilePathUtils.getIntance(chatActivity.context).getDefaultImageFilePath() + "/" + FileNameGenerator.generate() + ".png";
            ImageUtil.saveImageCompress(chatActivity.context, sourceImagePath, imageBitmap);
            // A path that is already collected is skipped, so a repeated generated name yields one
            // message rather than two.
            if (!sourceImagePaths.contains(sourceImagePath)) {
                sourceImagePaths.add(sourceImagePath);
            }
        }
        return sourceImagePaths;
    }

    @Override
    protected final void onPreExecute() {
        progressDialog = LoadingDialog.show(chatActivity.context, this, false);
        progressDialog.show();
    }

    @Override
    protected final void onPostExecute(Object result) {
        ArrayList<String> sourceImagePaths = (ArrayList) result;
        progressDialog.dismiss();
        for (String sourceImagePath : sourceImagePaths) {
            chatActivity.sendMessage("IM_img", sourceImagePath);
        }
        super.onPostExecute(sourceImagePaths);
    }
}
