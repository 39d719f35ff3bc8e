/*
 * Plain stand-in for AMap's com.amap.api.maps.model.BitmapDescriptorFactory (the AMap SDK is not
 * served).
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return new BitmapDescriptor(bitmap);
	}
}
