/*
 * Sends the schedule screen's server requests, each with the stored login session as its cookie,
 * and pairs every request with its own callback class. The callbacks read the view field to update
 * the screen, for example by removing the selected item after a delete, postpone or completion
 * succeeds.
 */
package com.selvono.app.main.presenter;

import com.selvono.app.main.view.WorkView;
import com.selvono.net.OkHttpManager;
import com.selvono.net.OkHttpManager.REQUEST_TYPE;
import com.selvono.net.RequestBuilder;
import com.selvono.net.library.OkHttpUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日程界面控制
 */
public final class SchedulePresenter extends BasePresenter {
    /**
     * Package-private so that the callbacks in this package can reach the view.
     */
    WorkView view;

    public SchedulePresenter(WorkView view) {
        this.view = view;
    }

    /**
     * 获取常用功能
     */
    public final void loadFunctions() {
        // A GET whose reply LoadFunctionsCallback matches against local ModuleFunc rows.
        RequestBuilder builder = OkHttpManager.request(view.getContext(), REQUEST_TYPE.get);
        builder.setUrl("https://drp.client.example/xweb/v1/profiles/my_general_functions");
        builder.setHeaders(Collections.singletonMap("Cookie", OkHttpUtils.getInstance().xWebLoginSession)); // 设置登录的cookie
        builder.execute(new LoadFunctionsCallback(this));
    }

    /**
     * 删除活动
     */
    public final void deleteActivity(String activityId) {
        RequestBuilder builder = OkHttpManager.request(view.getContext(), REQUEST_TYPE.delete);
        // The id becomes the last path segment of the DELETE URL.
        builder.setUrl("https://drp.client.example/xweb/v1/sale_activities/" + activityId);
        builder.setHeaders(Collections.singletonMap("Cookie", OkHttpUtils.getInstance().xWebLoginSession)); // 设置登录的cookie
        builder.execute(new DeleteActivityCallback(this));
    }

    /**
     * 延期
     */
    public final void postponeSchedule(String scheduleId, String newDate) {
        RequestBuilder builder = OkHttpManager.request(view.getContext(), REQUEST_TYPE.put);
        // A PUT with the schedule id in the path and newDate passed as given in the newday query
        // parameter.
        builder.setUrl("https://drp.client.example/xweb/v1/my_schedules/" + scheduleId + "/newday?newday=" + newDate);
        builder.setHeaders(Collections.singletonMap("Cookie", OkHttpUtils.getInstance().xWebLoginSession)); // 设置登录的cookie
        builder.execute(new PostponeCallback(this));
    }

    /**
     * 加载日程
     */
    public final void loadTodaySchedules() {
        RequestBuilder builder = OkHttpManager.request(view.getContext(), REQUEST_TYPE.get);
        // Asks for the first page of up to 30 of today's schedules.
        builder.setUrl("https://drp.client.example/xweb/v1/my_schedules/today?pageNo=1&pageSize=30&isDesktop=1");
        builder.setHeaders(Collections.singletonMap("Cookie", OkHttpUtils.getInstance().xWebLoginSession)); // 设置登录的cookie
        builder.execute(new ScheduleDataCallback(this));
    }

    /**
     * 删除日程
     */
    public final void deleteSchedule(String scheduleId) {
        RequestBuilder builder = OkHttpManager.request(view.getContext(), REQUEST_TYPE.delete);
        // Uses the same DELETE form as deleteActivity, on the schedules path.
        builder.setUrl("https://drp.client.example/xweb/v1/my_schedules/" + scheduleId);
        builder.setHeaders(Collections.singletonMap("Cookie", OkHttpUtils.getInstance().xWebLoginSession)); // 设置登录的cookie
        builder.execute(new DeleteScheduleCallback(this));
    }

    /**
     * 完成任务
     */
    public final void completeTask(String saleTaskId) {
        // The JSON body sets saleTaskId to the given id and status to 2; markInProgress sends the
        // same shape with status 1.
        JSONObject obj = new JSONObject();
        try {
            obj.put("saleTaskId", saleTaskId);
            obj.put("status", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the other requests, the cookie and the JSON content type go through setParams
        // instead of setHeaders.
        Map<String, String> params = new HashMap<>();
        params.put("content-Type", "application/json");
        params.put("Cookie", OkHttpUtils.getInstance().xWebLoginSession); // 设置登录的cookie
        RequestBuilder builder = OkHttpManager.request(view.getContext(), REQUEST_TYPE.postString);
        builder.setUrl("https://drp.client.example/xweb/v1/sale_task_results");
        builder.setBody(obj.toString());
        builder.setParams(params);
        builder.execute(new CompleteTaskCallback(this));
    }

    /**
     * 进行中任务
     */
    public final void markInProgress(String saleTaskId) {
        // The same request as completeTask except for status 1; the reply goes to
        // InProgressCallback, which only logs it.
        JSONObject obj = new JSONObject();
        try {
            obj.put("saleTaskId", saleTaskId);
            obj.put("status", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        params.put("content-Type", "application/json");
        params.put("Cookie", OkHttpUtils.getInstance().xWebLoginSession); // 设置登录的cookie
        RequestBuilder builder = OkHttpManager.request(view.getContext(), REQUEST_TYPE.postString);
        builder.setUrl("https://drp.client.example/xweb/v1/sale_task_results");
        builder.setBody(obj.toString());
        builder.setParams(params);
        builder.execute(new InProgressCallback(this));
    }

}
