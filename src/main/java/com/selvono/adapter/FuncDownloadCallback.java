/*
 * Tracks one function package download for FuncAdapter and reflects it in the grid. Each event
 * strips the app host from the download URL to get back the zip path. It then finds the tile's
 * progress bar or layout in the adapter's GridView by the tag built from that path. A tile no
 * longer bound to that path is not found and is left alone.
 */
package com.selvono.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.selvono.AppContext;
import com.selvono.data.PreferenceUtils;
import com.selvono.net.DownloadListener2;
import com.selvono.net.FilePathUtils;
import com.selvono.utils.AppUtils;

import java.io.File;

final class FuncDownloadCallback implements DownloadListener2 {
final FuncAdapter parent;
private final String url;

FuncDownloadCallback(final FuncAdapter parent, final String url) {
    this.parent = parent;
    this.url = url;
}

@Override
public final void onError() {
}

@Override
public final void onProgress(final long progress) {
    if (parent.gridView != null) {
        final String downloadUrl = url.replace(AppContext
                .getInstance().getAppHost(), "");
        final ProgressBar progressBar = (ProgressBar) parent.gridView
                .findViewWithTag("progressBar" + downloadUrl);
        if (progressBar != null) {
            // Progress is narrowed to int, the type ProgressBar takes.
            progressBar.setProgress((int) progress);
        }
    }

}

@Override
public final void onSuccess(final File downloadedFile) {
    // 解压下载的zip文件
    try {
        final boolean unzip = AppUtils.unzip(downloadedFile,
                FilePathUtils.getInstance().getDefaultUnzipFile()
                        + "/");
        // Only a successful unzip deletes the zip, clears the preference entry and hides the
        // progress layout; a failed unzip or an exception leaves all three as they were. The fid
        // marker in MemoryCache stays set either way.
        if (unzip) {
            // 删除下载的zip文件
            if (downloadedFile.exists()) {
                downloadedFile.delete();
            }
            // 移除保存的地址
            final String downloadUrl = url.replace(AppContext
                    .getInstance().getAppHost(), "");
            PreferenceUtils.getInstance().remove(downloadUrl);
            if (parent.gridView != null) {
                final RelativeLayout relativeLayout = (RelativeLayout) parent.gridView
                        .findViewWithTag("relativeLayout"
                                + downloadUrl);
                if (relativeLayout != null) {
                    relativeLayout.setVisibility(View.GONE);
                }
            }
        }
    } catch (final Exception e) {
        e.printStackTrace();
    }
}

@Override
public final void onStart() {
    final String downloadUrl = url.replace(AppContext.getInstance()
            .getAppHost(), "");
    if (parent.gridView != null) {
        final ProgressBar progressBar = (ProgressBar) parent.gridView
                .findViewWithTag("progressBar" + downloadUrl);
        if (progressBar != null) {
            // A maximum of 1000 sets the scale that onProgress values are drawn against.
            progressBar.setMax(1000);
        }
    }
}

}
