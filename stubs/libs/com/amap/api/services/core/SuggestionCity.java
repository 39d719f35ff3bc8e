/*
 * Plain stand-in for AMap's com.amap.api.services.core.SuggestionCity (the AMap SDK is not
 * served). The device's geocoder suggests no cities, so the stand-in never makes one; the project
 * only names the type.
 */
package com.amap.api.services.core;

public final class SuggestionCity {

	private SuggestionCity() {
	}
}
