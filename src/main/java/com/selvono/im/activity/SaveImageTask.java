/*
 * Shrinks a picked image in the background, saves it as a new PNG in the default image folder, and
 * sends it as an IM_img chat message. onPreExecute shows a loading dialog. doInBackground returns
 * the saved path, and onPostExecute dismisses the dialog and then sends that path through the
 * activity.
 */
package com.selvono.im.activity;

import android.graphics.Bitmap;

import com.selvono.im.util.FileNameGenerator;
import com.selvono.im.util.FilePathUtils;
import com.selvono.im.util.ImageUtil;
import com.selvono.utils.AsyncTask;
import com.selvono.widget.LoadingDialog;

final class SaveImageTask extends AsyncTask {
    LoadingDialog progressDialog;
    final BaseChatActivity activity;
    SaveImageTask(BaseChatActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object ... params) {
        // params[0] is the source path.
        String path = (String) params[0];
        int maxWidth = ImageUtil.MAX_WIDTH;
        int maxHeight = ImageUtil.MAX_HEIGHT;
        // The image is loaded within the ImageUtil MAX_WIDTH and MAX_HEIGHT bounds.
        Bitmap bitmap = ImageUtil.getImage(path, maxWidth, maxHeight);
        String filePath = FilePathUtils.getIntance(activity.context)
                .getDefaultImageFilePath();
        // The path becomes the default folder, a slash, a generated name and ".png". If the folder
        // is null, String.valueOf turns it into the text "null" rather than throwing.
        filePath = new StringBuilder(String.valueOf(filePath)).append("/")
                .append(FileNameGenerator.generate()).append(".png")
                .toString();
        ImageUtil.saveImage(activity.context, filePath, bitmap);
        return filePath;
    }

    @Override
    protected final void onPreExecute() {
        progressDialog = LoadingDialog.show(
                activity.context, this, false);
        progressDialog.show();
    }

    @Override
    protected final void onPostExecute(Object result) {
        String filePath = (String) result;
        progressDialog.dismiss();
        // The chat message carries the saved copy's path, not the source path.
        activity.sendMessage("IM_img", filePath);
        super.onPostExecute(filePath);
    }
}
