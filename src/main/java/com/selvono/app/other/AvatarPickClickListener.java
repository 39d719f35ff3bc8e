/*
 * Handles the two buttons of the avatar source dialog in EditpeopleActivity. The picture button
 * starts the camera writing into the activity's newImageFile, and the photo button opens a content
 * picker limited to JPEG images. Each path starts an activity for result with its own request
 * code, so the activity's result handler can tell the camera, the pre-19 picker and the
 * 19-and-later picker apart. Afterwards the dialog is dismissed if it is showing.
 */
package com.selvono.app.other;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import java.io.IOException;
import com.selvono.R;

final class AvatarPickClickListener implements View.OnClickListener {
    final EditpeopleActivity activity;

    AvatarPickClickListener(EditpeopleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_picture:
                try {
                    // The file is deleted and recreated so the camera writes into a fresh empty
                    // file; if creation throws, the trace is printed and the capture still starts.
                    if (this.activity.newImageFile.exists()) {
                        this.activity.newImageFile.delete();
                    }
                    this.activity.newImageFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                final Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                takeIntent.putExtra("autofocus", true);
                // "output" is the key MediaStore.EXTRA_OUTPUT uses, so the camera saves the full
                // image to newImageFile rather than returning a thumbnail.
                takeIntent.putExtra("output", Uri.fromFile(this.activity.newImageFile));
                this.activity.startActivityForResult(takeIntent, 1);
                break;
            case R.id.btn_photo:
                final Intent inetnt = new Intent(Intent.ACTION_GET_CONTENT);
                inetnt.addCategory(Intent.CATEGORY_OPENABLE);
                inetnt.setType("image/jpeg");
                // KitKat and later use a separate request code for the document picker result
                if (Build.VERSION.SDK_INT >= 19) {
                    this.activity.startActivityForResult(inetnt, 102);
                } else {
                    this.activity.startActivityForResult(inetnt, 101);
                }

                break;
        }
        // Runs after either branch and also for any other view id, which passes through the switch
        // with no action.
        if ((this.activity.photoDialog != null) && (this.activity.photoDialog.isShowing())) {
            this.activity.photoDialog.dismiss();
        }
    }
}
