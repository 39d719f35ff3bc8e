/*
 * Shows picked photos in a three-column grid and loads their bitmaps lazily while avoiding work
 * during scrolls. getView draws only what BitmapCache already holds and tags each image view with
 * its path. After the grid first reports visible cells, and again each time scrolling stops,
 * loadVisibleImages starts an ImageLoadTask for every visible path that is not cached. Cached
 * paths are set straight onto the view found by that tag. When scrolling starts, every recorded
 * task is asked to cancel. putBitmap adds a result to the shared cache without replacing an entry
 * that is already there.
 */
package com.selvono.im.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selvono.im.util.BitmapCache;
import com.selvono.utils.LogUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ImageChooserGridAdapter extends BaseAdapter implements
        AbsListView.OnScrollListener {
    final String tag = getClass().getSimpleName();

    List<ImageChooserGridAdapter.ImageItem> imageItems;
    private int firstVisible;
    private int visibleCount;
    private boolean autoLoad = true;
    /**
     * A third of the screen width in pixels, such as 360 on a 1080-pixel screen. It is static, so
     * the last adapter built sets it for all instances.
     */
    static int columnWidth;
    Activity activity;
    GridView gridView;

    private BitmapCache cache;
    /**
     * Every task started by loadVisibleImages is recorded here so that a scroll can cancel them
     * together.
     */
    Set<ImageLoadTask> loadTasks;

    public ImageChooserGridAdapter(Activity activity, List<ImageChooserGridAdapter.ImageItem> imageItems,
            GridView gridView) {
        this.activity = activity;
        this.imageItems = imageItems;
        this.gridView = gridView;

        DisplayMetrics outMetrics = activity.getResources().getDisplayMetrics();
        columnWidth = outMetrics.widthPixels / 3;

        loadTasks = new HashSet<ImageLoadTask>();
        cache = BitmapCache.getCache();

        // The adapter registers itself as the grid's scroll listener, which drives all loading.
        this.gridView.setOnScrollListener(this);
    }

    private Bitmap getCachedBitmap(String uri) {
        return cache.get(uri);
    }

    /**
     * Visits positions first to first + count - 1. If that range runs past the list, the exception
     * is logged and the remaining positions are not visited.
     */
    private void loadVisibleImages(int first, int count) {
        try {
            for (int i = first; i < first + count; i++) {
                String uri = imageItems.get(i).imagePath;
                Bitmap bitmap = getCachedBitmap(uri);
                if (bitmap == null) {
                    ImageLoadTask loadTask = new ImageLoadTask(this);
                    loadTasks.add(loadTask);
                    loadTask.execute(uri);
                } else {
                    // Finds the cell by the path tag that getView put on it. A cell that has
                    // scrolled away is not found and is skipped.
                    ImageView imageView = (ImageView) gridView.findViewWithTag(uri);
                    if (imageView != null && bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageGridViewHolder holder = null;

        if (convertView == null) {
            holder = new ImageGridViewHolder(this);
            convertView = View.inflate(activity, 2130903168, null);
            holder.checkView = (ImageView) convertView.findViewById(2131427403);
            holder.imageView = (ImageView) convertView.findViewById(2131427615);
            holder.container = (RelativeLayout) convertView.findViewById(2131427616);

            convertView.setTag(holder);
        } else {
            holder = (ImageGridViewHolder) convertView.getTag();
        }

        ImageChooserGridAdapter.ImageItem item = imageItems.get(position);

        // Tagging the view with its path is what lets loadVisibleImages find this cell later.
        holder.checkView.setTag(item.imagePath);

        String uri = item.imagePath;
        ImageView imageView = holder.checkView;

        Bitmap bitmap = getCachedBitmap(uri);
        imageView.setImageBitmap(bitmap);
        if (bitmap != null) {
            imageView.setBackgroundColor(Color.parseColor("#00000000"));
        } else {
            // A cache miss shows a placeholder until a later load fills the cache and the cell is
            // found by its tag.
            imageView.setImageResource(2130837986);
        }

        // Selection shows a fixed image on the overlay; an unselected row clears it.
        if (item.isSelected) {
            holder.imageView.setImageResource(2130837839);
        } else {
            holder.imageView.setImageBitmap(null);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return imageItems != null ? imageItems.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisible = firstVisibleItem;
        this.visibleCount = visibleItemCount;

        // autoLoad makes the first report with visible cells trigger a load once. After that,
        // loads happen only when scrolling stops.
        if (autoLoad) {
            if (visibleItemCount > 0) {
                loadVisibleImages(firstVisibleItem, visibleItemCount);
                autoLoad = false;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Idle loads the last range that onScroll reported. Any other state cancels every recorded
        // task with cancel(false), which does not interrupt a task that is already running.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            loadVisibleImages(firstVisible, visibleCount);
        } else {
            if (loadTasks != null) {
                for (ImageLoadTask task : loadTasks) {
                    task.cancel(false);
                }
            }
        }
    }

    /**
     * The first bitmap stored for a path wins; later puts for the same path are ignored.
     */
    public void putBitmap(String uri, Bitmap bitmap) {
        Bitmap cached = getCachedBitmap(uri);
        if (cached == null) {
            cache.put(uri, bitmap);
        }
    }

	public static class ImageItem {
	    public String imagePath;
	    public boolean isSelected = false;
	}
}
