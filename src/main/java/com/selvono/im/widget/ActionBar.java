/*
 * Title bar that inflates the action_bar layout into itself and exposes the title, back button and
 * right button through setters. Both constructors call initViews, which looks each view up once.
 * Every setter therefore relies on those ids existing in the layout. Title and right-button text
 * accept either a string resource id (an Integer) or a String. A tap on the title goes to
 * DebugToggleListener, which receives this bar and the context.
 */
package com.selvono.im.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvono.R;
import com.selvono.widget.BackButton;

public class ActionBar extends RelativeLayout{
	private ViewGroup rootView;
	private LayoutInflater inflater;
	
	private TextView titleView;
	private BackButton backButton;
	private Button rightButton;
	int mode;
	long timeStamp;
	
	public ActionBar(Context context) {
		super(context);
		initViews(context);
	}

	public ActionBar(Context context, AttributeSet attribute) {
		super(context, attribute);
		initViews(context);
	}
	
	private void initViews(Context context){
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated without a parent, so its root layout params are replaced by the
		// MATCH_PARENT params given to addView.
		rootView = (ViewGroup) inflater.inflate(R.layout.action_bar, null);
		this.addView(rootView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		titleView = (TextView) rootView.findViewById(R.id.title);
		backButton = (BackButton)rootView.findViewById(R.id.btn_backbutton);
		rightButton = (Button)rootView.findViewById(R.id.button_right);
		
		titleView.setOnClickListener(new DebugToggleListener(this, context));
	}
	
	
	
	@SuppressLint("NewApi")
	public final String getRightText() {
		return rightButton.getText().toString();
	}

	public void setLeftGongOrVisibility(int visibility) {
		backButton.setVisibility(visibility);
	}

	public void setLeftListenner(OnClickListener listenner) {
		backButton.setOnClickListener(listenner);
	}


	public void setRightGongOrVisibility(int visibility) {
		rightButton.setVisibility(visibility);
	}


	/**
	 * setCompoundDrawables draws nothing unless bounds are set, so the bounds are set to the
	 * drawable's minimum size first. The button is also made visible.
	 */
	public void setRightImage(int image) {
		rightButton.setVisibility(View.VISIBLE);
		Drawable drawable = getResources().getDrawable(image);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),    
		        drawable.getMinimumHeight());
		rightButton.setCompoundDrawables(null, null, drawable, null);  
	}


	public void setRightListenner(OnClickListener listenner) {
		rightButton.setOnClickListener(listenner);
	}
	
	/**
	 * Unlike the other views, the red marker is looked up on every call, and task_public_red must
	 * exist in the inflated layout.
	 */
	public void setRightRedVi(int visibility){
		ImageView iv = (ImageView)findViewById(R.id.task_public_red);
		iv.setVisibility(visibility);
	}

	@SuppressLint("NewApi")
	public void setRightTxt(Object object) {
		rightButton.setVisibility(View.VISIBLE);
		// The button is made visible before the type check, so an argument that is neither an
		// Integer nor a String shows the button with its old text.
		if (object instanceof Integer)
			rightButton.setText((Integer) object);
		else if (object instanceof String)
			rightButton.setText(String.valueOf(object));
	}


	/**
	 * An Integer is treated as a string resource id. Any other type leaves the title unchanged.
	 */
	public void setTitle(Object title) {
		if (title instanceof Integer)
			titleView.setText((Integer) title);
		else if (title instanceof String)
			titleView.setText(String.valueOf(title));
	}

	public void setTitleBackColor(int action_bar_bk_color) {
		this.rootView.setBackgroundResource(R.drawable.bg_actionbar_color);
	}

}
