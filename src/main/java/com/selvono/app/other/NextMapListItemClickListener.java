/*
 * Selects an address from the picker list and marks it as the only selected entry. It then moves
 * the map to that address and keeps it for the confirm button. The list is the same one the
 * adapter shows, so the select flags appear on redraw.
 */
package com.selvono.app.other;

import android.view.View;
import android.widget.AdapterView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Package: com.selvono.app.other 
 * @Description: 地址列表条目点击事件
 * 
 */
final class NextMapListItemClickListener implements AdapterView.OnItemClickListener {

	final Map_change_error_next_Activity activity;
	private final ArrayList list;

	NextMapListItemClickListener(Map_change_error_next_Activity activity, ArrayList list) {
		this.activity = activity;
		this.list = list;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long i) {
		// Every entry is cleared first, so afterwards exactly one carries select true.
		for (JSONObject jsonObject : (ArrayList<JSONObject>) list) {
			try {
				jsonObject.put("select", false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		JSONObject addressObject = (JSONObject) list.get(position);//用于选中的地址
		try {
			addressObject.put("select", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// poiItems_pl holds "lat,lon"; e.g. "22.54,113.93" gives latitude 22.54 and longitude
		// 113.93. A value without a comma, or with non-numeric parts, throws here.
		String lat = addressObject.optString("poiItems_pl").split(",")[0];// 纬度
		String lon = addressObject.optString("poiItems_pl").split(",")[1];// 经度
		LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));//将经纬度封装成latlng对象
		activity.addressPending = false;// 下次镜头停下时显示选中的地址，不再逆地理查询

		activity.aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));// 把选中的地址移动到地图中心

		activity.adapter.notifyDataSetChanged();//地址列表，修改选中的实际地址对象
		
		activity.addressObject = addressObject;
	}

}
