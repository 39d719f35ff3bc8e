/*
 * Turns the server's schedule list into the flat JSON rows that the calendar list shows, then
 * switches between the list and the empty view. On success, each element of the data array is
 * copied into a new object with renamed keys and formatted times. Those objects replace the
 * activity's schedules list, and the adapter is told to redraw. Failures are only logged.
 */
package com.selvono.app.other;

import android.util.Log;
import android.view.View;

import com.selvono.net.ResponseCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Package: com.selvono.app.other 
 * @Description: 回调返回结果对象转换
 * 
 */
final class CalendarResponseCallback implements ResponseCallback {
	
	final MycalendarActivity activity;
	CalendarResponseCallback(MycalendarActivity activity){
		this.activity = activity;
	}

	@Override
	public void onFailure(String rtData) {
		Log.e("获取日历事件",rtData);
	}

	@Override
	public void onSuccess(JSONObject rtData) {
		Log.e("todat",rtData.toString());
		// A missing data array leaves the previous rows in place; the visibility switch and redraw
		// below still run.
		JSONArray array = rtData.optJSONArray("data");
		if(array != null) {
			activity.schedules.clear();
			for (int i = 0; i < array.length(); i++) {
				JSONObject tmpObject = new JSONObject();//临时对象，用于封装数据
				try {
					JSONObject jsonObject = (JSONObject) array.get(i);
					// optLong gives 0 when the key is absent, which formats as the epoch, e.g.
					// 1970-01-01 00:00:00 in a UTC zone; both times use the device's default zone.
					Long startMillis = jsonObject.optLong("startTime");
					Date startDate = new Date(startMillis);
					GregorianCalendar startCal = new GregorianCalendar();
					startCal.setTime(startDate);
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String startTime = simpleDateFormat.format(startCal.getTime());
					
					Long endMillis = jsonObject.optLong("endTime");
					Date endDate = new Date(endMillis);
					GregorianCalendar endCal = new GregorianCalendar();
					endCal.setTime(endDate);
					String endTime = simpleDateFormat.format(endCal.getTime());
					
					// The server's myScheduleId is stored under id, the key
					// CalendarItemClickListener reads on tap.
					tmpObject.put("id", jsonObject.optString("myScheduleId"));
					tmpObject.put("subject", jsonObject.optString("subject"));
					tmpObject.put("taskTime", jsonObject.optString("taskTime"));
					tmpObject.put("audioSubjectFileUrl", jsonObject.optString("audioSubjectFileUrl"));
					tmpObject.put("StartTime", startTime);
					tmpObject.put("EndTime", endTime);
					tmpObject.put("scheduleTypeName", jsonObject.optString("scheduleTypeName"));
					tmpObject.put("audioSubjectFileLength", jsonObject.optString("audioSubjectFileLength"));
					
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// Added even after a JSONException, so a bad element still yields a row, possibly
				// with only some keys set.
				activity.schedules.add(tmpObject);//装入封装好数据的对象
			}
		}
		if (activity.schedules.size() == 0) {
			activity.listView.setVisibility(View.GONE);
			activity.emptyLayout.setVisibility(View.VISIBLE);
		} else {
			activity.listView.setVisibility(View.VISIBLE);
			activity.emptyLayout.setVisibility(View.GONE);
		}
		
		activity.scheduleAdapter.notifyDataSetChanged();//更新数据源，调用adapter中的getview方法去重新绘制
		
	}

}
