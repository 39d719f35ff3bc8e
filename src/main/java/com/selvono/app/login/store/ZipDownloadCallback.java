/*
 * Handles one zip download for ModuleSyncManager. On success it unpacks the file; either way it
 * records the outcome in the owner's shared fields, increments finishedCount and calls
 * notifyResult, so the listener hears once all queued zips are done.
 */
package com.selvono.app.login.store;

import android.content.ContentValues;
import android.util.Log;

import com.selvono.AppContext;
import com.selvono.app.login.session.ZipDownloadListener;
import com.selvono.entity.ModuleFunc;
import com.selvono.net.DownloadListener2;
import com.selvono.net.FilePathUtils;
import com.selvono.utils.SPUtil;
import com.selvono.utils.AppUtils;

import java.io.File;

import org.litepal.crud.DataSupport;

final class ZipDownloadCallback implements DownloadListener2 {
    final ModuleSyncManager owner;
    private final String url;
    private final ZipDownloadListener callback;

    ZipDownloadCallback(ModuleSyncManager owner, String url, ZipDownloadListener callback) {
        this.owner = owner;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onProgress(long progress) {
    }

    @Override
    public final void onSuccess(File file) {
        Log.e("lx", file.getName() + "------下载完成-------" + file.getAbsolutePath());
        try {
            boolean b = AppUtils.unzip(file,
                    FilePathUtils.getInstance().getDefaultUnzipFile() + "/");
            // On a good unzip the zip is deleted, its URL becomes the single remembered
            // FuncZipUrl, and the function's isUpdate is blanked so it no longer equals "true"; a
            // failed unzip sets downloadFailed.
            if (b) {
                if (file.exists()) {
                    file.delete();
                }
                SPUtil.put(AppContext.getInstance(), "FuncZip", "FuncZipUrl", url);
                ContentValues values = new ContentValues();
                values.put("isUpdate", "");
                DataSupport.updateAll(ModuleFunc.class, values, "fid = ?",
                        owner.fidByFileName.get(file.getName()));
            } else {
                owner.downloadFailed = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Counting after the try means an exception still lets the run reach its total.
        owner.finishedCount++;
        owner.notifyResult(callback);
    }

    @Override
    public final void onError() {
        owner.downloadFailed = true;
        owner.finishedCount++;
        owner.notifyResult(callback);
    }
}
