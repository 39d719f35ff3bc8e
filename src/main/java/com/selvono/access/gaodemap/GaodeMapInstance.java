/*
 * Singleton that supplies the current location. It serves a cached BLocation when one is present;
 * otherwise it starts network location, and GaodeLocationListener writes the first fix back into
 * mBLocation and reports it through mLocationCallBack. setLocationInfo fills the same cache from
 * outside, and startLocation opens the map screen instead.
 */
package com.selvono.access.gaodemap;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.selvono.access.gaodemap.activity.GaodeMapActivity;
import com.selvono.access.gaodemap.entity.BLocation;

public class GaodeMapInstance {
	private static GaodeMapInstance sInstance;
	public LocationCallBack mLocationCallBack;
	/**
	 * One object for the whole process. The listener and setLocationInfo write into it instead of
	 * replacing it, so references already handed to callbacks keep seeing new values.
	 */
	public BLocation mBLocation = new BLocation() ;
	LocationManagerProxy mLocationManager;
	GaodeLocationListener mLocationListener ;
	
	private GaodeMapInstance() {
	}

	public static GaodeMapInstance getInstance() {
		if(sInstance==null){
			synchronized (GaodeMapInstance.class) {
				if(sInstance==null){
					sInstance = new GaodeMapInstance() ;
				}
			}
		}
		return sInstance;
	}

	public void getLocationInfo(Context context ,LocationCallBack locationCallBack){
		mLocationCallBack = locationCallBack ;
		// A non-empty addStrAll is taken as a cached fix; for example, after setLocationInfo with
		// an address, the callback fires at once without locating.
		boolean isEmpty = TextUtils.isEmpty(mBLocation.addStrAll);
		if(isEmpty){
			if( mLocationListener == null){
				mLocationListener = new GaodeLocationListener(this) ;
				mLocationManager = LocationManagerProxy.getInstance(context);
			}
			// Asks for network updates every 2000 ms or every 10 m of movement; the listener stops
			// them after the first fix.
			mLocationManager.requestLocationUpdates(LocationProviderProxy.AMapNetwork, 2000, 10, mLocationListener);
		}else{
			mLocationCallBack.onLocationResult(true, mBLocation);
		}
	}
	
	public void setLocationInfo(BLocation bLocation){
		mBLocation.lantitude = bLocation.lantitude ;
		mBLocation.longitude = bLocation.longitude ;
		mBLocation.addStrAll = bLocation.addStrAll ;
		mBLocation.province = bLocation.province ;
		mBLocation.city = bLocation.city ;
		mBLocation.district = bLocation.district ;
		mBLocation.street = bLocation.street ;
		mBLocation.streetNumber = bLocation.streetNumber ;
		mBLocation.citycode = bLocation.citycode ;
	}
	
	public void startLocation(Context context, String titleTxt){
		Intent mJsonIntent= new Intent(context, GaodeMapActivity.class);
		mJsonIntent.putExtra("titleTxt", titleTxt);
		context.startActivity(mJsonIntent);
	}
	
}
