/*
 * Handles taps in the zip listing: a directory entry becomes the new listing and its parent path
 * is remembered for going back, while a file entry is handed to AccessInstance to open.
 */
package com.selvono.access.activity;

import android.view.View;
import android.widget.AdapterView;

import com.selvono.access.AccessInstance;

// ListView条目点击监听
final class ZipItemClickListener implements AdapterView.OnItemClickListener {
    final AccessLookZipActivity activity;

    ZipItemClickListener(AccessLookZipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileEntry entry = activity.entries.get(position);
        String entryPath = entry.getPath();

        if (entry.isDirectory()) {
            // 读取文件条目子文件列表
            activity.setHeaderTitle(entry.getName());
            activity.loadDirectory(entryPath);
            activity.adapter.notifyDataSetChanged();
            // The key is whatever currentPath holds after loadDirectory has run, so this put must
            // stay after the load.
            activity.parentPaths.put(activity.currentPath, entry.getParentPath());
        } else {
            // 读取文件条目文件
            AccessInstance control = AccessInstance.getInstance(activity.context);
            control.openFile(entryPath);
        }
    }
}
