/*
 * Marker tap handler for the address picker. The marker's attached object must be a list of JSON
 * points; that list is shown in the list container, and the first point's number labels the
 * navigation button.
 */
package com.selvono.app.other;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.selvono.R;
import com.selvono.adapter.PoiListAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * @Package: com.selvono.app.other 
 * @Description: 使用高德SDK提供的OnMarkerClickListener触发marker点击事件,隐藏默认InfoWindow
 * 
 */
final class NextMapMarkerClickListener implements AMap.OnMarkerClickListener {

	final Map_change_error_next_Activity activity;
	
	NextMapMarkerClickListener(Map_change_error_next_Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		activity.listContainer.setVisibility(View.VISIBLE);
		ArrayList<JSONObject> list = (ArrayList<JSONObject>) marker.getObject();
		PoiListAdapter poiListAdapter = new PoiListAdapter(list, activity.context,
				false);
		ListView listView = (ListView) activity.listContainer.findViewById(R.id.address_listview);
		TextView textView = (TextView) activity.listContainer.findViewById(R.id.navigation_btn);
		listView.setAdapter(poiListAdapter);
		// The list must hold at least one entry; an empty list throws here.
		JSONObject object = list.get(0);
		String title = null;
		try {
			title = object.optString("number");
		} catch (Exception e) {
			e.printStackTrace();
		}
		textView.setText(title);
		marker.hideInfoWindow();// 设置隐藏默认InfoWindow
		// Returning false leaves the tap unconsumed, so the map's default marker handling still
		// runs.
		return false;
	}
}
