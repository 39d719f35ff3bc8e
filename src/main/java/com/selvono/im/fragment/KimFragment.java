/*
 * Drives the main chat screen: the notice list, the system-message badge, message search and the
 * entry buttons for contacts and groups. onActivityCreated looks up views in the host activity,
 * moves the one notice of type -1 out of the list into latestNotice and its badge, then binds the
 * rest to a swipeable NoticeListAdapter. A broadcast receiver registered there stays active until
 * onDestroy unregisters it. Contacts picked on another screen come back through onActivityResult
 * and lead either to a confirmation dialog or to creating a group.
 */
package com.selvono.im.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvono.R;
import com.selvono.im.activity.AddressBookActivity;
import com.selvono.im.activity.DiscussionGroupListActivity;
import com.selvono.im.activity.SysMsgActivity;
import com.selvono.im.adapter.NoticeListAdapter;
import com.selvono.im.adapter.RecentContactAdapter;
import com.selvono.im.entity.Notice;
import com.selvono.im.entity.User;
import com.selvono.im.manager.IMMsgCenter;
import com.selvono.im.manager.MessageHistoryManager;
import com.selvono.im.manager.NoticeManager;
import com.selvono.im.manager.UserManager;
import com.selvono.im.util.IMPubConstant;
import com.selvono.im.util.ListViewRefresher;
import com.selvono.im.util.Util;
import com.selvono.utils.LogUtil;
import com.selvono.im.widget.ActionBar;
import com.selvono.widget.ClearEditText;
import com.selvono.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class KimFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {
	private ActionBar actionBar;
	Context context;
	List<Notice> noticeList = new ArrayList<Notice>();
	NoticeListAdapter kimAdapter;
	TextView sysMsgCountView;
	Notice latestNotice ; 

	private ClearEditText searchEditText;

	private ListView contactListView;
	private BroadcastReceiver messageReceiver = new NoticeBroadcastReceiver(this);
	private TextWatcher searchTextWatcher = new SearchTextWatcher(this);

	ListView searchResultListView;

	ImageView clearSearchButton;

	// Shows the result list only while there is search text
	static void showSearchResults(KimFragment fragment, String text) {
		if (text.length() == 0) {
			fragment.searchResultListView.setVisibility(View.GONE);
		} else {
			fragment.searchResultListView.setVisibility(View.VISIBLE);
		}
		// The search is run and a new adapter and click listener are bound even when the text is
		// empty and the list is hidden.
		List<JSONObject> results = MessageHistoryManager.getInstance(fragment.context).searchMessages(text);
		RecentContactAdapter resultAdapter = new RecentContactAdapter(fragment.context, results);
		fragment.searchResultListView.setAdapter(resultAdapter);
		fragment.searchResultListView.setOnItemClickListener(new ConversationItemClickListener(fragment, resultAdapter));
	}

	/**
	 * Builds a group name from the current user's name followed by every chosen user's name, comma
	 * separated, shows a loading dialog and asks IMMsgCenter to create the group.
	 */
	final void createGroupFromUsers(List<String> users) {
		StringBuffer sb = new StringBuffer();
		sb.append(IMMsgCenter.userName);

		UserManager mgr = UserManager.getInstance(context);
		for (String userId : users) {
			User user = mgr.getUserById(userId);
			sb.append("," + user.getName());
		}

		String groupName = sb.toString();
		// Longer groups keep only the first three members, e.g. four ids give "me,A,B,C" plus a
		// fixed suffix instead of naming the fourth.
		if (users.size() > 3) {
			groupName = IMMsgCenter.userName + "," + mgr.getUserById(users.get(0)).getName() + "," + mgr.getUserById(users.get(1)).getName()
					+ "," + mgr.getUserById(users.get(2)).getName() + "...等";
		}

		// The dialog is handed to GroupCreateCallback together with this fragment for use when
		// creation finishes.
		LoadingDialog dialog = LoadingDialog.show(context, null, false);
		dialog.show();

		List<User> userList = new ArrayList<User>();
		for (String userId : users) {
			userList.add(UserManager.getInstance(context).getUserById(userId));
		}
		IMMsgCenter.createGroup(context, groupName, userList, new GroupCreateCallback(this,dialog));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		context = getActivity();
		actionBar = ((ActionBar) getActivity().findViewById(R.id.action_layout));
		actionBar.setLeftGongOrVisibility(View.VISIBLE);
		actionBar.setTitle(R.string.kim_contact_tip);

		sysMsgCountView = (TextView) getActivity().findViewById(R.id.sys_msg_count);
		sysMsgCountView.setVisibility(View.GONE);

		searchEditText = (ClearEditText) getActivity().findViewById(R.id.search);
		searchEditText.addTextChangedListener(searchTextWatcher);
		searchEditText.setOnClickListener(this);

		getActivity().findViewById(R.id.add_contact).setOnClickListener(this);
		getActivity().findViewById(R.id.add_group).setOnClickListener(this);
		getActivity().findViewById(R.id.add_disgroup).setOnClickListener(this);
		getActivity().findViewById(R.id.organizationChat).setOnClickListener(this);

		contactListView = (ListView) getActivity().findViewById(R.id.contacts);

		clearSearchButton = (ImageView) getActivity().findViewById(R.id.clear_search);
		clearSearchButton.setOnClickListener(this);

		searchResultListView = (ListView) getActivity().findViewById(R.id.search_result);

		noticeList = NoticeManager.getInstance(context).getNotices();
		
		// Only the first notice of type -1 is taken; its count drives the badge and it becomes
		// latestNotice.
		for (Notice notice : noticeList) {
			if (notice.type != -1)
				continue;
			
			if(notice.msgCount>0){
				
				sysMsgCountView.setVisibility(View.VISIBLE);
			}else{
				sysMsgCountView.setVisibility(View.GONE);
			}
			
			sysMsgCountView.setText("" + notice.msgCount);
			latestNotice = notice;
			// Removing inside a for-each is only allowed because the loop breaks right after;
			// continuing would throw ConcurrentModificationException.
			noticeList.remove(notice);
			break;
		}
		
		
		int size = (noticeList != null ? noticeList.size() : 0);

		kimAdapter = new NoticeListAdapter(context, noticeList, contactListView);
		contactListView.setAdapter(kimAdapter);
		// The adapter receives the list after the type -1 notice has been removed, so that notice
		// never appears as a row.
		ListViewRefresher.attach(contactListView);

		kimAdapter.setActionListener(new NoticeActionHandler(this));
		IntentFilter filter = new IntentFilter();
		filter.addAction(IMPubConstant.ACTION_EXIT);
		filter.addAction(IMPubConstant.ACTION_UPDATE_USERS);
		filter.addAction(IMPubConstant.ACTION_FRIEND_NOTICE);
		filter.addAction(IMPubConstant.ACTION_UPDATE_GROUPS);
		filter.addAction(IMPubConstant.ACTION_UPDATE_NOTICE);
		filter.addAction(IMPubConstant.ACTION_SAVE_DRAFT);
		filter.addAction(IMPubConstant.ACTION_USER_STATE);
		filter.addAction(IMPubConstant.ACTION_TO_TOP);
		filter.addAction(IMPubConstant.ACTION_DELETE_HISTORY_MESSAGE);
		filter.addAction(IMPubConstant.ACTION_FOREGROUND_WITHDRAW_MESSAGE_KIM);
		filter.addAction(IMPubConstant.ACTION_BACKGROUND_WITHDRAW_MESSAGE_KIM);
		filter.addAction(IMPubConstant.ACTION_DELETE_GROUP_NOTICE_HISTORY);
		filter.addAction(IMPubConstant.ACTION_DELETE_MESSAGE_IN_HISTORY_KIM);

		// Registered on the activity, so onDestroy must unregister it on the same activity.
		getActivity().registerReceiver(messageReceiver, filter);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK; cancelled results and results without a "users" list are
		// ignored.
		if (-1 == resultCode) {
			List<String> users = data.getStringArrayListExtra("users");
			if (users == null) {
				return;
			}
			// One chosen user opens a confirmation dialog whose positive button hands the list to
			// ConfirmDeleteClickListener; two or more start group creation.
			if (users.size() == 1) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(context).setTitle(R.string.tip).setMessage(R.string.delete_history).setNegativeButton(
						R.string.cancel, null).setPositiveButton(R.string.sure, new ConfirmDeleteClickListener(this,users));
				dialog.show();
			} else {
				createGroupFromUsers(users);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (R.id.search == v.getId()) {
			// The cursor stays hidden until the search box is tapped, and onResume hides it again.
			searchEditText.setCursorVisible(true);
		} else if (R.id.clear_search == v.getId()) {
			clearSearchButton.setVisibility(View.GONE);
		} else if (R.id.add_contact == v.getId()) {
			Intent intent = new Intent(getActivity(), AddressBookActivity.class);
			intent.putExtra("isFromKIM", true);
			startActivity(intent);
		} else if (R.id.add_group == v.getId()) {
			Intent intent = new Intent(getActivity(), DiscussionGroupListActivity.class);
			intent.putExtra("type", 2);
			startActivity(intent);
		} else if (R.id.add_disgroup == v.getId()) {
			Intent intent = new Intent(getActivity(), DiscussionGroupListActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
		} else if (R.id.organizationChat == v.getId()) {
			sysMsgCountView.setVisibility(View.GONE);
			
			// Before opening system messages, the stored notice's count is reset to zero and
			// cached, matching the badge hidden just above.
			if(latestNotice != null)
			{
				latestNotice.msgCount = 0;
				NoticeManager.getInstance(context) ;
				NoticeManager.cacheNotice(latestNotice);
			}
			
			startActivity(new Intent(context,SysMsgActivity.class));
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_kim, container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(messageReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		IMMsgCenter.initMainContext(context);
		Util.cancelChatMsgNotify(getActivity());
		// Redraws rows in case notices changed while the fragment was paused and jumps back to the
		// first row.
		kimAdapter.notifyDataSetChanged();
		contactListView.setSelection(0);
		searchEditText.setCursorVisible(false);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = false;
		// The outer catch turns any failure into a consumed event so a broken gesture is not
		// passed on.
		try {
			if (MotionEvent.ACTION_DOWN == event.getAction()) {
				// Hiding the keyboard is wrapped separately because getCurrentFocus() can return
				// null; that failure is logged and the swipe checks still run.
				try {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception e) {
					LogUtil.exception(e);
				}
				// A press is swallowed while a row is animating, and when a row is open it closes
				// that row instead of reaching the list.
				if (kimAdapter.isAnimating()) {
					result = true;
				} else if (kimAdapter.isOpened()) {
					kimAdapter.closeItem(kimAdapter.getSwipedId());
					result = true;
				}
			} else if (MotionEvent.ACTION_MOVE == event.getAction()) {
				// While a row stays open, move events are consumed so the list does not scroll
				// under it.
				if (kimAdapter.isOpened()) {
					result = true;
				}
			}
		} catch (Exception e) {
			LogUtil.exception(e);
			result = true;
		}
		return result;
	}
}
