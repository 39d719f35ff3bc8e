/*
 * Pages a list of views built before the adapter: instantiateItem adds the view at a position to
 * the ViewPager and returns that same view as the page key, destroyItem removes it, and getCount
 * follows the list size.
 */
package com.selvono.im.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

final class ChatPagerAdapter extends PagerAdapter
{
  final BaseChatActivity activity;
  private final List<? extends View> views;

  ChatPagerAdapter(BaseChatActivity paramBaseChatActivity, List<? extends View> paramList)
  {
    this.activity = paramBaseChatActivity;
    this.views = paramList;
  }

  @Override
  public final void destroyItem(View paramView, int paramInt, Object paramObject)
  {
    ((ViewPager)paramView).removeView((View)this.views.get(paramInt));
  }

  @Override
  public final int getCount()
  {
    return this.views.size();
  }

  @Override
  public final Object instantiateItem(View paramView, int paramInt)
  {
    ((ViewPager)paramView).addView((View)this.views.get(paramInt));
    return this.views.get(paramInt);
  }

  @Override
  public final boolean isViewFromObject(View paramView, Object paramObject)
  {
    // Identity check works only because instantiateItem returns the view itself as the key.
    return paramView == paramObject;
  }
}
