/*
 * Shows POI detail records as rows with a title, address, name and phone, plus a button that opens
 * a navigation dialog. getView inflates a row only for a new view and keeps its views in a
 * DetailViewHolder tag. Each bind copies the record's title, address, lat and lon into adapter
 * fields, which DetailNavigationDialogListener copies right away. Its click calls
 * showNavigationDialog, whose two buttons hand off to DetailBaiduNavListener and
 * DetailAmapNavListener. Those listeners reach back through this adapter for its context and
 * shared preferences, and the Baidu one also calls convertCoordinates.
 */
package com.selvono.adapter;

import com.selvono.R;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;

import java.util.List;

import org.json.JSONObject;

public final class PoiDetailListAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	private List<JSONObject> items = null;
	private boolean enabled = true;
	private String ownerStaffMobile, ownerStaffName;
	/**
	 * The Baidu listener reads the user's "latitude" and "longitude" strings from here.
	 */
	SharedPreferences prefs;
	/**
	 * These hold the row bound most recently, not a fixed row. Listeners must copy them at
	 * creation, before the next getView call overwrites them.
	 */
	String lon, lat, title, address;

	public PoiDetailListAdapter(List<JSONObject> items, Context context) {
		this.items = items;
		this.context = context;
		this.enabled = true;
		this.inflater = LayoutInflater.from(context);
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	// Converts AMap (GCJ-02) coordinates to Baidu (BD-09) coordinates
	static LatLng convertCoordinates(double mapLat, double mapLon) {
		// The method works in polar form. rho is the distance from the origin plus a small sine
		// term, and theta is the angle plus a small cosine term; both terms use the factor pi,
		// which is PI*3000/180. It then rebuilds x and y, adding 0.0065 to lon and 0.006 to lat.
		// Example: (0, 0) gives rho 0 and theta 3e-6, so the result is lat 0.006, lon 0.0065.
		double pi = Math.PI * 3000.0D / 180.0D;
		double rho = Math.sqrt(mapLon * mapLon + mapLat * mapLat) + (2.0E-5D)
				* Math.sin(mapLat * pi);
		double theta = Math.atan2(mapLat, mapLon) + (3.0E-6D)
				* Math.cos(mapLon * pi);

		double lon = Math.cos(theta) * rho + 0.0065D;
		double lat = Math.sin(theta) * rho + 0.006D;
		return new LatLng(lat, lon);
	}

	public void showNavigationDialog(final String name, final String lat,
			final String lon) {

		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		final View view = inflater.inflate(R.layout.dialog_track, null);
		// Both buttons get listeners that share this view and this dialog, so whichever map is
		// chosen can set its icon here and close this dialog. For Baidu, name fills the address
		// slot, which is the label after the destination coordinates.
		view.findViewById(R.id.button_baidu).setOnClickListener(
				new DetailBaiduNavListener(this, view, lat, lon, name, dialog));
		view.findViewById(R.id.button_gaode).setOnClickListener(
				new DetailAmapNavListener(this, view, name, lat, lon, dialog));
		// show runs before setContentView, which then sets the inflated layout as the dialog's
		// content.
		dialog.show();
		dialog.setContentView(view);
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the list shows no rows.
		return (items != null) ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		DetailViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new DetailViewHolder(this);

			convertView = View.inflate(this.context,
					R.layout.activity_signin_address_detail_list_item, null);

			viewHolder.layout = ((RelativeLayout) convertView
					.findViewById(R.id.server_chat_list_item_layout));
			viewHolder.titleView = ((TextView) convertView
					.findViewById(2131427669));
			viewHolder.addressView = ((TextView) convertView
					.findViewById(R.id.poi_address));
			viewHolder.nameView = ((TextView) convertView
					.findViewById(R.id.poi_title));
			viewHolder.phoneView = ((TextView) convertView
					.findViewById(R.id.detail_phone));
			viewHolder.navButton = ((TextView) convertView
					.findViewById(R.id.button_track));

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (DetailViewHolder) convertView.getTag();
		}

		JSONObject data = (JSONObject) getItem(position);

		// optString gives an empty string for a missing key. title, lat and lon must be set before
		// DetailNavigationDialogListener is built below, because its constructor copies them from
		// these fields.
		title = data.optString("title");
		address = data.optString("address");
		lat = data.optString("lat");
		lon = data.optString("lon");
		ownerStaffMobile = data.optString("ownerStaffMobile");
		ownerStaffName = data.optString("ownerStaffName");

		// Both branches set visibility, because a recycled row may still carry the state set for
		// another record.
		if ((this.title == null) || (this.title.equals(""))) {
			viewHolder.titleView.setVisibility(8);
		} else {
			viewHolder.titleView.setVisibility(0);
			viewHolder.titleView.setText(this.title);
		}
		viewHolder.addressView.setText(this.address);
		viewHolder.nameView.setText(data.optString("name"));
		viewHolder.phoneView.setText(data.optString("phone"));
		// A new listener is built on every bind so that it holds this row's coordinates. Keeping
		// the old one would navigate to whichever record the view showed before.
		viewHolder.navButton
				.setOnClickListener(new DetailNavigationDialogListener(this));

		viewHolder.layout.setOnClickListener(new NoOpClickListener(this));
		return convertView;
	}

}
