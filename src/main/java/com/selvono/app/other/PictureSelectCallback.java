/*
 * Takes the path picked from the album and hands it to a new PictureUploadThread so loading
 * happens off the calling thread; picker errors are ignored.
 */
package com.selvono.app.other;

import com.selvono.access.PathCallback;

/**
 * 选择相册图片回调
 *
 */
final class PictureSelectCallback implements PathCallback
{

	final PictureClickListener owner;


	PictureSelectCallback(PictureClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void onResult(final String imgPath)
	{
		PictureUploadThread thread = new PictureUploadThread(this, imgPath);
		thread.start();
	}

	@Override
	public void onError(String errMsg)
	{

	}
}
