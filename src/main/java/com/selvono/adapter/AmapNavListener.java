/*
 * Opens a PoiListAdapter POI in the AMap app when that button in the navigation dialog is tapped.
 * On click it scans the installed packages for the AMap package. If it finds it, it shows that
 * app's icon in the dialog view, builds an androidamap viewMap URI from the app name, the POI name
 * and the raw lat/lon strings, limits the intent to that package and starts it. If no package
 * matches, it shows a not-installed toast. The dialog is dismissed on both paths.
 */
package com.selvono.adapter;

import com.selvono.R;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.List;

final class AmapNavListener implements View.OnClickListener {
	AmapNavListener(PoiListAdapter adapter, View rootView,
			String name, String lat, String lon,
			AlertDialog dialog) {
		this.owner = adapter;
		this.rootView = rootView;
		this.name = name;
		this.lat = lat;
		this.lon = lon;
		this.dialog = dialog;
	}

	final PoiListAdapter owner;
	private final View rootView;
	private final String name;
	private final String lat;
	private final String lon;
	private final AlertDialog dialog;

	public final void onClick(View v) {
		PackageManager pm = owner.context.getPackageManager();
		List<PackageInfo> pacakages = pm.getInstalledPackages(0);
		for (int i = 0; i < pacakages.size(); ++i) {
			// Names are compared ignoring case. The loop returns on the first match, so the toast
			// below runs only when no installed package matches.
			if (pacakages.get(i).packageName
					.equalsIgnoreCase("com.autonavi.minimap")) {
				((ImageView) this.rootView.findViewById(R.id.gaode_app_icon))
						.setImageDrawable(pacakages.get(i).applicationInfo
								.loadIcon(pm));
				String APP_NAME = owner.context.getString(R.string.app_name);
				// The lat and lon strings go into the URI unconverted, unlike the Baidu path,
				// which runs them through convertCoordinates first.
				Intent intent = new Intent("android.intent.action.VIEW",
						Uri.parse("androidamap://viewMap?sourceApplication="
								+ APP_NAME + "&poiname=" + this.name + "&lat="
								+ this.lat + "&lon=" + this.lon + "&dev=0"));
				intent.setPackage("com.autonavi.minimap");

				owner.context.startActivity(intent);
				this.dialog.dismiss();
				return;
			}
		}
		Toast.makeText(owner.context, owner.context.getResources()
				.getString(R.string.gaode_map_not_installed), 0).show();
		this.dialog.dismiss();
	}
}
