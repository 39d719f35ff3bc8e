/*
 * Launches a capture action chosen by the "type" extra and relays the outcome to the shared
 * PathCallback: "1" takes a camera photo, "2" records video, and "3" and "4" open the
 * CaptureActivity scanner. Types 1 to 3 start for a result with codes 1001 to 1003.
 * onActivityResult then sends the path or scan text with onResult, or onError("") when the user
 * backs out, and finishes. Type 4 starts the scanner without a result, and onResume finishes this
 * activity when the user comes back.
 */
package com.selvono.access.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.selvono.access.AccessInstance;
import com.selvono.access.PathCallback;
import com.selvono.access.card.BitmapUtils;
import com.selvono.access.zxing.activity.CaptureActivity;
import com.selvono.app.other.BaseActivity;

import java.io.File;

/**
 * @ClassName: AccessPictureActivity.java
 * @Description: 初始化图片拍照 录像 扫码
 */
public class AccessPictureActivity extends BaseActivity {

	private SharedPreferences sharedPreferences;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		String type = getIntent().getStringExtra("type");
		boolean isShowRight = false;
		if ("1".equals(type)) {// 拍照
			String picturepath = getIntent().getStringExtra("path");
			// The photo path is stored in private preferences under "temp_image" and read back in
			// onActivityResult for code 1001.
			sharedPreferences = this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);// 获得偏好设置
			Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 开启相机
			captureIntent.putExtra("autofocus", true);
			sharedPreferences.edit().putString("temp_image", picturepath).commit(); // 保存图片返回来的拍照路径

			// The camera writes the image to this file, so the result intent is not read for
			// photos.
			captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(picturepath)));// 设置拍照路径
			startActivityForResult(captureIntent, 1001);// 拍照一次返回一次
		} else if ("2".equals(type)) {// 录像
			// The "size" extra is a long read as seconds, with a default of 60; a value of 0
			// removes the duration limit.
			int vedioSecond = (int) getIntent().getLongExtra("size", 60); // 默认时长60秒
			Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			// Quality 0 asks the recorder for low quality.
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			if (vedioSecond != 0) {
				intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, vedioSecond);
			}
			startActivityForResult(intent, 1002);
		} else if ("3".equals(type)) { // 扫描
			Intent intent = new Intent(context, CaptureActivity.class);
			// Scanner type 1 answers through request code 1003; the type 2 branch below passes
			// display texts and uses startActivity, so no result comes back here.
			intent.putExtra("type", 1);
			if (getIntent().hasExtra("isShowRight")) {
				isShowRight = getIntent().getBooleanExtra("isShowRight", false);
				intent.putExtra("isShowRight", isShowRight);
			}
			startActivityForResult(intent, 1003);
		} else if ("4".equals(type)) {// 扫描
			Intent intent = new Intent(context, CaptureActivity.class);
			intent.putExtra("type", 2);
			intent.putExtra("value", getIntent().getStringExtra("value"));
			intent.putExtra("centerTxt", getIntent().getStringExtra("centerTxt"));
			intent.putExtra("rightTxt", getIntent().getStringExtra("rightTxt"));
			if (getIntent().hasExtra("isShowRight")) {
				isShowRight = getIntent().getBooleanExtra("isShowRight", false);
				intent.putExtra("isShowRight", isShowRight);
			}
			startActivity(intent);
		}
	}

	/**
	 * False only for the first onResume after onCreate; any later resume, such as on returning
	 * from a launched screen, finishes this activity.
	 */
	private boolean isBack = false;

	@Override
	protected void onResume() {
		super.onResume();
		if (isBack) {
			this.finish();
		}
		isBack = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PathCallback callback = AccessInstance.getInstance(context).getAccessCallBack();
		if (requestCode == 1001) {// 拍照
			if (resultCode == Activity.RESULT_OK) {// 确定拍照返回路径
				try {
					// Reads the path saved when the camera was launched, or an empty string if
					// none was saved.
					String imagePath = sharedPreferences.getString("temp_image", "");
					// Fixes the rotation of the saved image before its path is reported.
					BitmapUtils.fixImageOrientation(imagePath);
					if (callback != null) {
						callback.onResult(imagePath);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (callback != null) {
					try {
						callback.onError("");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else if (requestCode == 1002) { // 录像
			if (resultCode == Activity.RESULT_OK) {// 确定录像返回数据
				try {
					Uri uri = data.getData();
					// The returned content URI is resolved to a file path through the "_data"
					// column; an empty path is reported if the cursor has no row.
					Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
					String path = "";
					if (cursor.moveToNext()) {
						path = cursor.getString(cursor.getColumnIndex("_data"));
					}
					if (callback != null) {
						callback.onResult(path);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (callback != null) {
					try {
						callback.onError("");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else if (requestCode == 1003) {// 扫描二维码
			if (resultCode == Activity.RESULT_OK) {// 确定扫描返回数据
				try {
					Bundle bundle = data.getExtras();
					// The scanner returns its text in the "result" extra.
					String result = bundle.getString("result");
					if (callback != null) {
						callback.onResult(result);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (callback != null) {
					try {
						callback.onError("");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}
		// Every request code, matched or not, ends this activity.
		this.finish();
	}

}
