/*
 * Receives AMap location fixes for GaodeMapActivity and turns the first usable one into map state.
 * It stops further updates and stores the fix on the activity. It shows a "my location" marker and
 * removes any previously clicked customer marker. It saves coordinates and address to shared
 * preferences and copies the area and city codes into activity fields. Finally it asks the
 * activity to load customers. The platform LocationListener callbacks are left empty, so only the
 * AMapLocation overload does any work.
 */
package com.selvono.app.other;

import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.selvono.R;

final class GaodeLocationListener implements AMapLocationListener {
    final GaodeMapActivity mapActivity;

    GaodeLocationListener(GaodeMapActivity activity) {
        mapActivity = activity;
    }

    @Override
    public final void onLocationChanged(Location location) {
    }

    //调用改变监听后,时刻更改地图
    @Override
    public final void onLocationChanged(AMapLocation aMapLocation) {
    	// Nothing happens until the activity has a locationChangedListener and the fix is
    	// non-null. Stopping updates first makes this run once for each time location is started.
    	if ((mapActivity.locationChangedListener != null) && (aMapLocation != null)) {		
        	mapActivity.stopLocationUpdates();//停止定位
        	mapActivity.currentLocation = aMapLocation;
        	
        	LatLng currentCustomerLatlng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
    		mapActivity.showLocationMarker(mapActivity.getResources().getString(R.string.map_location_my),  
    				currentCustomerLatlng, aMapLocation.getAddress());//显示当前位置的内容

    		// selectedCustomerId, and selectedName when extras exist, both receive the area code
    		// of the fix.
    		mapActivity.selectedCustomerId = aMapLocation.getAdCode();
    		
			if (mapActivity.clickedMarker != null) {
				mapActivity.clickedMarker.hideInfoWindow();
				mapActivity.clickedMarker.remove();
				mapActivity.clearClickedMarker();//清空点中的客户标记
			}

			// Each putString is committed on its own, giving three synchronous writes. Doubles are
			// stored as strings by concatenating with an empty string.
			SharedPreferences.Editor preferenceEdit = mapActivity.preferences.edit();
			preferenceEdit.putString("latitude", aMapLocation.getLatitude()+"").commit();
			preferenceEdit.putString("longitude", aMapLocation.getLongitude()+"").commit();
			preferenceEdit.putString("address", aMapLocation.getAddress()).commit();
	
	    	
            Double latitude = aMapLocation.getLatitude();
            Double longitude = aMapLocation.getLongitude();
            // currentCityCode is reset first, so it stays empty when the fix has no extras. With
            // extras, currentCityCode and sourceUrl both get the citycode value, which is null if
            // the bundle lacks that key.
            mapActivity.currentCityCode = "";// 城市编码
            String desc = "";
            Bundle bundle = aMapLocation.getExtras();
            if (bundle != null) {
            	mapActivity.currentCityCode = bundle.getString("citycode");
            	mapActivity.sourceUrl = bundle.getString("citycode");
                desc = bundle.getString("desc");
                mapActivity.selectedName = aMapLocation.getAdCode();
            }

            // The summary is only printed to standard output and is never shown in the UI.
            String str = "定位成功:(" + longitude + "," + latitude + ")"
                    + "\n精    度    :" + aMapLocation.getAccuracy() + "米"
                    + "\n定位方式:" + aMapLocation.getProvider()
                    + "\n定位时间:" + mapActivity.currentCityCode
                    + "\n位置描述:" + desc
                    + "\n省:" + aMapLocation.getProvince()
                    + "\n市:" + aMapLocation.getCity()
                    + "\n区(县):" + aMapLocation.getDistrict()
                    + "\n区域编码:" + aMapLocation.getAdCode();
            System.out.println("--"+str);
            
            
            // Loading comes last, so the activity's area code, city code and source fields already
            // hold this fix's values when loadCityCustomers runs.
            mapActivity.loadCityCustomers();
    	}
    }

    @Override
    public final void onProviderDisabled(String s) {
    }

    @Override
    public final void onProviderEnabled(String s) {
    }

    @Override
    public final void onStatusChanged(String s, int i, Bundle bundle) {
    }

    /**
     * The byte argument is ignored. This constructor only delegates to the single-argument one.
     */
    GaodeLocationListener(GaodeMapActivity activity, byte baseBusinessCircleActivity) {
        this(activity);
    }
}
