/*
 * Receives a success flag and the shared BLocation after a location request.
 */
package com.selvono.access.gaodemap;

import com.selvono.access.gaodemap.entity.BLocation;

public interface LocationCallBack {
	public void onLocationResult( boolean isSuccess,  BLocation mBLocation);
}
