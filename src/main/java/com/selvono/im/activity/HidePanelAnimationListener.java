/*
 * Listens to the hide animation built in HidePanelRunnable. When that animation ends, it makes the
 * chat screen's cameraLayout invisible so the panel stays hidden after its slide and fade. Start
 * and repeat events are ignored.
 */
package com.selvono.im.activity;

import android.view.View;
import android.view.animation.Animation;

final class HidePanelAnimationListener implements Animation.AnimationListener {

    final HidePanelRunnable owner;

    HidePanelAnimationListener(HidePanelRunnable hidePanelRunnable) {
        this.owner = hidePanelRunnable;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        owner.chatActivity.cameraLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
