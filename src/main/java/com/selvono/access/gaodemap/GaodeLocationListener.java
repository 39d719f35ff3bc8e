/*
 * Copies each AMap location fix into the owning instance's shared location record, reports it
 * through the instance's callback, then unregisters and destroys the location manager so one
 * request yields one fix. The platform Location overload and the provider callbacks do nothing.
 */
package com.selvono.access.gaodemap;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

final class GaodeLocationListener implements AMapLocationListener{
	/**
	 * The owner whose location record, callback, manager and listener fields this class reads and
	 * writes.
	 */
	final GaodeMapInstance mInstance;
	
	GaodeLocationListener(GaodeMapInstance instance) {
		this.mInstance = instance;
	}
	
	@Override
	public final void onLocationChanged(Location location) {}
	
	@SuppressWarnings("deprecation")
	@Override
	public final void onLocationChanged(AMapLocation locations) {
		if(locations!= null ){
			mInstance.mBLocation.lantitude = locations.getLatitude() ;
			mInstance.mBLocation.longitude = locations.getLongitude() ;
			mInstance.mBLocation.addStrAll = locations.getAddress() ;
			mInstance.mBLocation.province = locations.getProvince() ;
			mInstance.mBLocation.city = locations.getCity() ;
			mInstance.mBLocation.district = locations.getDistrict() ;
			mInstance.mBLocation.street = locations.getStreet() ;
			mInstance.mBLocation.streetNumber = locations.getAdCode() ;
			mInstance.mBLocation.citycode = locations.getCityCode() ;
			
			// The same record object is passed on every fix, so a later fix overwrites what an
			// earlier callback received.
			mInstance.mLocationCallBack.onLocationResult(true,mInstance.mBLocation);
           
			// 定位完成后停止定位
			if (mInstance.mLocationManager != null) {
				mInstance.mLocationManager.removeUpdates(mInstance.mLocationListener);
				mInstance.mLocationManager.destory();
				// 销毁后的定位管理不能再用：下次定位重新创建
				mInstance.mLocationListener = null;
			}
		}else{
			// On a null fix the record keeps whatever values it already held, which are passed
			// along with false.
			mInstance.mLocationCallBack.onLocationResult(false,mInstance.mBLocation);
		}
	}
	@Override
	public final void onProviderDisabled(String arg0) {}
	@Override
	public final void onProviderEnabled(String provider) {}
	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {}
	
}
