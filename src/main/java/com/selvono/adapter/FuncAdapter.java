/*
 * Fills a grid of function tiles with title, badge count and icon, and keeps each function's zip
 * package downloaded and unzipped. getView records the GridView it draws into and tags each tile's
 * progress bar and progress layout with the zip path. FuncDownloadCallback later uses those tags
 * to find and update the views. startDownload skips duplicate downloads through a per-fid marker
 * in MemoryCache; FuncClickListener clears that marker so a tap on the progress area starts the
 * download again.
 */
package com.selvono.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvono.AppContext;
import com.selvono.R;
import com.selvono.data.MemoryCache;
import com.selvono.data.PreferenceUtils;
import com.selvono.entity.ModuleFunc;
import com.selvono.net.FilePathUtils;
import com.selvono.net.OkHttpManager;
import com.selvono.utils.AppUtils;
import com.selvono.widget.ShakeRelativeLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class FuncAdapter extends BaseAdapter {
private List<ModuleFunc> funcs = new ArrayList<ModuleFunc>();
private Context context;
private Point iconSize;
/**
 * Decides whether new tiles shake; it is read only when a tile is inflated.
 */
private boolean editable;
/**
 * Set on each getView call from the parent; the download callbacks search it for tagged views and
 * skip their updates while it is null.
 */
GridView gridView;

public FuncAdapter(final List<ModuleFunc> funcs, final Context context,
        final Boolean editable) {
    super();
    // 设置默认图标大小
    iconSize = new Point(120, 120);
    this.funcs = funcs;
    this.context = context;
    gridView = null;
    this.editable = editable;
}

/**
 * Returns at once if a marker for this fid is already cached, so repeated binds of the same tile
 * start one download. The marker is set before the request, and the host is prefixed to the
 * relative zip path.
 */
final void startDownload(final String fid, final String downloadUrl) {
    if (MemoryCache.getInstance().get(fid) != null) {
        return;
    }
    MemoryCache.getInstance().put(fid, true);
    final String url = AppContext.getInstance().getAppHost() + downloadUrl;
    OkHttpManager.download(context).setUrl(url).execute(new FuncDownloadCallback(this, url));
}

public final int getCount() {
    return (funcs != null) ? funcs.size() : 0;
}

public final Object getItem(final int position) {
    return funcs.get(position);
}

public final long getItemId(int position) {
    return position;
}

public final View getView(final int position, final View convertView,
        final ViewGroup parent) {
    final FuncViewHolder viewHolder;
    // 下载回调按tag在这个表格里找进度条
    gridView = (GridView) parent;
    View view = convertView;
    if (view == null) {
        viewHolder = new FuncViewHolder();
        view = View.inflate(context, R.layout.layout_module_func_item,
                null);
        viewHolder.shakeLayout = (ShakeRelativeLayout) view
                .findViewById(R.id.modulefunc_issetting_rl);
        viewHolder.iconView = (ImageView) view
                .findViewById(R.id.modulefunc_item_icon);
        viewHolder.badgeView = (TextView) view
                .findViewById(R.id.modulefunc_item_bage);
        viewHolder.titleView = (TextView) view
                .findViewById(R.id.modulefunc_item_name);
        viewHolder.progressBar = (ProgressBar) view
                .findViewById(R.id.modulefunc_item_progress);
        viewHolder.progressLayout = (RelativeLayout) view
                .findViewById(R.id.modulefunc_progress_rl);

        // A recycled tile keeps the shake state it was inflated with, since this runs only for new
        // views.
        if (editable) {
            viewHolder.shakeLayout.startShake();
        } else {
            viewHolder.shakeLayout.stopShake();
        }

        view.setTag(viewHolder);
    } else {
        viewHolder = (FuncViewHolder) view.getTag();
    }
    final ModuleFunc func = (ModuleFunc) funcs.get(position);
    viewHolder.titleView.setText(func.getTitle());

    // 推送小红点
    String badgeValue = (String) MemoryCache.getInstance().get(func.getKey());
    // The cached value under the function key must be a decimal integer string or absent. For
    // example, "3" shows 3, while absent or "0" hides the badge, and a negative value makes it
    // visible again without setting its text.
    int badgeNum = 0;
    if (!AppUtils.isEmpty(badgeValue)) {
        badgeNum = Integer.parseInt(badgeValue);
    }
    if (badgeNum > 0) {
        try {
            viewHolder.badgeView.setText(String.valueOf(badgeNum));
            viewHolder.badgeView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    } else {
        viewHolder.badgeView.setVisibility(View.GONE);
    }
    if (badgeNum < 0) {
        try {
            viewHolder.badgeView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final String iconPath = func.getIcon();
    if (AppUtils.isEmpty(iconPath)) {
        final int resId = R.drawable.iconfont_default;
        viewHolder.iconView.setImageResource(resId);
    } else {
        final String iconUrl = AppContext.getInstance().getAppHost()
                + iconPath;
        ImageLoader.getInstance().displayImage(iconUrl,
                viewHolder.iconView,
                AppContext.getInstance().getOptions());
    }
    // 下载功能包
    final String zipPath = func.getZip();
    if (!AppUtils.isEmpty(zipPath)) {
        // Tags join a fixed prefix with the relative zip path, matching the lookups in
        // FuncDownloadCallback, which strips the host from its URL to get the same path.
        viewHolder.progressBar.setTag("progressBar" + zipPath);
        viewHolder.progressLayout.setTag("relativeLayout" + zipPath);
        // The unzip folder name lies between the first underscore and the last dot, e.g.
        // "pkg/f_news.zip" gives "news"; with no underscore it starts at index 0.
        final String file_name = zipPath.substring(
                zipPath.indexOf("_") + 1, zipPath.lastIndexOf("."));
        final File fileDir = new File(FilePathUtils.getInstance()
                .getDefaultUnzipFile(), file_name);
        if (!fileDir.exists()) {
            viewHolder.progressLayout.setVisibility(View.VISIBLE);
            startDownload(func.getFid(), zipPath);
        } else {
            final PreferenceUtils preferenceUtils = PreferenceUtils
                    .getInstance();
            // An entry under the zip path in PreferenceUtils forces a new download even when the
            // folder exists; FuncDownloadCallback removes it after a successful unzip.
            if (preferenceUtils.isContains(func.getZip())) {
                viewHolder.progressLayout.setVisibility(View.VISIBLE);
                startDownload(func.getFid(), zipPath);
            }
        }
    } else {
        viewHolder.progressLayout.setVisibility(View.GONE);
    }
    viewHolder.progressLayout
            .setOnClickListener(new FuncClickListener(this, func));
    return view;
}
}
