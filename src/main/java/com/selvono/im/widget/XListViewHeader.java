/*
 * Pull-to-refresh header whose container starts at zero height; callers resize it through
 * setVisiableHeight. setState moves between normal, ready and refreshing by swapping the arrow for
 * the progress bar, rotating the arrow and changing the hint. Repeated calls with the same state
 * do nothing.
 */
package com.selvono.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.selvono.R;

public class XListViewHeader extends LinearLayout
{
	/**
	 * These values are also compared as plain numbers 0 to 2 inside setState.
	 */
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;
	private LinearLayout container;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView hintText;
	private int state = STATE_NORMAL;
	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;
	
	public XListViewHeader(Context paramContext)
	{
		super(paramContext);
		initView(paramContext);
	}

	public XListViewHeader(Context paramContext, AttributeSet paramAttributeSet){
		super(paramContext, paramAttributeSet);
		initView(paramContext);
	}
	
	private void initView(Context paramContext) {
		// Width -1 is MATCH_PARENT, and height 0 keeps the header collapsed until
		// setVisiableHeight grows it.
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, 0);
		this.container = ((LinearLayout)LayoutInflater.from(paramContext).inflate(R.layout.xlistview_header, null));
		addView(this.container, localLayoutParams);
		setGravity(Gravity.BOTTOM);
		this.arrowImage = ((ImageView)findViewById(R.id.xlistview_header_arrow));
		this.hintText = ((TextView)findViewById(R.id.xlistview_header_hint_textview));
		this.progressBar = ((ProgressBar)findViewById(R.id.xlistview_header_progressbar));
		// Both rotations pivot on the image centre (type 1 is RELATIVE_TO_SELF at 0.5). fillAfter
		// holds the arrow at its end angle, either -180 degrees (up) or 0.
		this.rotateUpAnimation = new RotateAnimation(0F, -180F, 1, 0.5F, 1, 0.5F);
		this.rotateUpAnimation.setDuration(180);
		this.rotateUpAnimation.setFillAfter(true);
		this.rotateDownAnimation = new RotateAnimation(-180F, 0F, 1, 0.5F, 1, 0.5F);
		this.rotateDownAnimation.setDuration(180);
		this.rotateDownAnimation.setFillAfter(true);
	}
	
	/**
	 * Reports the laid-out height, which follows setVisiableHeight only after the next layout
	 * pass.
	 */
	public int getVisiableHeight()
	{
		return this.container.getHeight();
	}
	
	public void hide() {
		// 8 is GONE, and 0 in show is VISIBLE; the container's height is left as it was.
		this.container.setVisibility(8);
	}
	
	public void setState(int paramInt) 
	{
		if (paramInt == this.state)
			return;
		// Refreshing hides the arrow (4 is INVISIBLE) and shows the spinner; the other states do
		// the reverse.
		if (paramInt == 2)
		{
			this.arrowImage.clearAnimation();
			this.arrowImage.setVisibility(4);
			this.progressBar.setVisibility(0);
		}
		else 
		{
			this.arrowImage.setVisibility(0);
			this.progressBar.setVisibility(4);
		}
		switch (paramInt) 
		{
			case STATE_NORMAL:
				// Leaving ready rotates the arrow back down; leaving refreshing only clears its
				// animation.
				if (this.state == STATE_READY) 
				{
					this.arrowImage.startAnimation(this.rotateDownAnimation);
				}

				if (this.state == STATE_REFRESHING)
				{
					this.arrowImage.clearAnimation();
				}
				this.hintText.setText(R.string.xlistview_header_hint_normal);
				break;
			case STATE_READY:
				if (this.state != STATE_READY) {
					this.arrowImage.clearAnimation();
					this.arrowImage.startAnimation(this.rotateUpAnimation);
					this.hintText.setText(R.string.xlistview_header_hint_ready);
				}
				break;
			case STATE_REFRESHING:
				this.hintText.setText(R.string.xlistview_header_hint_loading);
				break;
		}
		this.state = paramInt;
	}
	
	public void setVisiableHeight(int paramInt)
	{
		// A negative request is clamped, so the header collapses to 0 instead of getting a
		// negative height.
		if (paramInt < 0)
			paramInt = 0;
		LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams)this.container.getLayoutParams();
		localLayoutParams.height = paramInt;
		this.container.setLayoutParams(localLayoutParams);
	}
	
	public void show() { this.container.setVisibility(0); }
}
