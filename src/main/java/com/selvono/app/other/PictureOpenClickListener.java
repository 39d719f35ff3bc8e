/*
 * Opens PictureActivity for the currently chosen photo, passing its path as "filepath" and waiting
 * for a result under the activity's requestCode.
 */
package com.selvono.app.other;

import android.content.Intent;
import android.view.View;

/**
 * Open the image view.
 *
 */
final class PictureOpenClickListener implements View.OnClickListener
{

	final LocationActivity activity;


	PictureOpenClickListener(LocationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(activity.context, PictureActivity.class); // Explicit call
		intent.putExtra("filepath", activity.picturePath);
		activity.startActivityForResult(intent, activity.requestCode);
	}
}
