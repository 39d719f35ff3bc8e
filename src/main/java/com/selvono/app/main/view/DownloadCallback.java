/*
 * Handles the result of one module zip download for the main activity. On success it unzips into
 * the default unzip directory, deletes the zip and clears the isUpdate column of the matching
 * module row. On error it drops the URL from the in-progress set. Both paths decrement the
 * activity's pending count and then ask it to dismiss loading.
 */
package com.selvono.app.main.view;

import android.content.ContentValues;

import com.selvono.entity.ModuleFunc;
import com.selvono.net.DownloadListener2;
import com.selvono.net.FilePathUtils;
import com.selvono.utils.AppUtils;

import java.io.File;

import org.litepal.crud.DataSupport;

final class DownloadCallback implements DownloadListener2 {

	final MainActivity activity;
	private final String url;

	DownloadCallback(MainActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onSuccess(File localZipFile) {
		try {
			String unzipPath = FilePathUtils.getInstance()
					.getDefaultUnzipFile();
			String pathStr = unzipPath + "/";
			boolean isUnzip = AppUtils.unzip(localZipFile, pathStr);
			if (isUnzip) {
				if (localZipFile.exists()) {
					localZipFile.delete();
				}
				ContentValues values = new ContentValues();
				values.put("isUpdate", "");
				// The module id is looked up in the activity's map by the zip's file name.
				String id = (String) activity.zip11.get(localZipFile.getName());
				DataSupport.updateAll(ModuleFunc.class, values,
						"fid = ?", id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This sits outside the try, so a failed unzip or database update still counts this
		// download as finished.
		activity.pendingCount--;
		activity.dismissLoadingIfDone();
	}

	@Override
	public void onError() {
		// 下载失败的地址不再算作下载中，下次回到页面时重试
		activity.downloadingUrls.remove(url);
		activity.pendingCount--;
		activity.dismissLoadingIfDone();
	}

	@Override
	public void onProgress(long progress) {

	}

	@Override
	public void onStart() {

	}
}
