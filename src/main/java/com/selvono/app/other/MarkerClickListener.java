/*
 * Opens the bottom sheet for a tapped marker. The marker's attached object is read as the customer
 * list for that position, copied into poiItems, shown in the list, and its size is written to
 * countText.
 */
package com.selvono.app.other;

import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.selvono.view.MyPullUpListView;

import java.util.ArrayList;
import java.util.List;

final class MarkerClickListener implements AMap.OnMarkerClickListener {
	final GaodeMapActivity2 activity;
	private final MyPullUpListView listView;
	private final TextView countText;

	MarkerClickListener(GaodeMapActivity2 activity,
			MyPullUpListView listView, TextView countText) {
		this.activity = activity;
		this.listView = listView;
		this.countText = countText;
	}

	@Override
	public final boolean onMarkerClick(Marker marker) {
		List customers = (ArrayList) marker.getObject();
		// An empty list leaves the sheet, the list and the count as they were, but the info window
		// is still hidden below.
		if (customers.size() > 0) {
			this.activity.bottomSheetView.setVisibility(View.VISIBLE);
			this.activity.poiItems.clear();
			this.activity.poiItems.addAll(customers);
			this.activity.listAdapter.notifyDataSetChanged();
			// Height is set after notifyDataSetChanged so it is measured from the new rows.
			this.activity.setListViewHeightBasedOnChildren(listView, 3);
			customers.get(0);
			String count;
			try {
				count = "" + customers.size();
			} catch (Exception e) {
				e.printStackTrace();
				count = null;
			}
			countText.setText(count);
		}
		marker.hideInfoWindow();
		// Returning false lets the map also run its default marker-click handling.
		return false;
	}
}
