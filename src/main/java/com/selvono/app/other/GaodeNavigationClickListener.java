/*
 * Handles a tap on the other navigation choice by searching the installed packages for a specific
 * map app. If the app is present, it opens that app's map view on the given point-of-interest name
 * and coordinates; otherwise it shows a toast. Unlike BaiduNavigationClickListener, it passes the
 * coordinates as given, with no conversion and no saved start point. The dialog is dismissed on
 * both paths.
 */
package com.selvono.app.other;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.List;
import com.selvono.R;

/**
 * 高德导航点击事件
 */
final class GaodeNavigationClickListener implements View.OnClickListener {

	final Open_Map_Activity activity;
	
	private final AlertDialog dialog;
	private final View view;
	private final String poiName;
	private final String latitude;

	private final String longitude;

	GaodeNavigationClickListener(Open_Map_Activity activity, View view,
			String poiName, String latitude, String longitude, AlertDialog dialog) {

		this.activity = activity;
		this.view = view;
		this.poiName = poiName;
		this.latitude = latitude;
		this.longitude = longitude;
		this.dialog = dialog;

	}

	@Override
	public final void onClick(View clickedView) {

		PackageManager manager = activity.context.getPackageManager();
		List<PackageInfo> paclist = manager.getInstalledPackages(0);
		int i = 0;
		
		// Stops at the first package whose name matches ignoring case; if the list runs out, the
		// user gets the not-installed message instead.
		while (true) {
			
			if (i >= paclist.size()) {
				Toast.makeText(activity.context,activity.context.getResources().getString(R.string.not_yet_map_gaode), 0).show();
				dialog.dismiss();
				return;
			}
			
			PackageInfo packageInfo = paclist.get(i);
			if (packageInfo.packageName.equalsIgnoreCase("com.autonavi.minimap")) {
				ImageView navigationIcon = (ImageView) view.findViewById(R.id.gaodeNavigationIcon);
				navigationIcon.setImageDrawable(paclist.get(i).applicationInfo.loadIcon(manager));
				
				String sourceApplication = activity.context.getString(R.string.sourceApplication); // app名字
				Intent intent = new Intent("android.intent.action.VIEW", Uri
						.parse("androidamap://viewMap?sourceApplication="+ sourceApplication 
								+ "&poiname=" + poiName + "&lat=" + latitude
								+ "&lon=" + longitude + "&dev=0"));
				
				// Restricting the intent to the package keeps the system from offering other
				// handlers for the URI.
				intent.setPackage("com.autonavi.minimap");
				activity.context.startActivity(intent);
				dialog.dismiss();
				return;
			}
			i++;
		}
	}
}
