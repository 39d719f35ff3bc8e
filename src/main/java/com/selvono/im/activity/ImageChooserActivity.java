/*
 * Lists photo albums and passes the user's final selection to the ImageChooseCallback held by
 * AccessInstance. Loading runs on the shared AlbumLoadTask instance, which gets this activity and
 * an AlbumLoadedCallback before execute; bucket taps go to BucketItemClickListener. A RESULT_OK
 * result is forwarded both as this activity's own result and to the callback, and onDestroy
 * reports a cancel when nothing was selected.
 */
package com.selvono.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.selvono.R;
import com.selvono.PhotoUpAlbum.AlbumLoadTask;
import com.selvono.PhotoUpAlbum.bean.PhotoUpImageBucket;
import com.selvono.access.AccessInstance;
import com.selvono.access.ImageChooseCallback;
import com.selvono.im.adapter.PhotoBucketAdapter;
import com.selvono.im.other.IMBaseActivity;
import com.selvono.im.widget.ActionBar;

import java.util.ArrayList;
import java.util.List;

public class ImageChooserActivity extends IMBaseActivity
{

    private ListView chooserList;

    PhotoBucketAdapter bucketAdapter;

    List<PhotoUpImageBucket> imageBuckets;

    ImageChooseCallback imgCallBack;

    /**
     * Starts empty, so onDestroy treats any exit without a result as a cancel.
     */
    List<String> selectedPaths = new ArrayList<String>();
    private AlbumLoadTask albumLoadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_bucket);
        imageBuckets = new ArrayList<PhotoUpImageBucket>();
        // The context and callback are set before execute because the task is obtained through
        // getInstance, not created per screen.
        albumLoadTask = AlbumLoadTask.getInstance();
        albumLoadTask.setContext(this);
        albumLoadTask.setCallback(new AlbumLoadedCallback(this));
        albumLoadTask.execute(false);
        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(context.getResources().getString(R.string.im_imagechooseractivity_album));
        actionBar.setLeftGongOrVisibility(View.GONE);
        actionBar.setRightTxt("取消");
        actionBar.setRightListenner(new CloseClickListener(this));

        chooserList = (ListView) this.findViewById(R.id.image_list);
        chooserList.setDivider(null);
        bucketAdapter = new PhotoBucketAdapter(context);
        chooserList.setAdapter(bucketAdapter);
        chooserList.setOnItemClickListener(new BucketItemClickListener(this));
        imgCallBack = AccessInstance.getInstance(context).getImgCallBack();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (RESULT_OK == resultCode)
        {
            setResult(RESULT_OK, data);
            // Paths are read under "path", the key ImageGridActivity uses when it returns its
            // selection.
            selectedPaths = data.getStringArrayListExtra("path");

            if (imgCallBack != null)
            {
                for (int i = 0; i < selectedPaths.size(); i++)
                {
                    Log.e("lx", i + "======onActivityResult=====" + selectedPaths.get(i));
                }
                data.getBooleanExtra("states", false);
                imgCallBack.onSelected(selectedPaths);
            }
            finish();
        }
        else if (1 == resultCode)
        {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy()
    {
        // Any finish with no selected paths, including the cancel button or back navigation,
        // counts as a cancel for the callback.
        if (imgCallBack != null && selectedPaths.isEmpty())
        {
            imgCallBack.onCancel();
        }
        super.onDestroy();
    }
}
