/*
 * Callbacks that a transfer task's handler uses to report success, failure and progress.
 */
package com.selvono.im.manager;

public interface TransferListener {
	public void onSuccess(String result);
	public void onError();
	public void onProgress(int progress);
}
