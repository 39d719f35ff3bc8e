/*
 * Shows which of four emoji pages is selected by lighting one of four indicator dots (dot1 to
 * dot4) on BaseChatActivity. Only a page selection changes the dots; the scroll callbacks do
 * nothing.
 */
package com.selvono.im.activity;

import com.selvono.R;

final class ImagePageChangeListener2 implements android.support.v4.view.ViewPager.OnPageChangeListener {
    /**
     * The dots and the drawables all come from this activity. The drawables are loaded again from
     * its resources on every page change, not cached.
     */
    final BaseChatActivity activity;

    ImagePageChangeListener2(BaseChatActivity activity) {
        this.activity = activity;
    }

    /**
     * 设置小白点的背景颜色
     */
    @Override
    public final void onPageSelected(int arg0) {
        // arg0 is the index of the selected page. Each case sets the matching dot to
        // dot_small_focused and the other three to dot_small, so page 2 lights dot3 only. An index
        // above 3 matches no case and leaves the dots as they were.
        switch (arg0) {
        case 0:
            activity.dot1.setImageDrawable(activity.getResources().getDrawable(
                    R.drawable.dot_small_focused));
            activity.dot2.setImageDrawable(activity.getResources().getDrawable(
                    R.drawable.dot_small));
            activity.dot3.setImageDrawable(activity.getResources().getDrawable(
                    R.drawable.dot_small));
            activity.dot4.setImageDrawable(activity.getResources().getDrawable(
                    R.drawable.dot_small));
            break;
        case 1:
            activity.dot1.setImageDrawable(activity.getResources().getDrawable(
                    R.drawable.dot_small));
            activity.dot2.setImageDrawable(activity.getResources().getDrawable(
                    R.drawable.dot_small_focused));
            activity.dot3.setImageDrawable(activity.getResources().getDrawable(
                    R.drawable.dot_small));
            activity.dot4.setImageDrawable(activity.getResources().getDrawable(
                    R.drawable.dot_small));
            break;
        case 2:
            activity.dot1.setImageDrawable(activity.getResources().getDrawable(
                    R.drawable.dot_small));
            activity.dot2.setImageDrawable(activity.getResources().getDrawable(
                    R.drawable.dot_small));
            activity.dot3.setImageDrawable(activity.getResources().getDrawable(
                    R.drawable.dot_small_focused));
            activity.dot4.setImageDrawable(activity.getResources().getDrawable(
                    R.drawable.dot_small));
            break;
        case 3:
            activity.dot1.setImageDrawable(activity.getResources().getDrawable(
                    R.drawable.dot_small));
            activity.dot2.setImageDrawable(activity.getResources().getDrawable(
                    R.drawable.dot_small));
            activity.dot3.setImageDrawable(activity.getResources().getDrawable(
                    R.drawable.dot_small));
            activity.dot4.setImageDrawable(activity.getResources().getDrawable(
                    R.drawable.dot_small_focused));
            break;
        }
    }

    /**
     * Left empty. Only onPageSelected changes the dots.
     */
    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Scroll state changes are not used.
     */
    @Override
    public final void onPageScrollStateChanged(int arg0) {

    }
}
