/*
 * Shows the contact directory, optionally as a multi-select picker. Intent extras configure it:
 * selectModel turns on selection, excludeList hides user ids, addedList preselects ids, and
 * minValue sets how many picks confirm requires. Loading starts with a request for the top
 * department. loadContacts then fills items, which the adapter shares, either from the memory
 * cache or from the server. selectedUsers and addedMap hold the current picks and feed the avatar
 * strip above the confirm button. Picks go back to the caller as a users id list through
 * setResult. A floating overlay text for the side bar is added to the window on start and removed
 * in onDestroy.
 */
package com.selvono.im.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvono.R;
import com.selvono.RequestConfig;
import com.selvono.access.AccessInstance;
import com.selvono.data.MemoryCache;
import com.selvono.im.adapter.AddressBookAdapter;
import com.selvono.im.adapter.AddressBookAdapter.ContactItem;
import com.selvono.im.adapter.UserAvatarAdapter;
import com.selvono.im.entity.User;
import com.selvono.im.manager.UserManager;
import com.selvono.im.util.Util;
import com.selvono.im.widget.RoomSideBar;
import com.selvono.net.OkHttpManager;
import com.selvono.net.OkHttpManager.REQUEST_TYPE;
import com.selvono.im.widget.ActionBar;
import com.selvono.widget.ClearEditText;
import com.selvono.widget.ProgressView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用通讯录
 * 
 */
public class ContactFragment extends Fragment implements View.OnClickListener {

	FragmentActivity activity;

	/**
	 * 悬浮窗口
	 */
	private WindowManager windowManager;

	ListView listView;

	private RoomSideBar sideBar;

	private TextView overlayText;
	AddressBookAdapter adapter;
	List<ContactItem> items = new ArrayList<ContactItem>();

	private ClearEditText searchEdit;
	ImageView clearButton;
	ProgressView progressView;
	/**
	 * 选中用户布局
	 */
	private LinearLayout selectedLayout;
	private Button confirmButton;
	HorizontalScrollView selectedScroll;
	private GridView selectedGrid;
	private UserAvatarAdapter selectedAdapter;
	boolean selectModel;

	/**
	 * Filled together with addedMap from addedList at start, and both are rebuilt from the
	 * returned users in onActivityResult.
	 */
	List<User> selectedUsers = new ArrayList<User>();
	// 排除列表
	Map<String, String> excludeMap = new HashMap<String, String>();
	// 添加列表
	Map<String, String> addedMap = new HashMap<String, String>();
	/**
	 * Set in loadContacts from the MemoryCache entry contact_info, which is sorted in place there.
	 */
	List<User> contactUsers; // 联系人列表
	// 判断是否来自KIM
	boolean isFromKim = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contact, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		selectModel = activity.getIntent().getBooleanExtra("selectModel", false);
		if (getArguments() != null) {
			// Only the presence of the isFromKIM key matters; its value is ignored.
			if (getArguments().containsKey("isFromKIM")) {
				isFromKim = true;
			}
		}
		List<String> list = activity.getIntent().getStringArrayListExtra("excludeList");
		for (int i = 0; list != null && i < list.size(); i++) {
			excludeMap.put(list.get(i), "");
		}

		// 添加数据列表
		list = activity.getIntent().getStringArrayListExtra("addedList");
		// Each preselected id is also looked up as a User for the avatar strip, and the lookup
		// result is added as returned.
		for (int i = 0; list != null && i < list.size(); i++) {
			addedMap.put(list.get(i), "");
			// 加载数据
			User user = UserManager.getInstance(activity).getUserById(list.get(i));
			selectedUsers.add(user);
		}

		listView = (ListView) activity.findViewById(R.id.list);
		sideBar = (RoomSideBar) activity.findViewById(R.id.sidebar);
		ActionBar actionBar = (ActionBar) activity.findViewById(R.id.actionbar);
		if (selectModel) {
			actionBar.setTitle("选择成员");
		} else {
			actionBar.setTitle(R.string.app_title);
			actionBar.setLeftGongOrVisibility(View.GONE);
		}
		// This check runs after the GONE call above, so showLeftBtn brings the back button back
		// even outside select mode.
		if (activity.getIntent().hasExtra("showLeftBtn")) {
			actionBar.setLeftGongOrVisibility(View.VISIBLE);
		}
		
