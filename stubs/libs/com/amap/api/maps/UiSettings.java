/*
 * Plain stand-in for AMap's com.amap.api.maps.UiSettings (the AMap SDK is not served): the map's
 * control and gesture switches, kept in memory. The stand-in map draws no controls and takes no
 * gestures but taps, so the switches change nothing else.
 */
package com.amap.api.maps;

public final class UiSettings {

	private boolean zoomControlsEnabled = true;
	private boolean scaleControlsEnabled;
	private boolean tiltGesturesEnabled = true;
	private boolean rotateGesturesEnabled = true;
	private boolean zoomGesturesEnabled = true;
	private boolean scrollGesturesEnabled = true;
	private boolean myLocationButtonEnabled;

	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public void setScaleControlsEnabled(boolean enabled) {
		scaleControlsEnabled = enabled;
	}

	public void setTiltGesturesEnabled(boolean enabled) {
		tiltGesturesEnabled = enabled;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGesturesEnabled = enabled;
	}

	public void setZoomGesturesEnabled(boolean enabled) {
		zoomGesturesEnabled = enabled;
	}

	public void setScrollGesturesEnabled(boolean enabled) {
		scrollGesturesEnabled = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}
}
