/*
 * Appends a text block for one network request to a log file and echoes it to logcat. The block
 * records the saved user name, the time, the URL, the method, the body, params, headers and the
 * error message. appendNetLog is static: it builds the text in a buffer, creates the file and its
 * folder if they are missing, then appends the bytes encoded as GBK. getInstance returns a lazily
 * created instance that appendNetLog does not need. I/O failures are printed and swallowed.
 */
package com.selvono.utils;

import android.text.TextUtils;
import android.util.Log;

import com.selvono.AppContext;
import com.selvono.data.PreferenceUtils;
import com.selvono.net.FilePathUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class NetLogWriter {
	private static NetLogWriter instance;// 实例

	public static NetLogWriter getInstance() {
		// Both null checks sit inside the same class lock, so every call takes the lock.
		synchronized (NetLogWriter.class) {
			if (instance == null) {
				synchronized (NetLogWriter.class) {
					if (instance == null) {
						instance = new NetLogWriter();
					}
				}
			}
		}
		return instance;
	}

	/**
	 * 写网络请求日志
	 */
	@SuppressWarnings("deprecation")
	public static void appendNetLog(String URI, String paramsStr,
			Map<String, String> params, Map<String, String> headers,
			String requestMethod, String exceptionMsg) {
			// Null params become an empty string.
			String allParams = "";
			if(params != null){
				allParams = params.toString();
			}
			AppContext context = AppContext.getInstance();
			String path = FilePathUtils.getInstance().getDefaultNetLogFileName(
					context);
			StringBuffer logMsgs = new StringBuffer();
			File out;
			out = new File(path);
			try {
				// The parent folders come from the configured path and are created only when the
				// file does not exist yet.
				if (!out.exists()) {
					File parent = out.getParentFile();
					parent.mkdirs();// 若不存在，先建立文件夹。
					out.createNewFile();
				}
				logMsgs.append("********************************开始******************************************");
				logMsgs.append("\r\n");
				// The user name is read from preferences under SAVE_NAME_KEY, with an empty
				// default.
				logMsgs.append("*********user="
						+ PreferenceUtils.getInstance().getString(
								PubConstant.SAVE_NAME_KEY, ""));
				logMsgs.append("\r\n");
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				logMsgs.append("*********time=" + format.format(new Date()));
				logMsgs.append("\r\n");
				logMsgs.append("*********url=" + URI);
				logMsgs.append("\r\n");
				logMsgs.append("*********请求方式=" + requestMethod);
				logMsgs.append("\r\n");
				// The body line is written only when paramsStr is non-empty.
				if (!TextUtils.isEmpty(paramsStr)) {
					logMsgs.append("*********content=" + paramsStr);
					logMsgs.append("\r\n");
				}
				// allParams is never null here, so a params line is written even when params was
				// null, with an empty value.
				if(allParams != null){
					logMsgs.append("*********params=" + allParams);// 自带的参数
					logMsgs.append("\r\n");
				}
				if(headers!=null){
					logMsgs.append("*********headers=" + headers.toString());// 自带的header
					logMsgs.append("\r\n");
				}
				logMsgs.append("*********错误信息=" + exceptionMsg);
				logMsgs.append("\r\n");
				logMsgs.append("********************************结束******************************************");
				logMsgs.append("\r\n");
				logMsgs.append("\r\n");
				logMsgs.append("\r\n");

				Log.i("http_log", logMsgs.toString());
				BufferedOutputStream fileOutputStream = null;
				try {
					fileOutputStream = new BufferedOutputStream(
							new FileOutputStream(out, true));
					// Readers of the file must decode it as GBK.
					fileOutputStream.write(logMsgs.toString().getBytes("GBK"));// 指定字符编码集
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Closing in finally releases the stream even when the write throws.
					try {
						if (fileOutputStream != null) {
							fileOutputStream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} catch (IOException e) {
				// Reached when creating the folder or the file fails; the entry is then neither
				// logged nor written.
				e.printStackTrace();
			} 
		
	}
}
