package com.selvono.app.other;

import android.util.Log;

import com.selvono.net.FilePathUtils;
import com.selvono.utils.LogUploader;

import java.io.File;

/**
 * 把日志目录下的文件逐个上传到服务器（与 LogCleanupThread 同一接口），本地文件保留。
 */
final class LogUploadThread extends Thread {

	@Override
	public final void run() {
		File[] logFiles = new File(FilePathUtils.getInstance().getDefaultLogPath()).listFiles();
		// 日志目录不存在时没有可上传的文件
		if (logFiles == null) {
			return;
		}
		for (File logFile : logFiles) {
			String result = LogUploader.upload(logFile.getPath(), "http://c.vendor.example/cloud/client/mobileFileManager");
			Log.e("lx", "------上传日志------" + logFile.getName() + " : " + result);
		}
	}
}
