package com.selvono.app.main.presenter;

import android.content.Intent;

import com.selvono.app.main.model.ModuleUpdateManager;
import com.selvono.app.main.model.ModuleUpdater;
import com.selvono.app.main.view.FragmentView;
import com.selvono.data.MemoryCache;
import com.selvono.entity.ModuleFunc;
import com.selvono.net.OkHttpManager;
import com.selvono.net.OkHttpManager.REQUEST_TYPE;
import com.selvono.net.RequestBuilder;
import com.selvono.net.library.OkHttpUtils;
import com.selvono.utils.AppUtils;
import com.selvono.utils.PubConstant;

import java.util.Collections;
import java.util.List;
import java.util.Timer;

/**
 * 首页主体功能控制类
 */
public final class MainPresenter extends BasePresenter {
    FragmentView view;
    private ModuleUpdater updater;
    /**
     * 定时器，轮发广播消息
     */
    private Timer timer;


    /**
     * Each presenter owns its own ModuleUpdateManager, so download counts and the dialog are not
     * shared between presenters.
     */
    public MainPresenter(FragmentView view) {
        this.view = view;
        this.updater = new ModuleUpdateManager();
    }

    /**
     * 刷新界面
     */
    public final void refreshView() {
        view.refreshUserInfo();
    }

    /**
     * 显示版本升级提示
     */
    public final void checkUpdate(String packageName) {
        // 显示版本更新提示
        MemoryCache memoryCache = MemoryCache.getInstance();
        String updateUrl = (String) memoryCache.get("update_url");
        // Runs only when the memory cache holds an update URL. It broadcasts for the red badge
        // first, then shows the dialog.
        if (!AppUtils.isEmpty(updateUrl)) {
            //发广播显示 版本更新小红点
            Intent broadcast = new Intent(PubConstant.SHOW_UPDATA_SOFT);
            view.getHostContext().sendBroadcast(broadcast);

            // A missing or non-numeric Update_vf throws here. The badge broadcast has already been
            // sent; only the dialog is skipped.
            try {
                MemoryCache memoryCachevf = MemoryCache.getInstance();
                String trupdateVf = (String) memoryCachevf.get("Update_vf");
                int updateVf = Integer.parseInt(trupdateVf);
                AppUtils.showUpdateDialog(view.getHostContext(), updateUrl, packageName, updateVf);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取主界面主模块
     */
    public final List<ModuleFunc> getFunctions() {
        return this.updater.getMainFunctions();
    }

    /**
     * 更新模块
     */
    public final void updateModules() {
        updater.syncModules(view.getHostContext());
    }

    /**
     * 使用定时器，轮发广播
     */
    public final void startPushTimer() {
        // The first broadcast comes after 10 seconds, then one every 10 seconds, on the timer's
        // own thread.
        this.timer = new Timer();
        this.timer.schedule(new PushTimerTask(this), 10000, 10000);
    }

    /**
     * 查询任务数、审核数
     */
    public final void loadUnreadMessages() {
        RequestBuilder builder = OkHttpManager.request(view.getHostContext(), REQUEST_TYPE.get);
        builder.setUrl("https://drp.client.example/xweb/v1/messages/unread");
        builder.setHeaders(Collections.singletonMap("Cookie", OkHttpUtils.getInstance().xWebLoginSession)); // 设置登录的cookie
        builder.execute(new TaskCountCallback(this));
    }

    /**
     * 查询未读消息数
     */
    public final void loadUnreadCount() {
        RequestBuilder builder = OkHttpManager.request(view.getHostContext(), REQUEST_TYPE.get);
        builder.setUrl("https://drp.client.example/xweb/v1/messages/noread/count");
        builder.setHeaders(Collections.singletonMap("Cookie", OkHttpUtils.getInstance().xWebLoginSession)); // 设置登录的cookie
        builder.execute(new UnreadCountCallback(this));
    }

    /**
     * The package name and version name become the prefix and suffix of renamed log files.
     */
    public final void cleanLogsForVersion() {
        this.updater.cleanLogs(view.getHostContext().getPackageName(), AppUtils.getVersionName(view.getHostContext()));
    }

}