		progressView = (ProgressView) activity.findViewById(R.id.progress);
		clearButton = (ImageView) activity.findViewById(R.id.clear_btn);
		clearButton.setOnClickListener(this);
		searchEdit = (ClearEditText) activity.findViewById(R.id.edit);
		// textWatcher is a field initializer, so it already exists when this runs.
		searchEdit.addTextChangedListener(textWatcher);
		searchEdit.setOnClickListener(this);
		activity.findViewById(R.id.search).setOnClickListener(this);
		listView.setOnTouchListener(new ContactTouchListener(this));

		adapter = new AddressBookAdapter(activity, items, selectModel, listView);
		listView.setAdapter(adapter);
		sideBar.setListView(listView);
		listView.setOnItemClickListener(new ContactItemClickListener(this));

		// 设置listview
		sideBar.setListView(listView);

		overlayText = (TextView) LayoutInflater.from(activity).inflate(R.layout.list_position, null);
		windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		// The overlay is neither focusable nor touchable, so it displays text for the side bar
		// without taking input or focus from the list.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);

		// The view is added straight to the window manager, so onDestroy must remove it or it
		// would outlive the fragment.
		windowManager.addView(overlayText, lp);
		sideBar.setTextView(overlayText);

		selectedLayout = (LinearLayout) activity.findViewById(R.id.selected_layout);
		confirmButton = (Button) activity.findViewById(R.id.confirm);
		selectedScroll = (HorizontalScrollView) activity.findViewById(R.id.selected_scroll);
		selectedGrid = (GridView) activity.findViewById(R.id.selected_grid);
		selectedAdapter = new UserAvatarAdapter(activity, selectedUsers);
		selectedGrid.setAdapter(selectedAdapter);
		updateSelected();
		confirmButton.setOnClickListener(this);

