/*
 * Plain stand-in for AMap's com.amap.api.maps.model.BitmapDescriptor (the AMap SDK is not served):
 * the image of a marker.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

	final Bitmap bitmap;

	BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
