/*
 * Shows one image in a PhotoView, chosen by the filepath and isture extras. With isture true, the
 * default when the extra is absent, filepath is read as a local file and decoded through
 * BitmapUtils. With false, it is loaded through Universal Image Loader after any cached copy is
 * evicted. A null filepath leaves the view empty in both cases.
 */
package com.selvono.app.other;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.selvono.R;
import com.selvono.AppContext;
import com.selvono.access.card.BitmapUtils;
import com.selvono.widget.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

/**
 * 图片查看页
 * 
 * @note filepath 图片路径
 * @note isture 是否本地图片
 */
public class PictureActivity extends BaseActivity {
    public static final int RESULT_CODE = 1;

    private PhotoView photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        initData();
    }

    private void initData() {
        photoView = (PhotoView) findViewById(R.id.iv_photoview);
        initHeaderBack(2131427537, this.getResources().getString(R.string.image));

        Intent intent1 = getIntent();
        String filepath = intent1.getStringExtra("filepath");
        Boolean isture = Boolean.valueOf(intent1.getBooleanExtra("isture", true));
        if (isture) {
            if (filepath != null) {
                // 480 is the size argument to BitmapUtils' sampled decode.
                Bitmap mBitmap = BitmapUtils.decodeSampledBitmap(filepath, 480);
                photoView.setImageBitmap(mBitmap);
            }
        } else {
            if (filepath != null) {
                setHeaderTitle("");

                // Evicting from both the memory and disk caches makes every visit fetch the image
                // again, so new content at the same path is shown.
                MemoryCacheUtils.removeFromCache(filepath, ImageLoader.getInstance().getMemoryCache());
                DiskCacheUtils.removeFromCache(filepath, ImageLoader.getInstance().getDiskCache());

                ImageLoader.getInstance().displayImage(filepath, photoView, AppContext.getInstance().getOptions(R.drawable.attachment_default));
            }
        }
    }

}
