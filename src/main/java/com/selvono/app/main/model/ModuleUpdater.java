/*
 * Declares the module operations the main screen uses: the home module list, syncing module
 * packages, and log cleanup.
 */
package com.selvono.app.main.model;

import android.content.Context;

import com.selvono.entity.ModuleFunc;

import java.util.List;

public interface ModuleUpdater {
    /**
     * 获取主界面主模块
     */
    public List<ModuleFunc> getMainFunctions();

    /**
     * 更新模块
     */
    public void syncModules(Context context);

    /**
     * 清除日志
     */
    public void cleanLogs(String packageName, String versionName);
}
