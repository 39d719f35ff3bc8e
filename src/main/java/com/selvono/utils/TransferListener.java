/*
 * Callback pair that receives a transfer's result text or failure text.
 */
package com.selvono.utils;

//文件上传和下载的回调
public interface TransferListener {
	public void onFailure(String errorMsg);
	public void onSuccess(String successMsg);
}
