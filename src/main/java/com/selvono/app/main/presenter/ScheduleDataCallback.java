/*
 * Turns a schedule-list response into one JSON item per schedule and hands the list to the view,
 * then selects the item whose start time is closest to now. onSuccess reads the "data" array and
 * copies fields under the keys the view uses. It keeps the raw millisecond times and adds
 * formatted start and end strings. The display is reached through the presenter given to the
 * constructor, via its view field. Failures are ignored.
 */
package com.selvono.app.main.presenter;

import android.util.Log;

import com.selvono.net.ResponseCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日程列表请求返回
 */
final class ScheduleDataCallback implements ResponseCallback {
    /**
     * Presenter passed in by the constructor; both showWorkItems and selectPosition go through its
     * view field.
     */
    final SchedulePresenter view;

    ScheduleDataCallback(SchedulePresenter view) {
        this.view = view;
    }

    @Override
    public final void onFailure(String error) {
    }

    @Override
    public final void onSuccess(JSONObject response) {
        List<JSONObject> scheduleData = new ArrayList<JSONObject>();
        // optJSONArray gives null when "data" is missing or not an array; the list then stays
        // empty, so nothing is shown and nothing is selected.
        JSONArray scheduleArray = response.optJSONArray("data");
        if (scheduleArray != null) {
            for (int i = 0; i < scheduleArray.length(); i++) {
                JSONObject item = new JSONObject();
                try {
                    JSONObject schedule = (JSONObject) scheduleArray.get(i);
                    String startTimeStr = null, endTimeStr = null;
                    // optLong gives 0 for a missing key, so a missing start time is formatted as
                    // the epoch in the device time zone.
                    Long startTime = schedule.optLong("startTime");
                    Date dateOld = new Date(startTime);
                    GregorianCalendar gcTime = new GregorianCalendar();
                    gcTime.setTime(dateOld);
                    // 24-hour pattern in the default locale and time zone; the result goes under
                    // "StartTime" and "EndTime".
                    SimpleDateFormat sl = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    startTimeStr = sl.format(gcTime.getTime());
                    // The startTime variable is reused here to hold the end time.
                    startTime = schedule.optLong("endTime");
                    dateOld = new Date(startTime);
                    gcTime.setTime(dateOld);
                    endTimeStr = sl.format(gcTime.getTime());
                    // Raw milliseconds stay under the lowercase keys because the nearest-item
                    // search below reads "startTime" from these items.
                    item.put("startTime", schedule.optLong("startTime"));
                    item.put("endTime", schedule.optLong("endTime"));
                    item.put("id", schedule.optString("myScheduleId"));
                    item.put("subject", schedule.optString("subject"));
                    item.put("taskTime", schedule.optString("taskTime"));
                    item.put("audioSubjectFileUrl", schedule.optString("audioSubjectFileUrl"));
                    item.put("StartTime", startTimeStr);
                    item.put("EndTime", endTimeStr);
                    item.put("isAlert", schedule.optInt("isAlert"));
                    item.put("alertMinutes", schedule.optInt("alertMinutes"));
                    item.put("scheduleTypeName", schedule.optString("scheduleTypeName"));
                    item.put("audioSubjectFileLength", schedule.optString("audioSubjectFileLength"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                scheduleData.add(item);
            }
            // Called even when the array is empty.
            view.view.showWorkItems(scheduleData);
        }
        if (scheduleData.size() > 0) {
            final long currentTime = new Date().getTime();
            // The 12-hour "hh" pattern differs from the one above; this string is used only for
            // the log line.
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd hh:mm:ss");
            final String dateStr2 = sdf.format(currentTime);
            Log.e("往前时间", dateStr2);
            // times.get(i) is the distance of item i's start from now, kept parallel to
            // scheduleData.
            List<Long> times = new ArrayList<Long>();
            for (int i = 0; i < scheduleData.size(); i++) {
                long startStamp = scheduleData.get(i).optLong("startTime");
                times.add(Math.abs(scheduleData.get(i).optLong("startTime") - currentTime));
            }
            // 找出开始时间离当前时间最近的日程
            final long nearestTime = Collections.min(times);
            int nearestItemIndex = 0;
            // The loop does not stop at the first match, so on a tie the last index wins: with
            // starts at 10:00 and 11:00 and now at 10:30, both are 30 minutes away and index 1 is
            // chosen.
            for (int i = 0; i < scheduleData.size(); i++) {
                if (Math.abs(scheduleData.get(i).optLong("startTime") - currentTime) == nearestTime) {
                    nearestItemIndex = i;
                }
            }
            view.view.selectPosition(nearestItemIndex);
        }
    }
}
