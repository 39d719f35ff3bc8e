/*
 * Plain stand-in for AMap's com.amap.api.maps.model.Circle (the AMap SDK is not served): a circle
 * kept in the map's memory (not drawn).
 */
package com.amap.api.maps.model;

public final class Circle {

	private final CircleOptions options;

	/** Made by AMap.addCircle. */
	public Circle(CircleOptions options) {
		this.options = options;
	}

	public void setFillColor(int color) {
		options.fillColor = color;
	}
}
