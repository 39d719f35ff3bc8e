/*
 * Work tab fragment showing a grid of often-used module functions and a swipe list of today's work
 * items, held as JSON objects. onActivityCreated finds its views in the host activity, then the
 * presenter loads both, and the results come back through showModuleFuncs and showWorkItems. Item
 * actions run in helper classes that read and write this fragment's package-private state:
 * selectedIndex, selectedItem, selectedId, calendar, datePopup and dateTitle. While alive, it also
 * listens on EventBus to reload schedules or refresh the grid.
 */
package com.selvono.app.main.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.selvono.R;
import com.selvono.adapter.SubjectAdapter;
import com.selvono.app.main.presenter.SchedulePresenter;
import com.selvono.app.other.MycalendarActivity;
import com.selvono.entity.ModuleFunc;
import com.selvono.utils.ActionPopup;
import com.selvono.widget.ModuleSortPopup;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class WorkFragment extends Fragment implements View.OnClickListener,
        WorkView, com.rentario.datepicker.calendar.views.OnDateChangeListener,
        com.rentario.datepicker.calendar.views.OnDatePickedListener {

	private View rootView;
	GridView gridView;
	ImageView emptyImage;

	private SwipeMenuListView swipeListView;
	SchedulePresenter presenter;
	private SubjectAdapter listAdapter;
	/**
	 * Backing list of the list adapter. It is cleared and refilled in place, so the adapter keeps
	 * seeing the same list.
	 */
	List<JSONObject> workItems = new ArrayList<JSONObject>();
	/**
	 * Position in workItems of the item whose action popup was last shown. The action handlers and
	 * removeSelectedItem both index with it.
	 */
	int selectedIndex;
	private ModuleFuncAdapter gridAdapter;
	private List<ModuleFunc> moduleFuncs;
	private ModuleSortPopup loadingDialog;
	ActionPopup actionPopup;
	/**
	 * Id of the item being postponed, set when the date picker opens.
	 */
	String selectedId;
	Calendar calendar;
	PopupWindow datePopup;
	TextView dateTitle;
	/**
	 * The item last used to open a create or edit page.
	 */
	JSONObject selectedItem;

	// Shows the action popup for the work item at the given position
	void showActionPopup(int position) {
		// Stored before the popup is built, because the popup's buttons act on workItems at this
		// index.
		selectedIndex = position;
		JSONObject item = workItems.get(position);
		actionPopup = new ActionPopup(getActivity(), actionClickListener,
				item.optString("scheduleTypeName"));
		actionPopup.showAtLocation(emptyImage,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up through the activity rather than the inflated fragment view, so they
		// must already be in the activity's hierarchy at this point.
		rootView = getActivity().findViewById(R.id.index_work_container);
		emptyImage = (ImageView) getActivity().findViewById(R.id.work_img);
		gridView = (GridView) getActivity().findViewById(R.id.gv_often);
		swipeListView = (SwipeMenuListView) getActivity().findViewById(
				R.id.work_list_view);

		getActivity().findViewById(R.id.subLayout).setOnClickListener(this);
		getActivity().findViewById(R.id.more_layout).setOnClickListener(this);
		loadingDialog = new ModuleSortPopup(getActivity());
		// Posted so the logging runs after the grid has been laid out.
		gridView.post(new LogGridPositionRunnable(this));
		presenter = new SchedulePresenter(this);

		View footView = View.inflate(getActivity(),
				R.layout.module_sort_footview, null);
		// Header and footer are added before setAdapter, since older ListView versions reject them
		// after an adapter is set.
		swipeListView.addFooterView(footView);

		View headerView = View.inflate(getActivity(),
				R.layout.schedule_listview_header, null);
		swipeListView.addHeaderView(headerView);

		listAdapter = new SubjectAdapter(workItems, getActivity());
		swipeListView.setAdapter(listAdapter);
		// step 1. create a MenuCreator
		WorkSwipeMenuCreator creator = new WorkSwipeMenuCreator(this);
		// set creator
		swipeListView.setMenuCreator(creator);
		// step 2. listener item click event
		swipeListView
				.setOnMenuItemClickListener(new WorkSwipeMenuItemClickListener(
						this));
		swipeListView.setOnSwipeListener(new WorkSwipeDeleteListener(this));
		swipeListView.setOnItemClickListener(new WorkItemClickListener(this));
		// Both loads report back through the WorkView methods below.
		presenter.loadFunctions();
		presenter.loadTodaySchedules();
		// 注册EventBus
		EventBus.getDefault().register(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_layout:
			Intent intent = new Intent(getActivity(),
					MycalendarActivity.class);
			startActivity(intent);
			break;
		case R.id.subLayout:
			if (moduleFuncs != null) {
				// moduleFuncs stays null until the first showModuleFuncs, so the sort popup cannot
				// open before the grid has loaded.
				loadingDialog.show(this.rootView, this.moduleFuncs);
			}
			break;
		}
	}

	/** EventBus：网页返回（"1"）时重新加载今天的日程，拖动调整常用功能后（"2"）显示调整后的常用功能 */
	public void onEventMainThread(String event) {
		if ("1".equals(event)) {
			presenter.loadTodaySchedules();
		} else if ("2".equals(event)) {
			showModuleFuncs(loadingDialog.selectedList);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register in onActivityCreated, so EventBus stops delivering events to
		// this destroyed fragment.
		EventBus.getDefault().unregister(this);
	}

	public boolean isLoadingShowing() {
		// Returns false before onActivityCreated has created the popup.
		return loadingDialog == null ? false : loadingDialog.isShowing();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.work_fragment, container, false);
	}

	@Override
	public void showWorkItems(List<JSONObject> items) {
		// The empty-state image is shown only when there are no items.
		emptyImage.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
		workItems.clear();
		workItems.addAll(items);
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public void showModuleFuncs(List<ModuleFunc> items) {
		moduleFuncs = new ArrayList<ModuleFunc>();
		moduleFuncs.addAll(items);
		int size = moduleFuncs.size();
		// Pads the grid to at least four entries using other stored functions whose status is not
		// PUBLICPACKAGE. With 1 item and 5 candidates, max is min(5, 3) = 3, so 3 are added. With
		// 4 or more items, nothing is added.
		if (size < 4) {
			List<ModuleFunc> moreFuns = DataSupport.where("status != ?",
					"PUBLICPACKAGE").order("").find(ModuleFunc.class);
			int moreSize = moreFuns.size();
			int max = moreSize < (4 - size) ? moreSize : (4 - size);
			for (int i = 0; i < max; i++) {
				moduleFuncs.add(moreFuns.get(i));
			}
		}
		// A new adapter and click listener are set on each call, replacing the previous ones.
		gridAdapter = new ModuleFuncAdapter(getActivity(), moduleFuncs);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new ModuleItemClickListener2(this));
	}

	public void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.collapse();
		}
	}

	@Override
	public void removeSelectedItem() {
		// Relies on selectedIndex still pointing at the item that was acted on.
		workItems.remove(selectedIndex);
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public void selectPosition(int position) {
		try {
			// Any exception from setSelection is caught and only logged.
			swipeListView.setSelection(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created along with the fragment and shared by every action popup it shows.
	 */
	View.OnClickListener actionClickListener = new WorkActionClickListener(this);

	@Override
	public Context getContext() {
		return getActivity();
	}

	@Override
	public final void onMonthChanged(int year, int month) {
		// Months below 10 are zero-padded, so 3 gives the year followed by ".03".
		if (month < 10) {
			dateTitle.setText(year + ".0" + month);
		} else {
			dateTitle.setText(year + "." + month);
		}
	}

	@Override
	public final void onDatePicked(String date) {
		// Dots in the picked date are turned into dashes, and it parses to the start of that day
		// in local time. That means today is never later than now and is rejected. A parse failure
		// leaves aendTime at 0, so it is rejected too.
		long astartTime = new java.util.Date().getTime();
		long aendTime = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			aendTime = sdf.parse(date.replace(".", "-")).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (aendTime > astartTime) {

			presenter.postponeSchedule(selectedId, date);
			datePopup.dismiss();
		} else {
			// Duration 1 is Toast.LENGTH_LONG.
			Toast.makeText(
					getActivity(),
					getActivity().getResources().getString(
							R.string.error_postpone_then_now), 1).show();
		}
	}

}
