/*
 * Runs in the background to send old log files to a server and delete each file that uploads,
 * skipping today's files. The manager's updating flag stays true while it runs.
 */
package com.selvono.app.main.model;

import android.annotation.SuppressLint;

import com.selvono.net.FilePathUtils;
import com.selvono.utils.LogUploader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
final class LogCleanupThread extends Thread {

    @Override
    public final void run() {
        manager.updating = true;
        // 清除日志
        String logPath = FilePathUtils.getInstance().getDefaultLogPath();
        // 获取当前路径下的所有日志文件
        File[] dirFiles = new File(logPath).listFiles();
        // Today's stamp has six digits for year, month and day; a file whose name contains it is
        // left for a later run.
        SimpleDateFormat format = new SimpleDateFormat("yyMMdd");
        // 当前系统时间
        String nowDate = format.format(new Date());
        for (File logFile : dirFiles) {
            String fileName = logFile.getName();
            // 判断是否是当前时间，当前时间文件不需要处理
            if (fileName.contains(nowDate)) {
                continue;
            }
            String oldPath = logPath + "/" + fileName;
            // Names with this prefix are first renamed and the new path is uploaded. For example,
            // 2014a.log with prefix app and suffix 1.0 becomes app-2014a.log-1.0.txt.
            if (fileName.startsWith("2014")) {
                String newPath = logPath + "/" + prefix + "-" + fileName + "-" + suffix + ".txt";
                File newFile = new File(newPath);
                logFile.renameTo(newFile);
                oldPath = newPath;
            }
            // 先将文件中内容传送到服务器，上传成功后，删除本地文件
            File delFile = null;
            // 将日志上传给服务器，上传成功后删除本地旧文件
            if (LogUploader.upload(oldPath, "http://c.vendor.example/cloud/client/mobileFileManager") != null) {
                delFile = logFile;
            }
            if (delFile != null) {
                delFile.delete();
            }
        }
        super.run();
        manager.updating = false;
    }

    private String suffix;
    private String prefix;
    final ModuleUpdateManager manager;
    public LogCleanupThread(ModuleUpdateManager manager, String packageName, String versionName) {
        super();
        this.manager = manager;
        this.prefix = packageName;
        this.suffix = versionName;
    }
}
