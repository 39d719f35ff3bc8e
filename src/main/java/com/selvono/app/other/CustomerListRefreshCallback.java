/*
 * Processes a refreshed customer-list response for GaodeMapActivity in the same way as the first
 * load. Each "data" entry is reduced to id, title, address, coordinates, owner staff fields and an
 * isture flag. Each reduced entry is appended to the activity's cityCustomers list for its
 * coordinate key, and a marker is then requested for every key. The map is appended to and never
 * emptied here, so refreshed entries join the groups already present. Failures show a short toast.
 */
package com.selvono.app.other;

import android.util.Log;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.selvono.net.ResponseCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CustomerListRefreshCallback implements ResponseCallback {
    final GaodeMapActivity mapActivity;

    CustomerListRefreshCallback(GaodeMapActivity activity) {
        mapActivity = activity;
    }

    @Override
    public final void onFailure(String s) {
        Toast toast = Toast.makeText(mapActivity.context, s, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public final void onSuccess(JSONObject jsonObject) {
    	Log.e("kehu", jsonObject.toString());
    	// A null array, meaning "data" is absent or not an array, skips both the grouping and the
    	// marker loop.
    	JSONArray customers = jsonObject.optJSONArray("data");
    	if (customers != null) {

	    	for (int index = 0; index < customers.length(); index++) {
	    		JSONObject aCustomer = new JSONObject();
				try {
					JSONObject everyCustomer = ((JSONObject) customers.get(index));
					
					Log.e("kehu", index + "------for-----" + everyCustomer.toString());
					
	    			aCustomer.put("id", everyCustomer.optString("id"));
	    			aCustomer.put("title", everyCustomer.optString("name"));
	    			aCustomer.put("address", everyCustomer.optString("address"));
	    			aCustomer.put("number", "1");
	    			aCustomer.put("lat", everyCustomer.optString("latitude"));
	    			aCustomer.put("lon", everyCustomer.optString("longitude"));
	    			aCustomer.put("ownerStaffMobile", everyCustomer.optString("ownerStaffMobile"));
	    			aCustomer.put("ownerStaffName", everyCustomer.optString("ownerStaffName"));
	    			// isture is true only for canView == 1. A missing canView reads as 0 and gives
	    			// false.
	    			aCustomer.put("isture", everyCustomer.optInt("canView") == 1);
					
					// Entries with no coordinates share the (0,0) key. A value such as "abc" makes
					// parseFloat throw, and the catch below drops just that entry.
					LatLng latlng = new LatLng(0, 0);
					if (!everyCustomer.optString("latitude").equals("") && !everyCustomer.optString("longitude").equals("")) {
						latlng = new LatLng(Float.parseFloat(everyCustomer.optString("latitude")), 
								Float.parseFloat(everyCustomer.optString("longitude")));
					}
					
	    			// The first customer at a coordinate creates the list and puts it into the
	    			// map. Later ones at the same coordinate only append to it.
	    			ArrayList<JSONObject> cityCustomers = mapActivity.cityCustomers.get(latlng.toString());
	    			if (cityCustomers == null) {
	    				cityCustomers = new ArrayList<JSONObject>();
	    				mapActivity.cityCustomers.put(latlng.toString(), cityCustomers);
	    				cityCustomers.add(aCustomer);
	    			} else {
	    				cityCustomers.add(aCustomer);
	    			}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
	    	}
	    	
	    	for (String cityCustomerKey : mapActivity.cityCustomers.keySet()) {
	    		// Each group's marker uses its first entry's lat and lon, and the whole list is
	    		// attached. Groups whose first entry has an empty coordinate get no marker.
	    		JSONObject body = (JSONObject) mapActivity.cityCustomers.get(cityCustomerKey).get(0);
	    		if (!body.optString("lat").equals("") && !body.optString("lon").equals("")) {
		    		mapActivity.addCityMarker(new LatLng(Float.parseFloat(body.optString("lat")), 
		    				Float.parseFloat(body.optString("lon"))), mapActivity.cityCustomers.get(cityCustomerKey));
	    		}
	     	}
    	}
    }
}
