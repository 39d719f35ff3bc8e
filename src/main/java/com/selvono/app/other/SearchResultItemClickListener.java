/*
 * Returns the tapped search result to the calling activity: the PoiItem at the tapped position
 * goes into a "data" extra with RESULT_CODE_SEARCH, and the search screen finishes.
 */
package com.selvono.app.other;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * item点击监听
 */
final class SearchResultItemClickListener implements AdapterView.OnItemClickListener{
	final SearchGaoDeMapActivity activity;
	private final List items;

	SearchResultItemClickListener(SearchGaoDeMapActivity activity, List items) {
		
		this.activity = activity;
		this.items = items;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		
		//获取点击的某一个
		PoiItem poiItem = (PoiItem) items.get(position);
		Intent elistIntent = new Intent();
		elistIntent.putExtra("data", poiItem);
		activity.setResult(SearchGaoDeMapActivity.RESULT_CODE_SEARCH, elistIntent);
		activity.finish();
	}

}
