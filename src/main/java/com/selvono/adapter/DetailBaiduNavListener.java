package com.selvono.adapter;

import com.selvono.R;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;

import java.net.URISyntaxException;
import java.util.List;

final class DetailBaiduNavListener implements View.OnClickListener {
	DetailBaiduNavListener(PoiDetailListAdapter adapter, View rootView,
			String lat, String lon, String address,
			AlertDialog dialog) {
		this.owner = adapter;
		this.rootView = rootView;
		this.lat = lat;
		this.lon = lon;
		this.address = address;
		this.dialog = dialog;
	}

	final PoiDetailListAdapter owner;
	private final View rootView;
	private final String lat;
	private final String lon;
	private final String address;
	private final AlertDialog dialog;

	public final void onClick(View v) {
		PackageManager pm = owner.context.getPackageManager();
		List<PackageInfo> pacakages = pm.getInstalledPackages(0);
		for (int i = 0; i < pacakages.size(); ++i) {
			if (pacakages.get(i).packageName
					.equalsIgnoreCase("com.baidu.BaiduMap")) {
				ImageView appIconView = (ImageView) this.rootView
						.findViewById(R.id.baidu_app_icon);
				appIconView
						.setImageDrawable(pacakages.get(i).applicationInfo
								.loadIcon(pm));

				String mylat = owner.prefs.getString("latitude", "");
				String mylon = owner.prefs.getString("longitude", "");
				// An empty stored latitude or longitude means there is no origin, so the dialog
				// just closes. A non-empty value that is not numeric makes parseDouble throw on
				// the next line.
				if (mylat.length() == 0 || mylon.length() == 0) {
					this.dialog.dismiss();
					return;
				}
				// Converting both points the same way keeps origin and destination in one
				// coordinate system.
				LatLng origin = PoiDetailListAdapter.convertCoordinates(
						Double.parseDouble(mylat), Double.parseDouble(mylon));
				LatLng end = PoiDetailListAdapter.convertCoordinates(
						Double.parseDouble(lat), Double.parseDouble(lon));
				try {
					Intent intent = Intent
							.getIntent("intent://map/direction?origin=latlng:"
									+ origin.latitude + ","
									+ origin.longitude
									+ "|name:我的位置&destination=latlng:"
									+ end.latitude + ","
									+ end.longitude + "|" + this.address
									+ "&mode=driving&src=|#Intent;"
									+ "scheme=bdapp;package=com.baidu.BaiduMap;"
									+ "end");
					owner.context.startActivity(intent);

				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
				this.dialog.dismiss();
				return;
			}
		}
		Toast.makeText(owner.context, owner.context.getResources()
				.getString(R.string.baidu_map_not_installed), 0).show();
		this.dialog.dismiss();
	}
}
