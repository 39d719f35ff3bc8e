/*
 * Opens the detail page for a tapped calendar entry inside a local web module. The row's JSON
 * comes from the activity's schedules list, which CalendarResponseCallback fills, and supplies an
 * id and a type name. The type picks the module folder: schedule for 日程 and 生日, taskManage for 任务,
 * activity for 活动; any other type does nothing. Each branch runs the same checks. The module's
 * index.html must exist under the unzip folder, and no unpack flag may be cached. Only then is
 * WebViewActivity started with a file URL and a JavaScript callback string.
 */
package com.selvono.app.other;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.selvono.R;
import com.selvono.data.MemoryCache;
import com.selvono.net.FilePathUtils;
import com.selvono.utils.PubConstant;
import com.selvono.utils.ToastUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Package: com.selvono.app.other 
 * @Description: 点击列表条目跳到详情
 * 
 */
final class CalendarItemClickListener implements AdapterView.OnItemClickListener {
	final MycalendarActivity activity;
	CalendarItemClickListener(MycalendarActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		
		// position indexes the same schedules list the adapter shows, so each element there must
		// be a JSONObject.
		JSONObject obj = (JSONObject) activity.schedules.get(position);
		
		// optString gives an empty string when the row has no id, and that empty value then flows
		// into both the URL fragment and the callback argument.
		String scheduleId = obj.optString("id");// 条目的日程id
		
		// Argument object for the page's JavaScript callback; with id 42 it prints as {"id":"42"}.
		JSONObject json = new JSONObject();
		try {
			json.put("id", scheduleId);// 封装参数
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String scheduleTypeName = obj.optString("scheduleTypeName");
		
		if (scheduleTypeName.equals("日程") || scheduleTypeName.equals("生日")) {
			String fileName = "schedule";// 模块名
			String filePath = FilePathUtils.getInstance().getDefaultUnzipFile() + "/" + fileName
					+ "/index.html";
			File file = new File(filePath);
			// A missing entry page means the module is not unpacked on this device, so the user is
			// told and nothing opens.
			if (!file.exists()) {
				ToastUtils.show(
					activity.context,
					activity.context.getResources().getString(
							R.string.wordModule_pager_file_notExist));
			} else {
				String fileName2 = "";
				MemoryCache.getInstance();
				// If a flag is cached and is false, the user is told unpacking is under way and a
				// broadcast asks for the public zip again. If the cached flag is true, control
				// falls through and nothing opens.
				if (MemoryCache.get(fileName2) != null) {
					MemoryCache.getInstance();
					if (!(Boolean) MemoryCache.get(fileName2)) {
						ToastUtils.show(
							activity.context,
							activity.context
									.getResources()
									.getString(
											R.string.wordModule_pager_file_decompress));
						activity.context.sendBroadcast(new Intent(
								PubConstant.REFRESH_DWONLOAD_PUBLIC_ZIP));
					}
				} else { // 已经解压成功
					Intent intent = new Intent(
							activity.context,
							WebViewActivity.class);
					
					String path;
					if (scheduleTypeName.equals("日程")) {
						// Example: unzip folder /data/u and id 42 give
						// /data/u/schedule/index.html#!/scheduleDetail/42, so the page routes
						// straight to that detail view.
						path = FilePathUtils.getInstance().getDefaultUnzipFile() + "/" + fileName
								+ "/index.html" + "#!/scheduleDetail/"
								+ scheduleId;
						// The callback is a JavaScript call string, e.g.
						// goScheduleDetail({"id":"42"}).
						intent.putExtra("sCallback", "goScheduleDetail(" + json + ")");
					} else {
						path = FilePathUtils.getInstance().getDefaultUnzipFile() + "/" + fileName
								+ "/index.html" + "#!/birthdayDetail/"
								+ scheduleId;
						intent.putExtra("sCallback", "goBirthdayDetail(" + json + ")");
						Log.e("", json.toString());
					}
					String htmlPath = "file://" + path;
					intent.putExtra("htmlPath", htmlPath);
					if (scheduleTypeName.equals("日程")) {
						intent.putExtra("sCallback", "goScheduleDetail(" + json + ")");
					} else {
						intent.putExtra("sCallback", "goBirthdayDetail(" + json + ")");
					}
					activity.startActivity(intent);
				}
			}
		} else if(scheduleTypeName.equals("任务")) {
			// Tasks and activities share one route, nativeDetail, and one callback, toDetail; only
			// the module folder differs.
			String fileName = "taskManage";// 模块名
			String filePath = FilePathUtils.getInstance().getDefaultUnzipFile() + "/" + fileName
					+ "/index.html";
			File file = new File(filePath);
			if (!file.exists()) {
				ToastUtils.show(
					activity.context,
					activity.context.getResources().getString(
							R.string.wordModule_pager_file_notExist));
			} else {
				String fileName2 = "";
				MemoryCache.getInstance();
				if (MemoryCache.get(fileName2) != null) {
					MemoryCache.getInstance();
					if (!(Boolean) MemoryCache.get(fileName2)) {
						ToastUtils.show(
							activity.context,
							activity.context
									.getResources()
									.getString(
											R.string.wordModule_pager_file_decompress));
						activity.context.sendBroadcast(new Intent(
								PubConstant.REFRESH_DWONLOAD_PUBLIC_ZIP));
					}
				} else { // 已经解压成功
					Intent intent = new Intent(
							activity.context,
							WebViewActivity.class);
					
					String path = FilePathUtils.getInstance().getDefaultUnzipFile() + "/" + fileName
							+ "/index.html" + "#!/nativeDetail/"
							+ scheduleId;
					intent.putExtra("sCallback", "toDetail(" + json + ")");
					String htmlPath = "file://" + path;
					intent.putExtra("htmlPath", htmlPath);
					activity.startActivity(intent);
				}
			}
			
		} else if(scheduleTypeName.equals("活动")) {
			// Same flow as the task branch, run against the activity module folder.
			String fileName = "activity";// 模块名
			String filePath = FilePathUtils.getInstance().getDefaultUnzipFile() + "/" + fileName
					+ "/index.html";
			File file = new File(filePath);
			if (!file.exists()) {
				ToastUtils.show(
					activity.context,
					activity.context.getResources().getString(
							R.string.wordModule_pager_file_notExist));
			} else {
				String fileName2 = "";
				MemoryCache.getInstance();
				if (MemoryCache.get(fileName2) != null) {
					MemoryCache.getInstance();
					if (!(Boolean) MemoryCache.get(fileName2)) {
						ToastUtils.show(
							activity.context,
							activity.context
									.getResources()
									.getString(
											R.string.wordModule_pager_file_decompress));
						activity.context.sendBroadcast(new Intent(
								PubConstant.REFRESH_DWONLOAD_PUBLIC_ZIP));
					}
				} else { // 已经解压成功
					Intent intent = new Intent(
							activity.context,
							WebViewActivity.class);
					
					String path = FilePathUtils.getInstance().getDefaultUnzipFile() + "/" + fileName
							+ "/index.html" + "#!/nativeDetail/"
							+ scheduleId;
					intent.putExtra("sCallback", "toDetail(" + json + ")");
					String htmlPath = "file://" + path;
					intent.putExtra("htmlPath", htmlPath);
					
					activity.startActivity(intent);
				}
			}
		}
		
		
	}

}
