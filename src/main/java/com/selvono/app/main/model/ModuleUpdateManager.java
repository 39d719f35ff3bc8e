/*
 * Decides which modules need their zip packages downloaded, starts those downloads behind one
 * loading dialog, and lists the fixed home-screen modules; it also starts the log cleanup thread.
 * Its package-private fields are shared with DownloadCallback and LogCleanupThread. Each download
 * raises pendingCount and records the module's fid under the zip's file name, and each callback
 * lowers the count and closes the dialog when it reaches zero.
 */
package com.selvono.app.main.model;

import android.content.Context;
import android.text.TextUtils;

import com.selvono.AppContext;
import com.selvono.entity.ModuleFunc;
import com.selvono.net.FilePathUtils;
import com.selvono.net.OkHttpManager;
import com.selvono.widget.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 模块文件更新管理类
 */
public final class ModuleUpdateManager implements ModuleUpdater {
    // 清理日志线程标志，默认是未清理
    boolean updating = false;
    // 待下载模块zip文件数
    int pendingCount;
    // 下载进度条UI，不显示进度
    LoadingDialog progressDialog;
    // 串连模块fid和下载zip文件名称
    Map<String, String> fidByFileName = new HashMap<>();
    /**
     * Download URLs already started in this sync round, so the same URL is not fetched twice; the
     * value only needs to be non-empty.
     */
    private Map<String, String> downloadingUrls = new HashMap<>();

    /**
     * 下载模块zip文件
     */
    private void downloadModule(Context context, ModuleFunc func) {
        // 如果下载链接为空，或是正在下载中
        if (TextUtils.isEmpty(func.getZip())) {
            return;
        }
        // The stored zip value is a path that is appended to the app host.
        String fetchUrl = AppContext.getInstance().getAppHost() + func.getZip();
        if (!TextUtils.isEmpty(downloadingUrls.get(fetchUrl))) {
            return;
        }
        // 下载模块zip文件
        if (progressDialog == null) {
            progressDialog = LoadingDialog.show(context, null, false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // Counted here and lowered once per download, in DownloadCallback's onSuccess or onError.
        pendingCount++;
        downloadingUrls.put(fetchUrl, "1");
        // 以zip文件名关联模块fid
        String saveName = fetchUrl.substring(fetchUrl.lastIndexOf("/") + 1, fetchUrl.length());
        fidByFileName.put(saveName, func.getFid());
        OkHttpManager.download(null).setUrl(fetchUrl).execute(new DownloadCallback(this));
    }

    /**
     * 获取主界面主模块
     */
    @Override
    public final List<ModuleFunc> getMainFunctions() {
        // Nine fixed keys are looked up one at a time, so the list keeps this order and leaves out
        // keys that have no row.
        List<ModuleFunc> mainFunctions = new ArrayList<>();
        ModuleFunc func = DataSupport.where("key= ?", "contact").findFirst(ModuleFunc.class);
        if (func != null) {
            mainFunctions.add(func);
        }
        func = DataSupport.where("key= ?", "customer").findFirst(ModuleFunc.class);
        if (func != null) {
            mainFunctions.add(func);
        }
        func = DataSupport.where("key= ?", "cluesManage").findFirst(ModuleFunc.class);
        if (func != null) {
            mainFunctions.add(func);
        }
        func = DataSupport.where("key= ?", "chance").findFirst(ModuleFunc.class);
        if (func != null) {
            mainFunctions.add(func);
        }
        func = DataSupport.where("key= ?", "activity").findFirst(ModuleFunc.class);
        if (func != null) {
            mainFunctions.add(func);
        }
        func = DataSupport.where("key= ?", "taskManage").findFirst(ModuleFunc.class);
        if (func != null) {
            mainFunctions.add(func);
        }
        func = DataSupport.where("key= ?", "sign_in").findFirst(ModuleFunc.class);
        if (func != null) {
            mainFunctions.add(func);
        }
        func = DataSupport.where("key= ?", "schedule").findFirst(ModuleFunc.class);
        if (func != null) {
            mainFunctions.add(func);
        }
        func = DataSupport.where("key= ?", "workReport").findFirst(ModuleFunc.class);
        if (func != null) {
            mainFunctions.add(func);
        }
        return mainFunctions;
    }

    /**
     * 更新模块
     */
    @Override
    public final void syncModules(Context context) {
        // 重置待下载文件
        pendingCount = 0;
        // Starts a new round, with the counter and the duplicate-URL guard both empty.
        downloadingUrls.clear();
        // Rows with status PUBLICPACKAGE are not synced.
        List<ModuleFunc> allFuncs = DataSupport.where("status != ?", "PUBLICPACKAGE").find(ModuleFunc.class);
        if (allFuncs == null) {
            return;
        }
        for (ModuleFunc func : allFuncs) {
            // isUpdate是否更新标志，或者本地文件被删除
            if ("true".equals(func.getIsUpdate())) {
                downloadModule(context, func);
            } else {
                String zip = func.getZip();
                try {
                    // The folder name is the part between the first underscore and the last dot;
                    // for example, /pkg/m_contact.zip gives contact. A null zip, or a name whose
                    // dot comes before the underscore, throws, and the catch skips that module.
                    String zipFileName = zip.substring(zip.indexOf("_") + 1, zip.lastIndexOf("."));
                    String localIndexPath = FilePathUtils.getInstance().getDefaultUnzipFile()
                            + "/"
                            + zipFileName
                            + "/index.html";
                    File indexFile = new File(localIndexPath);
                    // A module not flagged for update is still downloaded when its unpacked
                    // index.html is missing.
                    if (!indexFile.exists()) {
                        downloadModule(context, func);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 清除日志
     */
    @Override
    public final void cleanLogs(String packageName, String versionName) {
        // No new thread is started while a cleanup thread has the flag set.
        if (!updating) {
            new LogCleanupThread(this, packageName, versionName).start();
        }
    }



}
