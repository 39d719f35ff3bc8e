/*
 * Implements the view-holder pattern for list adapters. A row is inflated once and tagged with its
 * holder, and later calls with that same row view get the holder back from the tag. Child views
 * are looked up by id on first request and cached, and setText2 chains text updates through that
 * cache.
 */
package com.selvono.adapter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class ViewHolder {
	private final SparseArray<View> views;
	private View convertView;
	private int position;
	
	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		this.position = position;
		this.views = new SparseArray<View>();
		// Passing false inflates with the parent's layout params but leaves adding the row to the
		// list itself.
		this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		this.convertView.setTag(this);
	}
	
	public static ViewHolder get(Context context, View convertView, 
			ViewGroup parent, int layoutId, int position) {
		// A non-null convertView must be one made here, since its tag is cast straight to
		// ViewHolder.
		return convertView == null ? new ViewHolder(context, parent, layoutId, position)
								: (ViewHolder) convertView.getTag();
	}

	public final View getConvertView() {
		return convertView;
	}

	public final <T extends View> T getView(int viewId) {
		View view = this.views.get(viewId);
		if (view == null) {
			view = this.convertView.findViewById(viewId);
			this.views.put(viewId, view);
		}
		return (T) view;
	}
	
	public final ViewHolder setText2(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}
}
