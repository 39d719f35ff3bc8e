/*
 * Shows the images of one album bucket, passed in the intent, as a selectable grid and returns the
 * chosen paths. maxCount defaults to 1; at 1 or less the bottom bar with the confirm button and
 * original-size checkbox is hidden. selectedCount and selectedPaths hold the selection, and the
 * listeners built with this activity share it. originalChecked decides how confirm finishes: it
 * returns the paths directly or hands them to SaveImagesTask.
 */
package com.selvono.im.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvono.R;
import com.selvono.PhotoUpAlbum.bean.PhotoUpImage;
import com.selvono.PhotoUpAlbum.bean.PhotoUpImageBucket;
import com.selvono.im.adapter.ImageChooserGridAdapter;
import com.selvono.im.adapter.ImageChooserGridAdapter.ImageItem;
import com.selvono.im.other.IMBaseActivity;
import com.selvono.im.widget.ActionBar;

import java.util.ArrayList;
import java.util.List;

public class ImageGridActivity extends IMBaseActivity implements View.OnClickListener
{
    List<ImageChooserGridAdapter.ImageItem> imageItems;

    private GridView imageGrid;

    ImageChooserGridAdapter imageAdapter;

    TextView emptyText;

    Button confirmButton;

    /**
     * While this is 0, confirm only shows a toast asking for at least one photo.
     */
    int selectedCount;

    ArrayList<String> selectedPaths;

    int maxCount;
    CheckBox originalCheck;
    /**
     * False by default, so unless the checkbox is ticked, confirm goes through SaveImagesTask.
     */
    boolean originalChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_grid);

        maxCount = getIntent().getIntExtra("maxCount", 1);

        selectedPaths = new ArrayList<String>();
        imageGrid = (GridView) this.findViewById(R.id.image_grid);

        confirmButton = (Button) this.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);

        originalCheck = (CheckBox) findViewById(R.id.check_original);
        originalCheck.setOnCheckedChangeListener(new CheckedChangeListener(this));

        if (maxCount <= 1)
        {
            this.findViewById(R.id.bottom_bar).setVisibility(View.GONE);
        }
        PhotoUpImageBucket imageBucket = (PhotoUpImageBucket) (getIntent().getSerializableExtra("PhotoUpImageBucket"));

        ActionBar actionBar = ((ActionBar) findViewById(R.id.action_bar));
        actionBar.setTitle(getIntent().getStringExtra("BucketName"));
        actionBar.setRightTxt("取消");
        actionBar.setRightListenner(new CancelClickListener(this));
        imageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        imageItems = new ArrayList<ImageItem>();
        List<PhotoUpImage> pathList = imageBucket.getImageList();
        // A bucket with a null image list yields an empty grid rather than an exception.
        for (int i = 0; pathList != null && i < pathList.size(); i++)
        {
            ImageItem item = new ImageItem();
            item.imagePath = pathList.get(i).getPath();
            imageItems.add(item);
        }

        imageAdapter = new ImageChooserGridAdapter(this, imageItems, imageGrid);

        imageGrid.setAdapter(imageAdapter);

        emptyText = (TextView) this.findViewById(R.id.empty_view);
        emptyText.setVisibility(View.GONE);

        imageGrid.setOnItemClickListener(new ImageItemClickListener(this));

    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // 确定按钮
        if (R.id.confirm == id)
        {
            // 有选中图片
            if (this.selectedCount > 0)
            {
                if (originalChecked)
                {
                    // The result uses the "path" and "states" keys that ImageChooserActivity
                    // reads, with "states" set to true.
                    Intent intent = new Intent();
                    intent.putExtra("states", true);
                    intent.putStringArrayListExtra("path", selectedPaths);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                else
                {
                    // When the box is unticked, the result is left to SaveImagesTask, which is
                    // given this activity and the selected paths.
                    SaveImagesTask task = new SaveImagesTask(this);
                    task.execute(selectedPaths);
                }
            }
            else
            {// 提示至少得选一张照片
                Toast.makeText(this, getResources().getString(R.string.nim_imagechooseractivity_mostOnePic), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

}
