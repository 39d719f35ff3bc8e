package com.selvono.support;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

/** 设备的媒体库：登记相机要写的文件（scan_file），列出相册的图片，按 content 地址查录像的文件路径 */
public final class DeviceMediaStore extends ContentProvider {
	public File scanned;
	public File video;
	public final List<File> photos = new ArrayList<File>();

	/** 挂上外部存储并装好媒体库 */
	public static DeviceMediaStore install() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DeviceMediaStore store = new DeviceMediaStore();
		ProviderInfo info = new ProviderInfo();
		info.authority = MediaStore.AUTHORITY;
		store.attachInfo(RuntimeEnvironment.getApplication(), info);
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
		return store;
	}

	@Override public boolean onCreate() { return true; }
	@Override public Bundle call(String method, String arg, Bundle in) {
		scanned = in != null ? new File(((Uri) in.getParcelable(Intent.EXTRA_STREAM)).getPath()) : new File(arg);
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
		return out;
	}

	@Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
		if (uri.getPath().contains("images")) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
					MediaStore.Images.Media.BUCKET_DISPLAY_NAME });
			for (File f : photos) {
				c.addRow(new Object[] { f.getAbsolutePath(), "1", "Camera" });
			}
			return c;
		}
		MatrixCursor c = new MatrixCursor(new String[] { "_id", "_data" });
		c.addRow(new Object[] { 1, video.getAbsolutePath() });
		return c;
	}
	@Override public String getType(Uri uri) { return null; }
	@Override public Uri insert(Uri uri, ContentValues v) { return null; }
	@Override public int delete(Uri uri, String s, String[] a) { return 0; }
	@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
