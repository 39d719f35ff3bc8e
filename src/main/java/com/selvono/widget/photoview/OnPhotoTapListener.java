package com.selvono.widget.photoview;

import android.view.View;

/**
 * Listener for a single tap on a PhotoView.
 */
public interface OnPhotoTapListener {

	/**
	 * Called when the photo view is tapped once (not on a double tap or a drag).
	 */
	void onPhotoTap(View view);
}
