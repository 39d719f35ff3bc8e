/*
 * Click listener built for one item with its position fixed at construction. Each click passes
 * that stored position, not the clicked view, to the ItemClickCallback.
 */
package com.selvono.adapter.base;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
	
	final CommonAdapter adapter;
	
	private final View view;
	
	private final Integer position;
	
	private final Object data;
	
	private final ItemClickCallback callback;
	
	ItemClickListener(CommonAdapter adapter, ItemClickCallback callback,
			View view, Integer position, Object data) {
		this.adapter = adapter;
		this.callback = callback;
		this.view = view;
		this.position = position;
		this.data = data;
	}
	
	@Override
	public final void onClick(View v) {
		callback.onItemClick(position);
	}
}
