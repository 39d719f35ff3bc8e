/*
 * Listens to the hide animation built in HideBarRunnable. When that animation ends, it makes the
 * chat screen's fileLayout invisible so the bar stays hidden after its slide and fade. Start and
 * repeat events are ignored.
 */
package com.selvono.im.activity;

import android.view.View;
import android.view.animation.Animation;

final class HideBarAnimationListener implements Animation.AnimationListener {
    
    final HideBarRunnable owner;

    HideBarAnimationListener(HideBarRunnable hideBarRunnable) {
        this.owner = hideBarRunnable;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        owner.chatActivity.fileLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
