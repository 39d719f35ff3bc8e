/*
 * Deletes the default temporary zip file on a background thread; any exception, including one from
 * the path lookup, is only printed, so the caller gets no result.
 */
package com.selvono.access.activity;

import com.selvono.access.card.AccessUtils;
import com.selvono.net.FilePathUtils;

// 删除缓存
final class TempZipCleaner extends Thread {
    final AccessLookZipActivity activity;

    TempZipCleaner(AccessLookZipActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            String tempZipPath = FilePathUtils.getInstance().getDefaultTempZipFilePath();
            AccessUtils.deleteFile(tempZipPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
