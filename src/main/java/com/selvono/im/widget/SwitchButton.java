/*
 * Two-image toggle built from the switch_button layout. Clicking anywhere on the view is handled
 * by SwitchButtonClickListener, which receives this view. The enabled, checked and listener fields
 * are package-private, so that listener can read and change them.
 */
package com.selvono.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.selvono.R;

public class SwitchButton extends RelativeLayout {
	ImageView offImage;
	ImageView onImage;
	boolean enabled = true;
	OnSwitchChangeListener listener;
	boolean checked = false;
	
	public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SwitchButton(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.switch_button, null);
		this.addView(rootView);
		
		offImage = (ImageView) rootView.findViewById(R.id.switch_off);
		onImage = (ImageView) rootView.findViewById(R.id.switch_on);
		
		this.setOnClickListener(new SwitchButtonClickListener(this));
	}
	
	/**
	 * Only the flag and the visible image change. The listener is not called from here.
	 */
	public void setChecked(boolean checked){
		this.checked = checked;
		if(checked){
			onImage.setVisibility(View.VISIBLE);
			offImage.setVisibility(View.GONE);
		}else{
			onImage.setVisibility(View.GONE);
			offImage.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Stores the custom flag only. It does not call View.setEnabled, so the view still receives
	 * clicks.
	 */
	public void setEnanled(boolean enabled){
		this.enabled = enabled;
	}
	
	public void setOnCheckedChangeListener(OnSwitchChangeListener listener){
		this.listener = listener;
	}

}
