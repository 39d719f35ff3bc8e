/*
 * Returns one result string, or an error message, to the code that started a request.
 */
package com.selvono.access;

public interface PathCallback {

	public void onResult(String message);

	public void onError(String message);

}
