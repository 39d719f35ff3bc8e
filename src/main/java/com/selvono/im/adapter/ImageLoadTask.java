package com.selvono.im.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.selvono.im.util.ImageUtil;
import com.selvono.utils.AsyncTask;

/**
 * 
 * 图片加载任务
 */
final class ImageLoadTask extends AsyncTask {

    final ImageChooserGridAdapter adapter;

    /** 图片路径 */
    private String path;

    /**
     * 构造函数
     * 
     * @param adapter 列表适配器
     */
    ImageLoadTask(ImageChooserGridAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    protected Object doInBackground(Object... objects) {
        // The first argument must be the image path. The raw task gets an Object[] from execute,
        // so the element is cast, not the array.
        this.path = (String) objects[0];
        // The bitmap is decoded to fit a columnWidth square. Only a successful decode is cached in
        // the adapter under its path.
        Bitmap b = ImageUtil.getImage(this.path, ImageChooserGridAdapter.columnWidth, ImageChooserGridAdapter.columnWidth);
        if (b != null) {
            adapter.putBitmap(this.path, b);
        }
        return b;
    }

    /**
     * 处理图片读取结果
     * 
     * @param result 读取到的图片对象
     */
    @Override
    protected void onPostExecute(Object result) {
        Bitmap thumb = (Bitmap) result;
        super.onPostExecute(thumb);
        // The view is looked up by a tag equal to this path. A cell rebound to another path
        // meanwhile no longer matches, so it never receives this bitmap.
        ImageView image = (ImageView) adapter.gridView.findViewWithTag(this.path);

        if (image != null && thumb != null) {
            image.setImageBitmap(thumb);
            // 加载完成后清除背景色
            image.setBackgroundColor(Color.parseColor("#00000000"));
        }

        // The task leaves the adapter's task collection whether or not the load succeeded.
        adapter.loadTasks.remove(this);
    }
}
