/*
 * Supplies one zoomable PhotoView for each path in the viewer's pager. Each page is created on
 * demand and released when the pager drops it. Paths that contain the app's package name load as
 * local files; other paths go through the loader with a default placeholder. Tapping a page
 * finishes the viewer.
 */
package com.selvono.im.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.selvono.AppContext;
import com.selvono.R;
import com.selvono.widget.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 图片浏览适配器
 */
final class ImagePagerAdapter extends PagerAdapter {

	final ImageViewPagerActivity activity;

	/**
	 * This holds the list that was passed in; getCount and createPage read it on every call.
	 */
	List<String> paths = null;

	public ImagePagerAdapter(ImageViewPagerActivity _activity, List<String> mPaths) {

		this.activity = _activity;

		this.paths = mPaths;
	}

	private View createPage(ViewGroup parent, int position) {

		PhotoView photoView = new PhotoView(parent.getContext());

		parent.getContext();

		photoView.setOnPhotoTapListener(new PhotoTapFinishListener(this));

		String path = paths.get(position);

		try {

			if (path.contains(activity.getPackageName())) {

				ImageLoader.getInstance().displayImage("file://" + path, photoView);
			} else {

				ImageLoader.getInstance().displayImage(path, photoView,
						AppContext.getInstance().getOptions(R.drawable.image_default));
			}
		} catch(Exception e) {}

		// -1 and -1 are MATCH_PARENT for width and height, so the photo fills the page.
		parent.addView(photoView, -1, -1);

		return photoView;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {

		// The object is the view returned by instantiateItem, so the cast holds and
		// isViewFromObject can compare by identity.
		PhotoView photoView = (PhotoView) object;

		photoView.cleanup();

		container.removeView(photoView);
	}

	@Override
	public final int getCount() {

		return paths.size();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {

		return createPage(container, position);
	}

	@Override
	public final boolean isViewFromObject(View arg0, Object arg1) {

		return arg0 == arg1;
	}
}
