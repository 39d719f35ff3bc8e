/*
 * Handles taps on the list-mode results of AccessCloundVolActivity. The tapped position indexes
 * strs, which TextItemAdapter shows in the same order. That text goes to the activity's callback
 * before the activity finishes.
 */
package com.selvono.access.activity;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener  implements AdapterView.OnItemClickListener {
	final AccessCloundVolActivity activity;

	ItemClickListener(AccessCloundVolActivity activity) {
		this.activity = activity;
	}
	@SuppressWarnings("rawtypes")
	@Override
	public void onItemClick(AdapterView adapterView, View itemView, int posotion, long id) {
		
		final String text = this.activity.strs.get(posotion);
		if (this.activity.callback != null) {
			this.activity.callback.onResult(text);
		}
		this.activity.finish();
	}
}
