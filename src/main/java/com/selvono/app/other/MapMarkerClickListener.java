/*
 * Marker click handler that opens the list panel with the customers grouped under the clicked
 * marker. The marker's attached object is that group's list. Its entries replace the activity's
 * customers list, the adapter is refreshed, the list view is capped at three rows, and the count
 * view shows the group size.
 */
package com.selvono.app.other;

import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.selvono.view.MyPullUpListView;

import java.util.ArrayList;

import org.json.JSONObject;

final class MapMarkerClickListener implements AMap.OnMarkerClickListener {
    final GaodeMapActivity mapActivity;

	private final TextView countView;
	private final MyPullUpListView mapListView;

	MapMarkerClickListener(GaodeMapActivity activity, MyPullUpListView listview, TextView textCountView) {
		mapActivity= activity;
		mapListView = listview;
		countView = textCountView;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
    	mapActivity.listPanel.setVisibility(View.VISIBLE);
		String text = null;
		// Unchecked cast. An attached object that is not such a list throws ClassCastException,
		// and a null object makes addAll throw.
		ArrayList<JSONObject> cityCustomers = (ArrayList<JSONObject>) marker.getObject();
		
		mapActivity.customers.clear();
    	mapActivity.customers.addAll(cityCustomers);
		mapActivity.customerAdapter.notifyDataSetChanged();
        mapActivity.setListViewHeightBasedOnChildren(mapListView, 3);//限制listView显示的个数

        cityCustomers.get(0);
		
		int length;
		
		try {
			length = cityCustomers.size();
			text = length + "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		countView.setText(text);
		
		marker.hideInfoWindow();
		// Returning false lets AMap continue with its default marker click behaviour after this
		// handler.
		return false;
	}
}