		loadTopDepartment();
	}

	/**
	 * 更新已选中信息
	 */
	final void updateSelected() {
		// The grid gets one column per user and 55dp of width per user, so the scroll view can pan
		// across every avatar; for 3 users that is 165dp converted to pixels.
		int size = selectedUsers.size();
		int widget = Util.dip2px(activity, 55) * size;
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(widget, LinearLayout.LayoutParams.WRAP_CONTENT);
		selectedGrid.setLayoutParams(lParams);
		selectedGrid.setNumColumns(size);

		selectedAdapter.setUsers(selectedUsers);

		// With no picks the strip is hidden. Otherwise the strip is shown and the confirm text
		// gets the count appended in parentheses, such as (3).
		if (size == 0) {
			selectedLayout.setVisibility(View.GONE);
		} else {
			if (size >= 1) {
				selectedLayout.setVisibility(View.VISIBLE);
			}
			confirmButton.setText(getResources().getString(R.string.string_113) + "(" + size + ")");
			// 切换到选中人滚动区域
			new Handler().post(new ContactScrollRunnable(this));
		}
	}

	/**
	 * 刷新列表中指定位置的条目视图
	 */
	static void refreshItemView(ContactFragment fragment, ListView view, long position) {
		if (view != null) {
			// getChildAt takes an index among the visible rows, so the first visible position is
			// subtracted; for position 12 with row 10 at the top, child index 2 is used.
			View child = view.getChildAt((int) position - view.getFirstVisiblePosition());
			fragment.adapter.updateCheckState((int) position, child);
		}
	}

	/**
	 * 第一次加载，获取顶级组根id
	 */
	final void loadTopDepartment() {
		// Clearing first lets a reload start from an empty list. The progress view shown here is
		// hidden by loadContacts on its cache path.
		items.clear();
		progressView.show();
		OkHttpManager.request(activity, REQUEST_TYPE.get).setUrl(RequestConfig.GetTopDepartment.url.getValue())
				.execute(new LoadTopDepartmentCallback(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A non-OK result only fires the access callback when the access extra is present, and the
		// current picks are left as they were.
		if (Activity.RESULT_OK == resultCode) {
			ArrayList<String> uids = data.getStringArrayListExtra("users");
			boolean isFinish = data.getBooleanExtra("finish", false);
			// Without finish, the returned ids replace the current picks and every loaded item's
			// check state is recomputed from addedMap. With finish, the ids pass straight to this
			// activity's caller and the activity closes.
			if (!isFinish) {
				addedMap.clear();
				selectedUsers.clear();
				for (int i = 0; uids != null && i < uids.size(); i++) {
					addedMap.put(uids.get(i), "");
					selectedUsers.add(UserManager.getInstance(activity).getUserById(uids.get(i)));
				}
				updateSelected();
				for (ContactItem item : items) {
					item.isCheck = addedMap.containsKey(item.user.id);
				}

				adapter.notifyDataSetChanged();
			} else {
				
				if (activity.getIntent().hasExtra("access")) {
					AccessInstance.getInstance(activity).getSeleUsersCallBack();
				}

				// finish父类界面
				Intent intent = new Intent();
				intent.putStringArrayListExtra("users", uids);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		} else {
			if (activity.getIntent().hasExtra("access")) {
				AccessInstance.getInstance(activity).getSeleUsersCallBack();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (R.id.search == viewId) {
			search();
		} else if (R.id.confirm == viewId) { // 点击确定按钮
			confirm();
		} else if (R.id.edit == viewId) {
			searchEdit.getText().toString().length();
		} else if (R.id.clear_btn == viewId) {
			searchEdit.setText("");
			clearButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 点击确定按钮 确定选择通讯录成员
	 */
	final void confirm() {
		// minValue defaults to 1, so at least one pick is needed unless the caller lowers it; with
		// minValue 2 and one pick, a toast shows instead of returning.
		int minValue = activity.getIntent().getIntExtra("minValue", 1);
		if (selectedUsers.size() >= minValue) {
			ArrayList<String> idList = new ArrayList<String>();
			for (User user : selectedUsers) {
				idList.add(user.id);
			}
			
			
			if (activity.getIntent().hasExtra("access")) {
				AccessInstance.getInstance(activity).getSeleUsersCallBack();
			}

			// finish父类界面
			Intent intent = new Intent();
			intent.putStringArrayListExtra("users", idList);
			activity.setResult(Activity.RESULT_OK, intent);

			activity.finish();
		} else {
			Toast.makeText(activity, String.format(getString(R.string.string_183), minValue), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 执行搜索
	 */
	final void search() {
		String name = searchEdit.getText().toString().trim();
		// The text is trimmed, so blank or spaces-only input sends no request.
		if (!"".equals(name)) {
			progressView.show();
			OkHttpManager.request(activity, REQUEST_TYPE.get).setUrl(RequestConfig.SearchEmp.url.getValue() + "?q=" + name)
					.execute(new RefreshContactsCallback(this));
		}
	}

	/**
	 * 加载通讯录联系人，缓存中没有时从服务器获取
	 */
	static void loadContacts(ContactFragment fragment) {
		// Cached contacts are sorted, filtered against excludeMap, marked checked per addedMap,
		// and shown without a network call. Only a missing or empty cache triggers the server
		// request. Items are appended here, not reset.
		MemoryCache.getInstance();
		fragment.contactUsers = (List<User>) MemoryCache.get("contact_info");
		if (fragment.contactUsers != null && fragment.contactUsers.size() > 0) {
			Collections.sort(fragment.contactUsers);
			for (User user : fragment.contactUsers) {
				if (!fragment.excludeMap.containsKey(user.id)) {
					fragment.items.add(new ContactItem(user, fragment.addedMap.containsKey(user.id)));
				}
			}
			fragment.adapter.setContacts(fragment.items);
			fragment.progressView.hide();
			return;
		}
		OkHttpManager.request(fragment.activity, REQUEST_TYPE.get).setUrl(RequestConfig.LoadContacts.url.getValue())
				.execute(new LoadContactsCallback(fragment));
	}

	// 监听输入框
	private TextWatcher textWatcher = new ContactSearchWatcher(this);

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check covers a fragment destroyed before onActivityCreated set the window
		// manager.
		if (windowManager != null) {
			windowManager.removeView(overlayText);
		}
	}
}
