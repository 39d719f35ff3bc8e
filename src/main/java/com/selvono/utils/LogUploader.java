package com.selvono.utils;

import com.selvono.net.library.OkHttpUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 同步上传一个日志文件（multipart表单字段file），在后台线程调用
 */
public final class LogUploader {

	private LogUploader() {
	}

	/**
	 * 上传成功返回服务器的应答，文件不存在或上传失败返回null
	 */
	public static String upload(String filePath, String url) {
		File file = new File(filePath);
		if (!file.isFile()) {
			return null;
		}
		RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
				.addFormDataPart("file", file.getName(),
						RequestBody.create(MediaType.parse("text/plain"), file))
				.build();
		Request request = new Request.Builder().url(url).post(body).build();
		Response response = null;
		try {
			response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute();
			if (!response.isSuccessful()) {
				return null;
			}
			return response.body().string();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (response != null) {
				response.close();
			}
		}
	}
}
