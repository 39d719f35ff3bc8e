package com.selvono.PhotoUpAlbum;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import com.selvono.PhotoUpAlbum.bean.PhotoUpImage;
import com.selvono.PhotoUpAlbum.bean.PhotoUpImageBucket;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 读取手机中的图片，按相册（MediaStore的bucket）分组，加载完成后在主线程交给BucketListCallback。
 * 相册按其最新图片的先后排列，相册内的图片也是新的在前。
 */
public class AlbumLoadTask extends AsyncTask<Boolean, Void, List<PhotoUpImageBucket>> {

	private Context context;
	private BucketListCallback callback;

	/**
	 * 一个AsyncTask只能执行一次，所以每次取一个新的任务
	 */
	public static AlbumLoadTask getInstance() {
		return new AlbumLoadTask();
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setCallback(BucketListCallback callback) {
		this.callback = callback;
	}

	@Override
	protected List<PhotoUpImageBucket> doInBackground(Boolean... params) {
		Map<String, PhotoUpImageBucket> buckets = new LinkedHashMap<String, PhotoUpImageBucket>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
							MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
					null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
			if (cursor != null) {
				int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				int bucketIdIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
				int bucketNameIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
				while (cursor.moveToNext()) {
					String path = cursor.getString(dataIndex);
					if (path == null) {
						continue;
					}
					String bucketId = cursor.getString(bucketIdIndex);
					PhotoUpImageBucket bucket = buckets.get(bucketId);
					if (bucket == null) {
						bucket = new PhotoUpImageBucket();
						bucket.setBucketName(cursor.getString(bucketNameIndex));
						bucket.setImageList(new ArrayList<PhotoUpImage>());
						buckets.put(bucketId, bucket);
					}
					PhotoUpImage image = new PhotoUpImage();
					image.setPath(path);
					bucket.getImageList().add(image);
					bucket.setCount(bucket.getImageList().size());
				}
			}
		} catch (SecurityException e) {
			Log.e("AlbumLoadTask", "no permission to read images", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return new ArrayList<PhotoUpImageBucket>(buckets.values());
	}

	@Override
	protected void onPostExecute(List<PhotoUpImageBucket> result) {
		if (callback != null) {
			callback.onBucketsLoaded(result);
		}
	}
}
