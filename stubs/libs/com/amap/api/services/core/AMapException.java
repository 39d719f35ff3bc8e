/*
 * Plain stand-in for AMap's com.amap.api.services.core.AMapException (the AMap SDK is not served):
 * an AMap search error with its message.
 */
package com.amap.api.services.core;

public class AMapException extends Exception {

	private static final long serialVersionUID = 1L;

	public AMapException(String errorMessage) {
		super(errorMessage);
	}
}
