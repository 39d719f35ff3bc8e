/*
 * Once the image loader finishes, it runs the superclass callback, keeps the bitmap on
 * ImageViewActivity and shows it in that activity's imageView.
 */
package com.selvono.app.other;

import android.graphics.Bitmap;
import android.view.View;

final class ImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
	final ImageViewActivity activity;

	ImageLoadListener(ImageViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view,
			Bitmap bitmap) {
		super.onLoadingComplete(imageUri, view, bitmap);
		this.activity.bitmap = bitmap;
		this.activity.imageView.setImageBitmap(bitmap);
	}
}
