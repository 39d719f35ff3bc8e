/*
 * ViewPager whose touch interception catches any exception from the base implementation. The
 * exception is logged and the event is reported as not intercepted, so children keep receiving it.
 */
package com.selvono.im.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.selvono.utils.LogUtil;

public class HackyViewPager extends ViewPager {
	
	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean isInterrept = false;
        try {
        	isInterrept = super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
        	LogUtil.exception(e);
        }
        return isInterrept;
    }

}
