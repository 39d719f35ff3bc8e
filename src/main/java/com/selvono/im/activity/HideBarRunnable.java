/*
 * Slides the chat screen's fileLayout down while fading it out, and plays the myanim resource on
 * imgFile at the same time. A HideBarAnimationListener on the combined set marks fileLayout
 * invisible at the end. This is needed because a view animation only changes how the view is
 * drawn, so the view would otherwise snap back into place.
 */
package com.selvono.im.activity;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import com.selvono.R;

final class HideBarRunnable implements Runnable {
    
    final BaseChatActivity chatActivity;

    HideBarRunnable(BaseChatActivity baseChatActivity) {
        this.chatActivity = baseChatActivity;
    }

    @Override
    public final void run() {
        // The drop uses integer division, so a screenHeight of 1920 gives a 960 px slide.
        TranslateAnimation animation1 = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float) (chatActivity.screenHeight / 2));
        AlphaAnimation animation_2 = new AlphaAnimation(1.0f, 0.1f);
        Animation animationEnd = AnimationUtils.loadAnimation(chatActivity.context, R.anim.myanim);
        animation1.setDuration(300);
        animation_2.setDuration(300);
        // The loaded animation's own duration is overridden so all three effects end together
        // after 300 ms.
        animationEnd.setDuration(300);
        // Passing true makes the slide and the fade share the set's interpolator.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(animation1);
        set.addAnimation(animation_2);
        chatActivity.fileLayout.startAnimation(set);
        chatActivity.imgFile.startAnimation(animationEnd);
        set.setAnimationListener(new HideBarAnimationListener(this));
    }
}
