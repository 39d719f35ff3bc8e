/*
 * Records the outcome of a row slide started by NoticeListAdapter.animateItem once the animation
 * ends, and clears the adapter's animating flag.
 */
package com.selvono.im.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

final class SwipeAnimationListener implements
		android.view.animation.Animation.AnimationListener {
	final NoticeListAdapter adapter;
	/**
	 * Holds the slide distance passed as translateX, not a list position; its sign decides the
	 * outcome.
	 */
	private final int position;
	private final TextView deleteView;

	SwipeAnimationListener(NoticeListAdapter paramNoticeListAdapter,
			int position, TextView deleteView) {
		this.adapter = paramNoticeListAdapter;
		this.position = position;
		this.deleteView = deleteView;
	}

	@Override
	public final void onAnimationEnd(Animation paramAnimation) {
		adapter.animating = false;
		// A positive distance is a close, so the delete button is hidden; zero or negative is an
		// open, so the button is shown and opened is set.
		if (this.position > 0) {
			adapter.opened = false;
			deleteView.setVisibility(View.GONE);
		} else {
			adapter.opened = true;
			deleteView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation paramAnimation) {
	}

	@Override
	public final void onAnimationStart(Animation paramAnimation) {
	}

}
