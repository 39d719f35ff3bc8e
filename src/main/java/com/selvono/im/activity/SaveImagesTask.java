/*
 * Copies the chosen images off the UI thread and returns the new paths to the grid's caller. A
 * loading dialog is shown before the work starts. Each source is decoded within the ImageUtil size
 * limits and written as a PNG, with a generated name, under the default image directory.
 * Afterwards the dialog is closed, the list is returned with RESULT_OK and states false, and the
 * grid finishes.
 */
package com.selvono.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.selvono.im.util.FileNameGenerator;
import com.selvono.im.util.FilePathUtils;
import com.selvono.im.util.ImageUtil;
import com.selvono.utils.AsyncTask;
import com.selvono.widget.LoadingDialog;

import java.util.ArrayList;

/**
 * 保存图片任务
 */
final class SaveImagesTask extends AsyncTask {

	final ImageGridActivity activity;

	// 保存时的加载框
	private LoadingDialog progressDialog;

	SaveImagesTask(ImageGridActivity _activity) {

		this.activity = _activity;
	}

	@Override
	protected final Object doInBackground(Object... paramArrayOfParams) {

		// Only the first argument is read; it must be a list of source paths. The raw task gets an
		// Object[] from execute, so the element is cast, not the array.
		ArrayList<String> array = (ArrayList<String>) paramArrayOfParams[0];

		ArrayList<String> result = new ArrayList<String>();

		// Output order follows input order, one new path for each source path.
		for (String path : array) {

			Bitmap bitmap = ImageUtil.getImage(path, ImageUtil.MAX_WIDTH, ImageUtil.MAX_HEIGHT);
			String uploadPath = FilePathUtils.getIntance(activity.context)
					.getDefaultImageFilePath() + "/" + FileNameGenerator.generate() + ".png";
			ImageUtil.saveImage(activity.context, uploadPath, bitmap);
			result.add(uploadPath);
		}

		return (Object) result;
	}

	@Override
	protected final void onPreExecute() {

		// The task is passed to the dialog, and false is its third argument.
		progressDialog = LoadingDialog.show(activity.context, this, false);
		progressDialog.show();
	}

	@Override
	protected final void onPostExecute(Object result) {

		// This cast matches the list built in doInBackground.
		@SuppressWarnings("unchecked")
		ArrayList<String> paths = (ArrayList<String>) result;
		progressDialog.dismiss();
		Intent intent = new Intent();
		intent.putExtra("states", false);
		intent.putStringArrayListExtra("path", paths);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
		super.onPostExecute(paths);
	}
}
