package com.selvono.im.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流工具
 */
public final class StreamUtil {

	private StreamUtil() {
	}

	/** 读完输入流并关闭 */
	public static ByteArrayOutputStream readStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		return out;
	}

	public static byte[] toBytes(ByteArrayOutputStream out) {
		return out.toByteArray();
	}

	/** 读完输入流并关闭，返回全部字节 */
	public static byte[] readBytes(InputStream in) throws IOException {
		return toBytes(readStream(in));
	}

	/** Base64 编码（不换行） */
	public static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}
}
