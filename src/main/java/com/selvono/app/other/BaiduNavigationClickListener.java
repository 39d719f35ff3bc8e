/*
 * Handles a tap on a navigation choice in a chooser dialog by looking for a specific map app among
 * the installed packages. If the app is found, it launches driving directions from the last saved
 * location fix to the given destination. The start point comes from the preferences that
 * MapLocationListener writes, and both points go through the activity's gcj02ToBd09 before being
 * put into an intent URI. Every path ends by dismissing the dialog.
 */
package com.selvono.app.other;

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
import com.selvono.R;

/**
 * 百度导航点击事件
 */
final class BaiduNavigationClickListener implements View.OnClickListener {

	final Open_Map_Activity activity;
	
	private final AlertDialog dialog;
	private final View view;
	private final String address;
	private final String latitude;
	private final String longitude;

	BaiduNavigationClickListener(Open_Map_Activity activity, View view,
			String latitude, String longitude, String address, AlertDialog dialog) {

		this.activity = activity;
		this.view = view;
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
		this.dialog = dialog;

	}

	@Override
	public final void onClick(View clickedView) {

		PackageManager manager = activity.context.getPackageManager();
		List<PackageInfo> paclist = manager.getInstalledPackages(0);
		// Scans every installed package; if the end is reached without a case-insensitive package
		// name match, it shows a short toast (duration 0) and closes the dialog.
		int i = 0;
		while (true) {
			if (i >= paclist.size()) {
				Toast.makeText(activity.context,activity.context.getResources().getString(R.string.not_yet_map_baidu), 0).show();
				dialog.dismiss();
				return;
			}
			PackageInfo packageInfo = paclist.get(i);
			if (packageInfo.packageName.equalsIgnoreCase("com.baidu.BaiduMap")) {
				ImageView navigationIcon1 = (ImageView) view.findViewById(R.id.baiduNavigationIcon);
				navigationIcon1.setImageDrawable(paclist.get(i).applicationInfo.loadIcon(manager));
				
				// The start point is the last fix saved by the location listener. If no fix has
				// been saved yet, the dialog closes without starting navigation.
				String latitudeStr = activity.preferences.getString("latitude", "");
				String longitudeStr = activity.preferences.getString("longitude", "");
				if (latitudeStr.length() == 0 || longitudeStr.length() == 0) {
					dialog.dismiss();
					return;
				}
				
				// Stored fixes are written by concatenating a double with an empty string, so they
				// parse back to the same values here.
				LatLng ptStart = activity.gcj02ToBd09(Double.parseDouble(latitudeStr), Double.parseDouble(longitudeStr));
				LatLng ptEnd = activity.gcj02ToBd09(Double.parseDouble(latitude), Double.parseDouble(longitude));
				
				String str = "intent://map/direction?origin=latlng:" + ptStart.latitude + "," + ptStart.longitude 
						+ "|name:我的位置&destination=latlng:" + ptEnd.latitude + "," + ptEnd.longitude 
						+ "|"+this.address+"&mode=driving&src=|#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
				// A malformed intent URI is only logged; the dialog is still dismissed below, so
				// the user sees no error message.
				try {
					
					Intent intent1 = Intent.getIntent(str);
					activity.context.startActivity(intent1); //启动调用
					
				} catch (URISyntaxException e) {
					e.printStackTrace();
					
				}
				dialog.dismiss();
				return;
			}
			i++;
		}
	
	}
	
}
