/*
 * Turns a customer search response into map markers for GaodeMapActivity2. On success it empties
 * the activity's groupedItems map and the map itself, decodes the data field into a JSON array,
 * copies each entry into a flattened item and buckets the items by the string form of their
 * LatLng. It then redraws the current-location marker, the selected-point marker and one count
 * marker per bucket, so the markers reflect only the latest response. A failure only shows the
 * error text in a short toast (duration 0).
 */
package com.selvono.app.other;

import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.selvono.net.ResponseCallback;
import com.selvono.utils.ResponseDecoder;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CustomersSearchCallback implements ResponseCallback {
	final GaodeMapActivity2 activity;

	CustomersSearchCallback(GaodeMapActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(String errorMessage) {
		Toast.makeText(this.activity.context, errorMessage, 0).show();
	}

	@Override
	public final void onSuccess(JSONObject response) {
		try {
			// Both stores are cleared before anything is parsed, so if decoding or the array parse
			// throws, the map stays empty until the next successful search.
			this.activity.groupedItems.clear();
			this.activity.aMap.clear();
			String data = new String(ResponseDecoder.decode(response.optString(
					"data", "")));
			Log.e("lx", "--------Customers_search-----------onResponse:"
					+ data);
			JSONArray array = new JSONArray(data);
			for (int i = 0; i < array.length(); i++) {
				// Items are rebuilt under the keys the rest of the screen reads: title comes from
				// superiorOrgName, lat and lon from latitude and longitude, and number is always
				// the string "1".
				JSONObject typeItem = new JSONObject();
				try {
					JSONObject responseItem = (JSONObject) array.get(i);
					Log.e("lx", i
									+ "----Customers_search--for-----"
									+ responseItem.toString());
					typeItem.put("id", responseItem.optString("id"));
					typeItem.put("name", responseItem.optString("name"));
					typeItem.put("phone", responseItem.optString("phone"));
					typeItem.put("title", responseItem.optString("superiorOrgName"));
					typeItem.put("address",
							responseItem.optString("address"));
					typeItem.put("number", "1");
					typeItem.put("lat", responseItem.optString("latitude"));
					typeItem.put("lon", responseItem.optString("longitude"));
					typeItem.put("ownerStaffMobile",
							responseItem.optString("ownerStaffMobile"));
					typeItem.put("ownerStaffName",
							responseItem.optString("ownerStaffName"));
					// isture is true only when canView is exactly 1; a missing canView reads as 0
					// through optInt, so it gives false.
					typeItem.put("isture",
							responseItem.optInt("canView") == 1);
					// Entries missing either coordinate keep this 0,0 placeholder and are only
					// logged, never grouped, so they get no marker.
					LatLng latLng = new LatLng(0.0D, 0.0D);
					if ((!responseItem.optString("latitude").equals(""))
							&& (!responseItem.optString("longitude").equals(""))) {
						// Coordinates are parsed as float before widening to double. A non-numeric
						// value throws NumberFormatException, which only the outer catch handles,
						// so the remaining entries and all the markers are skipped.
						latLng = new LatLng(
								Float.parseFloat(responseItem.optString("latitude")),
								Float.parseFloat(responseItem
										.optString("longitude")));
						// customers are grouped by their position
						ArrayList customers = (ArrayList) this.activity.groupedItems
								.get(latLng.toString());
						// The first item at a new position creates its list and later items at the
						// same position are appended, so each list keeps response order.
						if (customers == null) {
							customers = new ArrayList();
							this.activity.groupedItems.put(
									latLng.toString(),
									customers);
							customers.add(typeItem);
						} else {
							customers.add(typeItem);
						}
					} else {
						Log.e("lx",
								i
										+ "----Customers_search--for--2222222---"
										+ responseItem.toString());
					}
				} catch (JSONException jsonException) {
					// A malformed entry is skipped and the loop goes on with the next index.
					jsonException.printStackTrace();
				}
			}
			// The location marker has to be added again here because aMap.clear above removed it;
			// it appears only once a fix has been stored.
			if (this.activity.currentLocation != null) {
				LatLng locationLatLng = 
						new LatLng(this.activity.currentLocation.getLatitude(),
								this.activity.currentLocation.getLongitude());
				MarkerOptions markerOption = new MarkerOptions();
				markerOption.position(locationLatLng);
				markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
						.decodeResource(this.activity.getResources(),
								2130838135)));
				this.activity.locationMarker = this.activity.aMap
						.addMarker(markerOption);
			}
			// The selection marker is restored the same way, but only when a point had been
			// chosen.
			if (this.activity.selectedLatLng != null) {
				this.activity.addPointMarker(this.activity.selectedLatLng);
			}
			// One addCountMarker call per position, passing the whole group of customers at that
			// point.
			Iterator iterator = this.activity.groupedItems
					.keySet().iterator();
			while (iterator.hasNext()) {
				String latLng = (String) iterator.next();
				// Only items with both coordinates ever enter groupedItems, so the first item of
				// each group supplies the marker position for the whole group.
				JSONObject item = (JSONObject) ((ArrayList) this.activity
						.groupedItems.get(latLng)).get(0);
				if ((item.optString("lat").equals(""))
						|| (item.optString("lon").equals(""))) 
					continue;
				Log.e("lx", "===============添加标点==================");
				LatLng markerLatLng = 
						new LatLng(Float.parseFloat(item.optString("lat")),
								Float.parseFloat(item.optString("lon")));
				this.activity.addCountMarker(markerLatLng,
						(ArrayList) this.activity.groupedItems
								.get(latLng));
			}
		} catch (Exception e) {
			// Any other failure, including one in decoding, is only printed, and whatever markers
			// were drawn so far stay on the map.
			e.printStackTrace();
		}
	}
}
