/*
 * Receives the result of one module zip download started by ModuleUpdateManager. A finished zip is
 * unpacked and its module's update flag is cleared. Either way the manager's pending count goes
 * down, so the shared dialog closes after the last download.
 */
package com.selvono.app.main.model;

import android.content.ContentValues;

import com.selvono.entity.ModuleFunc;
import com.selvono.net.DownloadListener2;
import com.selvono.net.FilePathUtils;
import com.selvono.utils.AppUtils;

import java.io.File;

import org.litepal.crud.DataSupport;

final class DownloadCallback implements DownloadListener2 {
    final ModuleUpdateManager manager;
    DownloadCallback(ModuleUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onProgress(long progress) {

    }

    @Override
    public final void onSuccess(File file) {
        try {
            // When unzip fails or throws, the zip is kept and the flag stays set, so the next sync
            // downloads it again.
            boolean unzipOk = AppUtils.unzip(file, FilePathUtils.getInstance().getDefaultUnzipFile() + "/");
            if (unzipOk) {
                if (file.exists()) {
                    file.delete();
                }
                // 将配置表更新标志恢复为空，下次更新不需要下载
                ContentValues values = new ContentValues();
                values.put("isUpdate", "");
                // The fid is found by the saved file's name, which is the key downloadModule
                // stored it under.
                DataSupport.updateAll(ModuleFunc.class, values, "fid = ?", manager.fidByFileName.get(file.getName()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs even when unzipping throws, so every finished download lowers the count.
        manager.pendingCount--;
        if (manager.pendingCount == 0 && manager.progressDialog != null && manager.progressDialog.isShowing()) {
            manager.progressDialog.dismiss();
        }
    }

    @Override
    public final void onError() {
        manager.pendingCount--;
        if (manager.pendingCount == 0 && manager.progressDialog != null && manager.progressDialog.isShowing()) {
            manager.progressDialog.dismiss();
        }
    }
}
