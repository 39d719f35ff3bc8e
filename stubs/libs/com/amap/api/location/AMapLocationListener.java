/*
 * Plain stand-in for AMap's com.amap.api.location.AMapLocationListener (the AMap SDK is not
 * served): a platform LocationListener that also takes AMap fixes. LocationManagerProxy calls only
 * onLocationChanged(AMapLocation).
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
