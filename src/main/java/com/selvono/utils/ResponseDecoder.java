package com.selvono.utils;

import android.util.Base64;

/**
 * 服务器返回isEncoded=1时，data字段是Base64编码的JSON文本，这里还原成字节
 */
public final class ResponseDecoder {

	private ResponseDecoder() {
	}

	public static byte[] decode(String data) {
		return Base64.decode(data, Base64.DEFAULT);
	}
}
