/*
 * Routes taps on the chat attachment menu, by item position, to the owning BaseChatActivity: take
 * a photo, pick from the gallery, or choose a file. Each branch first calls viewGone on the
 * activity.
 */
package com.selvono.im.activity;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.photoselector.ui.PhotoSelectorActivity;
import com.selvono.R;

final class AttachMenuClickListener implements AdapterView.OnItemClickListener {
    final BaseChatActivity activity;
    AttachMenuClickListener(BaseChatActivity activity) {
        this.activity = activity;
    }

    /** 附件菜单项点击 */
    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
        // Only positions 0 to 2 have a branch, so a tap on any other position does nothing.
        switch (pos) {
        case 0:
            activity.viewGone();
            activity.takePhoto();
            break;
        case 1:
            activity.viewGone();
            final Intent intent = new Intent(activity, PhotoSelectorActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // The chosen photos come back through the activity's onActivityResult under request
            // code 1.
            activity.startActivityForResult(intent, 1);
            break;
        case 2:
            activity.viewGone();
            // The file chooser opens only when external storage reports MEDIA_MOUNTED. In every
            // other state a short toast with the chat_sdcard text is shown instead.
            if (Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())) {
                activity.chooseFile();
            } else {
                Toast.makeText(
                        activity.context,
                        activity.context.getResources().getString(
                                R.string.chat_sdcard), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
