/*
 * When the animation it listens to ends, it re-enables the expression button layout, makes
 * photoLayout invisible and calls the activity's viewGone. It is built with a
 * ChatAnimationRunnable and reaches the activity through that object's activity field. Start and
 * repeat are ignored.
 */
package com.selvono.im.activity;

import android.view.View;
import android.view.animation.Animation;

final class HideViewAnimationListener implements Animation.AnimationListener {
    
    final ChatAnimationRunnable owner;

    HideViewAnimationListener(ChatAnimationRunnable chatAnimationRunnable) {
        owner = chatAnimationRunnable;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        owner.activity.expressionButtonLayout.setEnabled(true);
        owner.activity.photoLayout.setVisibility(View.INVISIBLE);
        owner.activity.viewGone();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
