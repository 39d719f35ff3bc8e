/*
 * Keeps login users and module and function records in the LitePal database, and syncs them from a
 * server response. syncModules first applies the response's add, update and del instructions, then
 * queues public-package functions whose zip needs fetching and downloads each one through
 * OkHttpManager with a ZipDownloadCallback. Those callbacks and the loop's skip paths all update
 * the shared finishedCount and downloadFailed fields and call notifyResult. notifyResult reports
 * to the listener once every queued function is accounted for. getModulesJson reads the stored
 * mid, fid and version data back out as JSON.
 */
package com.selvono.app.login.store;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Log;

import com.selvono.AppContext;
import com.selvono.app.login.session.ZipDownloadListener;
import com.selvono.app.login.bean.LoginUser;
import com.selvono.entity.ModuleFunc;
import com.selvono.net.FilePathUtils;
import com.selvono.net.OkHttpManager;
import com.selvono.utils.SPUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public final class ModuleSyncManager implements LoginStore {
    /**
     * Functions queued in the current download phase; its size is the target that notifyResult
     * compares finishedCount against.
     */
    private List<ModuleFunc> pendingFuncs; // 待下载的功能包
    /**
     * Counts queued functions that are done: downloaded, failed, or skipped as a duplicate or
     * already unpacked. ZipDownloadCallback increments it too.
     */
    int finishedCount; // 已结束的下载数
    /**
     * Maps a zip's file name (the URL's last path segment) to its fid, so ZipDownloadCallback can
     * find which function row to clear after unzipping.
     */
    Map<String, String> fidByFileName = new HashMap<String, String>(); // 文件名 -> fid
    /**
     * Values are only a marker. A present key means that URL was already requested in this run, so
     * repeats are counted as finished instead of fetched again.
     */
    private Map<String, String> requestedUrls = new HashMap<String, String>(); // 已发起下载的地址
    /**
     * Set by a failed download or unzip; notifyResult passes its negation, so one failure makes
     * the whole result false.
     */
    boolean downloadFailed; // 是否有下载或解压失败

    public ModuleSyncManager() {
        this.pendingFuncs = new ArrayList<ModuleFunc>();
    }

    /**
     * Missing JSON fields become empty strings through optString. An existing row is found by key:
     * if its zver differs (stored "3", new "4") isUpdate becomes "true", otherwise "false", and
     * the rows with this mid and fid are overwritten. With no row for that key a new row is saved
     * with isUpdate "true", so a newly added function is always queued for download.
     */
    private static void saveFunc(String mid, JSONObject json) {
        ModuleFunc f = new ModuleFunc();
        f.setMid(mid);
        f.setFid(json.optString("fid"));
        f.setZver(json.optString("zver"));
        f.setIcon(json.optString("icon"));
        f.setZip(json.optString("zip"));
        f.setTitle(json.optString("title"));
        f.setFsid(json.optString("fsid"));
        f.setStatus(json.optString("status"));
        f.setVer(json.optString("ver"));
        f.setKey(json.optString("key"));
        f.setUrl(json.optString("url"));
        f.setSize(json.optString("size"));
        f.setK2(json.optString("k2"));
        ModuleFunc moduFunc = DataSupport.where("key= ?", json.optString("key"))
                .findFirst(ModuleFunc.class);
        if (null != moduFunc) {
            String newZver = json.optString("zver");
            if (!(moduFunc.getZver().equals(newZver))) {
                f.setIsUpdate("true");
            } else {
                f.setIsUpdate("false");
            }
            f.updateAll("mid = ? and fid = ?", mid, f.getFid());
        } else {
            f.setIsUpdate("true");
            f.save();
        }
    }

    @Override
    public List<LoginUser> getUsers() {
        return DataSupport.findAll(LoginUser.class);
    }

    @Override
    public void saveUser(LoginUser user) {
        // Deleting by userName first keeps one row per user name, so the saved user replaces any
        // earlier record.
        DataSupport.deleteAll(LoginUser.class, "userName = ?", user.getUserName());
        user.save();
    }

    @Override
    public void removeUser(LoginUser user) {
        DataSupport.deleteAll(LoginUser.class, "userName = ?", user.getUserName());
    }

    @Override
    public String getModulesJson() {
        // Builds e.g. [{"mid":"m1","funcs":[{"fid":"f1","zver":"2","ver":"1"}]}]; with no modules
        // stored it returns "[]".
        JSONArray array = new JSONArray();
        // Only the mid column is loaded here; each module's functions come from a second query per
        // mid.
        List<com.selvono.entity.Module> modules = DataSupport.select("mid")
                .find(com.selvono.entity.Module.class);
        if (null != modules) {
            for (com.selvono.entity.Module module : modules) {
                JSONObject modJson = new JSONObject();
                String mid = module.getMid();
                List<ModuleFunc> funcs = DataSupport.select("fid", "zver", "ver")
                        .where("mid = ?", mid).find(ModuleFunc.class);
                try {
                    modJson.put("mid", mid);
                    JSONArray funcsJson = new JSONArray();
                    for (ModuleFunc func : funcs) {
                        JSONObject funcJson = new JSONObject();
                        funcJson.put("fid", func.getFid());
                        funcJson.put("zver", func.getZver());
                        funcJson.put("ver", func.getVer());
                        funcsJson.put(funcJson);
                    }
                    modJson.put("funcs", funcsJson);
                } catch (JSONException e) {
                    // On a JSONException the partly filled module object is still added to the
                    // array.
                    e.printStackTrace();
                }
                array.put(modJson);
            }
        }
        return array.toString();
    }

    @Override
    public void syncModules(JSONObject response, ZipDownloadListener callback) {
        // Each modules entry's k1 selects add, update or del, compared case-insensitively; any
        // other value is ignored.
        JSONArray modules = response.optJSONArray("modules");
        int mCount = modules.length();
        for (int idx = 0; idx < mCount; idx++) {
            JSONObject json = modules.optJSONObject(idx);
            String k1 = json.optString("k1");
            if ("add".equalsIgnoreCase(k1)) {
                com.selvono.entity.Module module = new com.selvono.entity.Module();
                String mid = json.optString("mid");
                String msid = json.optString("msid");
                String mtitle = json.optString("mtitle");
                module.setMid(mid);
                module.setMsid(msid);
                module.setMtitle(mtitle);
                module.save();
                JSONArray funcs = json.optJSONArray("funcs");
                int funcCount = funcs.length();
                for (int fint = 0; fint < funcCount; fint++) {
                    try {
                        // A function entry that is not a JSON object throws here and is logged and
                        // skipped; the rest still get saved.
                        saveFunc(mid, funcs.getJSONObject(fint));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if ("update".equalsIgnoreCase(k1)) {
                com.selvono.entity.Module module = new com.selvono.entity.Module();
                String mid = json.optString("mid");
                String msid = json.optString("msid");
                String mtitle = json.optString("mtitle");
                module.setMid(mid);
                module.setMsid(msid);
                module.setMtitle(mtitle);
                // All Module rows with this mid are overwritten, then each function is handled by
                // its own k2 value.
                module.updateAll("mid = ?", mid);
                JSONArray funcs = json.optJSONArray("funcs");
                int funcCount = funcs.length();
                for (int fint = 0; fint < funcCount; fint++) {
                    JSONObject funcJson = funcs.optJSONObject(fint);
                    String k2 = funcJson.optString("k2");
                    if ("add".equalsIgnoreCase(k2)) {
                        saveFunc(mid, funcJson);
                    } else if ("update".equalsIgnoreCase(k2)) {
                        // Same field mapping and isUpdate decision as saveFunc, written out
                        // inline.
                        ModuleFunc f = new ModuleFunc();
                        f.setMid(mid);
                        f.setFid(funcJson.optString("fid"));
                        f.setZver(funcJson.optString("zver"));
                        f.setIcon(funcJson.optString("icon"));
                        f.setZip(funcJson.optString("zip"));
                        f.setTitle(funcJson.optString("title"));
                        f.setFsid(funcJson.optString("fsid"));
                        f.setStatus(funcJson.optString("status"));
                        f.setVer(funcJson.optString("ver"));
                        f.setKey(funcJson.optString("key"));
                        f.setUrl(funcJson.optString("url"));
                        f.setSize(funcJson.optString("size"));
                        f.setK2(funcJson.optString("k2"));
                        ModuleFunc moduFunc = DataSupport
                                .where("key= ?", funcJson.optString("key"))
                                .findFirst(ModuleFunc.class);
                        if (null != moduFunc) {
                            String newZver = funcJson.optString("zver");
                            if (!(moduFunc.getZver().equals(newZver))) {
                                f.setIsUpdate("true");
                            } else {
                                f.setIsUpdate("false");
                            }
                            f.updateAll("mid = ? and fid = ?", mid, f.getFid());
                        } else {
                            f.setIsUpdate("true");
                            f.save();
                        }
                    } else if ("del".equalsIgnoreCase(k2)) {
                        DataSupport.deleteAll(ModuleFunc.class, "mid = ? and fid = ?",
                                mid, funcJson.optString("fid"));
                    }
                }
            } else if ("del".equalsIgnoreCase(k1)) {
                // Removes the Module rows with this mid.
                DataSupport.deleteAll(com.selvono.entity.Module.class, "mid=?", json.optString("mid"));
            }
        }
        // smodules is optional. It only rewrites msid on modules matched by mid and fsid on
        // functions matched by fid alone, so an fsid change reaches that fid under every mid.
        JSONArray mmodules = response.optJSONArray("smodules");
        if (null != mmodules) {
            int mmCount = mmodules.length();
            for (int midx = 0; midx < mmCount; midx++) {
                try {
                    JSONObject modJson = mmodules.getJSONObject(midx);
                    ContentValues values = new ContentValues();
                    values.put("msid", modJson.optString("msid"));
                    DataSupport.updateAll(com.selvono.entity.Module.class, values,
                            "mid = ?", modJson.optString("mid"));
                    JSONArray mfuncs = modJson.optJSONArray("funcs");
                    if (null != mfuncs) {
                        int mfCount = mfuncs.length();
                        for (int fidx = 0; fidx < mfCount; fidx++) {
                            JSONObject func = mfuncs.getJSONObject(fidx);
                            ContentValues funcVal = new ContentValues();
                            funcVal.put("fsid", func.optString("fsid"));
                            DataSupport.updateAll(ModuleFunc.class, funcVal,
                                    "fid = ?", func.optString("fid"));
                        }
                    }
                } catch (JSONException e) {
                    // A malformed entry skips only that entry's remaining updates.
                    e.printStackTrace();
                }
            }
        }

        // 收集需要下载的公共包：标记为更新的，或解压目录不存在的
        this.downloadFailed = false;
        // Reset after the database writes, so the queue and counters describe only this run's
        // downloads.
        this.finishedCount = 0;
        this.pendingFuncs.clear();
        // Candidates are all public-package functions in the database, not just those named in
        // this response.
        List<ModuleFunc> funcs = DataSupport.where("status = ?", "PUBLICPACKAGE")
                .find(ModuleFunc.class);
        for (ModuleFunc func : funcs) {
            // Functions flagged "true" by this or an earlier sync are queued without checking the
            // disk.
            if ("true".equals(func.getIsUpdate())) {
                this.pendingFuncs.add(func);
                continue;
            }
            String zipin = func.getZip();
            try {
                // Otherwise the unpacked folder name comes from the zip name: for "pkg/a_demo.zip"
                // the last underscore part is "demo.zip" and the folder is "demo". A name without
                // an underscore, or whose last part is empty or literal null text, is never
                // queued; a last part with no dot throws in substring and the catch drops it.
                if (zipin.contains("_")) {
                    String[] s = zipin.split("_");
                    if (s != null && s.length > 0) {
                        String su = s[s.length - 1];
                        if (su != null && !su.equals("") && !su.equals("null") && !su.equals("NUll")) {
                            String zipsu = "_" + su;
                            String path = zipsu.substring(zipsu.indexOf("_") + 1,
                                    zipsu.lastIndexOf("."));
                            // Only the folder's existence under the default unzip directory is
                            // checked, not its contents.
                            File mfile = new File(FilePathUtils.getInstance().getDefaultUnzipFile(), path);
                            if (!mfile.exists()) {
                                this.pendingFuncs.add(func);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared per run, so duplicate detection spans only this run's queue.
        this.requestedUrls.clear();
        if (this.pendingFuncs != null && this.pendingFuncs.size() > 0) {
            for (ModuleFunc func : this.pendingFuncs) {
                String zipin = AppContext.getInstance().getAppHost() + func.getZip();
                // A URL already requested in this loop counts as finished at once. Two functions
                // sharing one zip give one download and one immediate count, so the total still
                // reaches the queue size.
                if (!TextUtils.isEmpty(this.requestedUrls.get(zipin))) {
                    this.finishedCount++;
                    notifyResult(callback);
                    continue;
                }
                this.requestedUrls.put(zipin, "1");
                // The text after the last slash, e.g. "demo.zip"; a later function with the same
                // file name replaces the earlier fid.
                String fileName = zipin.substring(zipin.lastIndexOf("/") + 1, zipin.length());
                this.fidByFileName.put(fileName, func.getFid());
                Log.e("lx", fileName + "-------执行下载----------" + zipin);
                // FuncZipUrl holds one URL, the last one ZipDownloadCallback unzipped
                // successfully, so only a repeat of that zip is skipped here.
                String defaultUrl = (String) SPUtil.get(AppContext.getInstance(), "FuncZip", "FuncZipUrl", "");
                Log.e("lx", zipin + "-------managerDownOtaFuncZip----defaultUrl:" + defaultUrl);
                if (defaultUrl.equals(zipin)) {// 这个包已下载解压过
                    this.finishedCount++;
                    notifyResult(callback);
                    continue;
                }
                // Completion arrives through the callback, which carries the URL to record and the
                // listener to notify.
                OkHttpManager.download(null).setUrl(zipin).execute(new ZipDownloadCallback(this, zipin, callback));
            }
        } else {
            // An empty queue reports at once: 0 equals 0 and downloadFailed was just reset, so the
            // listener gets true.
            notifyResult(callback);
        }
    }

    /**
     * With 3 queued, calls after the first and second finish do nothing; the third passes
     * !downloadFailed to the listener.
     */
    protected final void notifyResult(ZipDownloadListener listener) {
        if (this.finishedCount == this.pendingFuncs.size()) {
            listener.onZipDownloadResult(!this.downloadFailed);
        }
    }
}
