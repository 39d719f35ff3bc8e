/*
 * Callback interface that receives one int progress value through onProgress.
 */
package com.selvono.im.manager;

public interface ProgressListener {
	void onProgress(int offset);
}
