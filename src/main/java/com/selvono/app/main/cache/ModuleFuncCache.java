/*
 * Keeps one shared instance that looks up modules by key from an in-memory map filled from the
 * ModuleFunc table, and checks on disk whether a module's package has been unpacked.
 */
package com.selvono.app.main.cache;

import com.selvono.entity.ModuleFunc;
import com.selvono.net.FilePathUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 模块数据缓存管理类
 *
 */
public class ModuleFuncCache {
    private static ModuleFuncCache instance;

    public static ModuleFuncCache getInstance() {
        if (instance == null) {
            synchronized (ModuleFuncCache.class) {
                if (instance == null) {
                    instance = new ModuleFuncCache();
                }
            }
        }
        return instance;
    }

    /**
     * 模块是否解压完成
     */
    public static boolean isUnzipped(String moduleKey) {
        // 默认解压地址下的文件夹名称与配置表中key一致
        String indexPath = FilePathUtils.getInstance().getDefaultUnzipFile() + "/" + moduleKey + "/index.html";
        // A module counts as unpacked when index.html exists in the folder named by its key.
        return new File(indexPath).exists();
    }

    private Map<String, ModuleFunc> moduleCache = new HashMap<>();

    public final ModuleFunc getModuleByKey(String key) {
        // Every row is loaded on first use. If the table is empty, the query runs again on each
        // call, and a duplicate key keeps the last row read.
        if (moduleCache.size() == 0) {
            List<ModuleFunc> modules = DataSupport.findAll(ModuleFunc.class);
            for (ModuleFunc module : modules) {
                moduleCache.put(module.getKey(), module);
            }
        }
        return moduleCache.get(key);
    }


}
