/*
 * Starts photo selection through AccessInstance; the chosen path arrives in PictureSelectCallback,
 * which loads it on a background thread.
 */
package com.selvono.app.other;

import android.view.View;

import com.selvono.access.AccessInstance;

/**
 * 选择照片按钮响应函数
 *
 */
final class PictureClickListener implements View.OnClickListener
{

	final LocationActivity activity;


	PictureClickListener(LocationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		AccessInstance.getInstance(activity.context).goPicture(new PictureSelectCallback(this));
	}
}
