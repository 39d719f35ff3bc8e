/*
 * Handles the buttons of the work item action popup. Each click first dismisses the popup, then
 * acts on the item at the fragment's selectedIndex. Status changes and deletes go to the presenter
 * with the item id. Create and edit open a local module page in the web view, passing a callback
 * string and the item JSON. Postpone shows a month date picker, whose picked date the fragment
 * handles in onDatePicked. selectedIndex must already point at the item, which showActionPopup
 * ensures before the popup appears.
 */
package com.selvono.app.main.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvono.R;
import com.selvono.app.other.WebViewActivity;
import com.selvono.net.FilePathUtils;
import com.selvono.utils.PubConstant;
import com.selvono.utils.ToastUtils;
import com.selvono.data.MemoryCache;
import com.rentario.datepicker.calendar.cons.DPMode;
import com.rentario.datepicker.calendar.views.MonthView;

import java.io.File;
import java.util.Calendar;

final class WorkActionClickListener implements View.OnClickListener {

	final WorkFragment fragment;

	WorkActionClickListener(WorkFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// Dismissed first so the popup is closed on every path, including the early breaks below.
		fragment.actionPopup.dismiss();
		String title;
		String taskId;
		switch (v.getId()) {
		/**
		 * 标记进行中
		 */
		case R.id.action_mark_in_progress:
			title = fragment.workItems.get(fragment.selectedIndex).optString(
					"subject");
			taskId = fragment.workItems.get(fragment.selectedIndex).optString(
					"id");
			// Only the item id is passed; the list is not changed here.
			fragment.presenter.markInProgress(taskId);
			break;
		/**
		 * 标记已完成
		 */
		case R.id.action_mark_completed:
			title = fragment.workItems.get(fragment.selectedIndex).optString(
					"subject");
			taskId = fragment.workItems.get(fragment.selectedIndex).optString(
					"id");
			fragment.presenter.completeTask(taskId);
			break;
		/**
		 * 新建任务
		 */
		case R.id.action_create_task:
			// Kept on the fragment as the item the page is opened for.
			fragment.selectedItem = fragment.workItems.get(fragment.selectedIndex);
			String id2 = FilePathUtils.getInstance().getDefaultUnzipFile();
			String indexPath2 = id2
					+ "/" + "taskManage" + "/index.html";
			File indexFile2 = new File(indexPath2);
			// The page opens only if the taskManage module has been unzipped to its index.html;
			// otherwise a toast explains and the click ends.
			if (!indexFile2.exists()) {
				String noFileTips2 = fragment.getActivity().getResources()
						.getString(R.string.error_module_not_unzip);
				ToastUtils.showToast(fragment.getActivity(), noFileTips2);
				break;
			}
			// Whenever a value is present under this cache key, the click ends here. If that value
			// is false, a not-ready toast is shown and a broadcast asks for the public package
			// download to be refreshed.
			if (MemoryCache.getInstance().get("") != null) {
				if (!(Boolean) MemoryCache
						.getInstance().get("")) {
					String noFileTips2 = fragment.getActivity().getResources()
							.getString(R.string.error_public_zip_not_ready);
					ToastUtils.showToast(fragment.getActivity(), noFileTips2);
					Intent publicBroadcast2 = new Intent(
							PubConstant.REFRESH_DWONLOAD_PUBLIC_ZIP);
					fragment.getActivity().sendBroadcast(publicBroadcast2);
				}
				break;
			}
			String taskMangeURL2 = FilePathUtils.getInstance().getDefaultUnzipFile();
			taskMangeURL2 += "/" + "taskManage" + "/index.html#!/nativeAdd/1/";
			taskMangeURL2 += fragment.selectedItem.optString("id");
			Intent intent2 = new Intent(fragment.getActivity(),
					WebViewActivity.class);
			intent2.putExtra("htmlPath", "file://" + taskMangeURL2);
			intent2.putExtra("sCallback", "toAdd");
			intent2.putExtra("param", fragment.selectedItem.toString());
			fragment.getActivity().startActivity(intent2);
			break;
		/**
		 * 新建活动
		 */
		case R.id.action_create_activities:
			// Same flow as task creation, but against the activity module's page.
			fragment.selectedItem = fragment.workItems.get(fragment.selectedIndex);
			String id3 = FilePathUtils.getInstance().getDefaultUnzipFile();
			String indexPath3 = id3
					+ "/" + "activity" + "/index.html";

			File indexFile3 = new File(indexPath3);
			// The activity module must be unzipped before its page can open.
			if (!indexFile3.exists()) {
				String noFileTips3 = fragment.getActivity().getResources()
						.getString(R.string.error_module_not_unzip);
				ToastUtils.showToast(fragment.getActivity(), noFileTips3);
				break;
			}
			// As for task creation, any value under this key ends the click, and a false value
			// also triggers the not-ready toast and the refresh broadcast.
			if (MemoryCache.getInstance().get("") != null) {
				if (!(Boolean) MemoryCache
						.getInstance().get("")) {
					String noFileTips3 = fragment.getActivity().getResources()
							.getString(R.string.error_public_zip_not_ready);
					ToastUtils.showToast(fragment.getActivity(), noFileTips3);
					Intent publicBroadcast3 = new Intent(
							PubConstant.REFRESH_DWONLOAD_PUBLIC_ZIP);
					fragment.getActivity().sendBroadcast(publicBroadcast3);
				}
				break;
			}
			String activityURL3 = FilePathUtils.getInstance().getDefaultUnzipFile();
			activityURL3 += "/" + "activity" + "/index.html#!/nativeAdd/1/";
			activityURL3 += fragment.selectedItem.optString("id");
			Intent intent3 = new Intent(fragment.getActivity(),
					WebViewActivity.class);
			intent3.putExtra("htmlPath", "file://" + activityURL3);
			intent3.putExtra("sCallback", "toAdd");
			intent3.putExtra("param", fragment.selectedItem.toString());
			fragment.getActivity().startActivity(intent3);
			break;

		case R.id.action_reander:
			// The id is kept on the fragment because onDatePicked later postpones this item with
			// it.
			fragment.selectedId = fragment.workItems.get(fragment.selectedIndex)
					.optString("id");
			// Also kept on the fragment, so the title and the month view both start at the current
			// month.
			fragment.calendar = Calendar.getInstance();
			View dateLayout = fragment.getActivity().getLayoutInflater()
					.inflate(R.layout.layout_date_picker, null);
			MonthView monthView = (MonthView) dateLayout
					.findViewById(R.id.monthView);
			fragment.dateTitle = (TextView) dateLayout.findViewById(R.id.title);
			// Calendar.MONTH is zero-based, so index 2 becomes 3 and is zero-padded, giving the
			// year followed by ".03". Months 10 to 12 are not padded.
			if ((fragment.calendar.get(Calendar.MONTH) + 1) < 10) {
				String date;
				date = fragment.calendar.get(Calendar.YEAR) + ".0"
						+ (fragment.calendar.get(Calendar.MONTH) + 1);
				fragment.dateTitle.setText(date);
			} else {
				fragment.dateTitle.setText(fragment.calendar.get(Calendar.YEAR)
						+ "." + (fragment.calendar.get(Calendar.MONTH) + 1));
			}
			monthView.setDPMode(DPMode.SINGLE);
			// The month view is given the same 1-based month as the title.
			monthView.setDate(fragment.calendar.get(Calendar.YEAR),
					fragment.calendar.get(Calendar.MONTH) + 1);
			monthView.setFestivalDisplay(false);
			monthView.setTodayDisplay(true);
			// The fragment gets month changes, which update dateTitle, and the picked date, which
			// triggers the postpone.
			monthView.setOnDateChangeListener(fragment);
			monthView.setOnDatePickedListener(fragment);
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			// With a background drawable set and outside touch enabled, a touch outside the popup
			// dismisses it.
			fragment.datePopup = new PopupWindow(dateLayout,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			fragment.datePopup.setBackgroundDrawable(dw);
			fragment.datePopup.setFocusable(true);
			fragment.datePopup.setTouchable(true);
			fragment.datePopup.setOutsideTouchable(true);
			dateLayout.setOnTouchListener(new DismissTouchListener(fragment));

			// emptyImage serves only as the window anchor; the popup sits at the bottom centre of
			// the window.
			fragment.datePopup.showAtLocation(fragment.emptyImage,
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.action_delete:
			String id = fragment.workItems.get(fragment.selectedIndex).optString(
					"id");
			// Items typed 活动 are deleted as activities. Any other type, including a missing one,
			// goes through the schedule delete.
			if (fragment.workItems
					.get(fragment.selectedIndex)
					.optString("scheduleTypeName")
					.equals("活动")) {
				fragment.presenter.deleteActivity(id);
			} else {
				fragment.presenter.deleteSchedule(id);
			}
			break;
		case R.id.action_edit:
			fragment.selectedItem = fragment.workItems.get(fragment.selectedIndex);
			// The item type picks the module and the page. 任务 opens taskManage's plain index page,
			// 活动 opens the activity nativeEdit route, and 日程 opens the schedule scheduleEdit
			// route. Any other type opens the schedule birthdayEdit route. Every route except 任务
			// has the item id appended.
			String sCallback = "", indexPath, appId;
			if (fragment.workItems
					.get(fragment.selectedIndex)
					.optString("scheduleTypeName")
					.equals("任务")) {
				appId = "taskManage";
				indexPath = FilePathUtils.getInstance().getDefaultUnzipFile();
				indexPath += "/" + "taskManage" + "/index.html";
			} else if (fragment.workItems
					.get(fragment.selectedIndex)
					.optString("scheduleTypeName")
					.equals("活动")) {
				appId = "activity";
				indexPath = FilePathUtils.getInstance().getDefaultUnzipFile();
				indexPath += "/" + "activity" + "/index.html#!/nativeEdit/1/";
				indexPath += fragment.selectedItem.optString("id");
			} else if (fragment.workItems
					.get(fragment.selectedIndex)
					.optString("scheduleTypeName")
					.equals("日程")) {
				appId = "schedule";
				indexPath = FilePathUtils.getInstance().getDefaultUnzipFile();
				indexPath += "/" + "schedule" + "/index.html#!/scheduleEdit/";
				indexPath += fragment.selectedItem.optString("id");
			} else {
				appId = "schedule";
				indexPath = FilePathUtils.getInstance().getDefaultUnzipFile();
				indexPath += "/" + "schedule" + "/index.html#!/birthdayEdit/";
				indexPath += fragment.selectedItem.optString("id");
			}
			// The existence check uses the module's plain index.html, because indexPath may carry
			// a # route that is not part of the file name.
			String taskMangeURL = FilePathUtils.getInstance().getDefaultUnzipFile();
			taskMangeURL += "/" + appId + "/index.html";
			File indexFile = new File(taskMangeURL);
			if (!indexFile.exists()) {
				String noFileTips = fragment.getActivity().getResources()
						.getString(R.string.error_module_not_unzip);
				ToastUtils.showToast(fragment.getActivity(), noFileTips);
				break;
			}
			if (MemoryCache.getInstance().get("") != null) {
				if (!(Boolean) MemoryCache
						.getInstance().get("")) {
					String noFileTips = fragment.getActivity().getResources()
							.getString(R.string.error_public_zip_not_ready);
					ToastUtils.showToast(fragment.getActivity(), noFileTips);
					Intent publicBroadcast = new Intent(
							PubConstant.REFRESH_DWONLOAD_PUBLIC_ZIP);
					fragment.getActivity().sendBroadcast(publicBroadcast);
				}
				break;
			}
			Intent intent = new Intent(fragment.getActivity(),WebViewActivity.class);
			intent.putExtra("htmlPath", "file://" + indexPath);
			// The callback string embeds the item JSON as a call argument, for example
			// toEdit({...}). Schedule-module items choose between toEditSchedule and
			// toEditBirthday with the same 日程 type test as above.
			if (appId.equals("schedule")) {
				if (fragment.workItems
						.get(fragment.selectedIndex)
						.optString("scheduleTypeName")
						.equals("日程")) {
					sCallback = "toEditSchedule("
							+ fragment.selectedItem.toString() + ")";
				} else {
					sCallback = "toEditBirthday("
							+ fragment.selectedItem.toString() + ")";
				}
			} else {
				sCallback = "toEdit(" + fragment.selectedItem.toString()+ ")";
			}

			intent.putExtra("sCallback", sCallback);
			intent.putExtra("param", fragment.selectedItem.toString());
			fragment.getActivity().startActivity(intent);
			break;
		}
	}
}
