package com.selvono.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvono.AppContext;
import com.selvono.R;
import com.selvono.PhotoUpAlbum.bean.PhotoUpImage;
import com.selvono.PhotoUpAlbum.bean.PhotoUpImageBucket;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册列表数据适配器
 */
public class PhotoBucketAdapter extends BaseAdapter {
    /**
     * The shared ImageLoader singleton handles caching and asynchronous decoding of thumbnails.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();// 图片加载对象
    private LayoutInflater inflater;// 视图容器
    private List<PhotoUpImageBucket> buckets;

    private String className = PhotoBucketAdapter.class.getSimpleName();
    /**
     * 初始化适配器
     * @param context 上下文对象
     */
    public PhotoBucketAdapter(Context context) {
        // 视图容器
        this.inflater = LayoutInflater.from(context);
        // 预存数据的对象
        this.buckets = new ArrayList<PhotoUpImageBucket>();
    }

    /**
     * 设置数据
     * @param buckets 图片数据
     */
    public final void setBuckets(List<PhotoUpImageBucket> buckets) {
        // Only the reference is swapped. The caller must call notifyDataSetChanged to redraw, and
        // must not pass null, since getCount calls size() on the list without a check.
        this.buckets = buckets;
    }

    @Override
    public int getCount() {
        // There is no null guard here, unlike the other adapters in this package.
        return this.buckets.size();
    }

    @Override
    public Object getItem(int position) {
        return this.buckets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BucketViewHolder holder;

        if (convertView == null) {
            // 对象的初始化操作
            holder = new BucketViewHolder(this);
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params without adding it twice.
            convertView = this.inflater.inflate(R.layout.photo_bucket_item, parent, false);
            holder.thumbView = (ImageView) convertView.findViewById(R.id.iv_photo_bucket_thumb);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_photo_bucket_name);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_photo_bucket_count);
            convertView.setTag(holder);
        } else {
            holder = (BucketViewHolder) convertView.getTag();
        }
        
        // 设置相册显示的相片数量
        holder.countView.setText(""+String.valueOf(this.buckets.get(position).getCount()));
        // 设置相册的标题
        holder.nameView.setText(this.buckets.get(position).getBucketName());
        // 设置相册的缩略图
        this.imageLoader.displayImage("file://" + ((PhotoUpImage) this.buckets.get(position).getImageList().get(0)).getPath(),
                holder.thumbView, AppContext.getInstance().getOptions(R.drawable.img_default_photo));

        // The holder is reused, so each bind sets all three views again.
        return convertView;
    }

}
