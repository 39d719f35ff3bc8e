/*
 * Handles marker taps on the map screen by filling the bottom panel: the list of JSON entries
 * attached to the marker becomes the panel's list, and the first entry's "number" value becomes
 * the district label.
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
 * 마커 클릭시 처리
 */

final class MarkerClickListener2 implements AMap.OnMarkerClickListener {

    final Map_change_error_Activity activity;


    MarkerClickListener2(Map_change_error_Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        activity.bottomView.setVisibility(View.VISIBLE);
        // The marker's object must be a non-empty ArrayList of JSONObject; an object of another
        // class throws on the cast and an empty list throws at get(0).
        ArrayList<JSONObject> list = (ArrayList<JSONObject>) marker.getObject();
        PoiListAdapter adapter = new PoiListAdapter(list, activity.context, false);
        ListView listView = (ListView) activity.bottomView.findViewById(R.id.bottom_list_view);
        TextView district = (TextView) activity.bottomView.findViewById(R.id.dist_name);
        listView.setAdapter(adapter);
        JSONObject jsonObject = list.get(0);
        String district_name = null;
        try {
            district_name = jsonObject.optString("number");
        } catch (Exception e) {
            e.printStackTrace();
        }
        district.setText(district_name);
        // 팝업창을 닫는다
        marker.hideInfoWindow();
        // Returning false leaves the tap unconsumed, so the map still applies its default marker
        // handling.
        return false;
    }
}
