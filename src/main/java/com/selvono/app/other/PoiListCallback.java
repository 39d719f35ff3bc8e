/*
 * Turns the server's customer list into the address list on the location screen. Each element of
 * "data" is copied into a JSON entry with id, title, address and a fixed number of "1", collected
 * in a fresh list1, and bound through a new AddressListAdapter; an absent or empty array shows the
 * empty container instead.
 */
package com.selvono.app.other;

import android.view.View;
import android.widget.Toast;

import com.selvono.adapter.AddressListAdapter;
import com.selvono.net.ResponseCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求POI列表结果回调
 */
final class PoiListCallback implements ResponseCallback {

	final LocationActivity activity;


	PoiListCallback(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject json) {
		JSONArray data = json.optJSONArray("data");
		// list1 is replaced before the empty check, so an empty response also discards the
		// previous list and its selection.
		activity.list1 = new ArrayList();
		//如果客户为空显示空
		if (data == null || data.length() <= 0 || "".equals(data.toString())) {
			activity.poiListView.setVisibility(View.GONE);
			activity.listContainer.setVisibility(View.VISIBLE);
			return;
		}
		activity.poiListView.setVisibility(View.VISIBLE);
		activity.listContainer.setVisibility(View.GONE);
		for (int i = 0; i < data.length(); i++){
			JSONObject poi_json=new JSONObject();
			try {
				// Elements must be JSON objects; the cast throws otherwise, and only JSONException
				// is caught.
				JSONObject Customer =(JSONObject)data.get(i);
				poi_json.put("id",Customer.optString("ID"));
				poi_json.put("title",Customer.optString("NAME"));
				poi_json.put("address",Customer.optString("ADDRESS"));
				poi_json.put("number","1");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The entry is added even when copying failed partway, keeping one entry per array
			// element.
			activity.list1.add(poi_json);
		}
		//如果客户为空显示空
		if (activity.list1 == null || activity.list1.size() == 0) {
			activity.poiListView.setVisibility(View.GONE);
			activity.listContainer.setVisibility(View.VISIBLE);

		} else {
			activity.poiListView.setVisibility(View.VISIBLE);
			activity.listContainer.setVisibility(View.GONE);
		}
		activity.adapter=new AddressListAdapter(activity.list1, activity.context);
		activity.poiListView.setAdapter(activity.adapter);

	}

	@Override
	public void onFailure(String errMsg) {
		Toast.makeText(activity.context, errMsg, Toast.LENGTH_SHORT).show();
	}
}
