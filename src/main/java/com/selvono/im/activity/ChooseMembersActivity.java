/*
 * Lets the user pick members of a group from a list and submit a group update. Members come from
 * the MemoryCache entry "group_members", or from IMMsgCenter.getGroupMembers when that entry is
 * null or the type is "ChooseLockMembers". Each shown member becomes a ContactItem that starts
 * unchecked. Item clicks and the confirm button are handled by listener classes that receive this
 * activity.
 */
package com.selvono.im.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.selvono.R;
import com.selvono.app.other.BaseFragmentActivity;
import com.selvono.data.MemoryCache;
import com.selvono.im.adapter.ChooseMembersAdapter;
import com.selvono.im.adapter.ChooseMembersAdapter.ContactItem;
import com.selvono.im.entity.User;
import com.selvono.im.manager.IMMsgCenter;
import com.selvono.msgsync.SyncCenter;
import com.selvono.im.widget.ActionBar;
import com.selvono.widget.LoadingDialog;
import com.selvono.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择多个用户
 */
public class ChooseMembersActivity extends BaseFragmentActivity {

	ListView memberListView;

	private ProgressView progressView;

	ChooseMembersAdapter adapter;

	/**
	 * currentUserId and currentUserName are set only on the cached path, when the logged-in user
	 * appears in the list.
	 */
	String actionTitle, actionHint, chooseType,groupId,currentUserId,currentUserName;
	
	List<User> groupMembers;
	List<ContactItem> contactItems = new ArrayList<ChooseMembersAdapter.ContactItem>();
	List<User> selectedUsers = new ArrayList<User>(); // 选择用户后确定的用户

	/**
	 * Overwritten in onCreate from the "isMultipleChoice" extra, which also defaults to true.
	 */
	boolean multipleChoice = true;

	/**
	 * 刷新列表中指定位置的条目视图
	 */
	void refreshItemView(ListView listView, long position) {
		if (listView != null) {
			// getChildAt indexes visible rows only, so the position is shifted by the first
			// visible one; position 12 with row 10 at the top gives child 2. An off-screen row
			// gives null, which is passed to the adapter as is.
			View itemView = listView.getChildAt((int) position - listView.getFirstVisiblePosition());
			adapter.updateCheckState((int) position, itemView);
		}
	}

	/**
	 * 显示加载框并提交群信息修改
	 */
	void updateGroupInfo(String groupId, String updateType, String content, String userIds, String userNames) {
		// Shown before the request; ChooseMembersResultCallback receives it.
		LoadingDialog dialog = LoadingDialog.show(activityContext, null, true);
		dialog.show();
		IMMsgCenter.fixGroupUpdate(activityContext, groupId, updateType, content, userIds, userNames,
				new ChooseMembersResultCallback(this, dialog));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_choose_member);
		chooseType = getIntent().getStringExtra("type");
		multipleChoice = getIntent().getBooleanExtra("isMultipleChoice", true);
		groupId=getIntent().getStringExtra("group_id");
		ActionBar actionBar = (ActionBar) findViewById(R.id.choose_member_actionbar);
		actionBar
				.setTitle("选择人员");
		actionBar.setRightTxt("确定");
		actionBar.setRightListenner(new ChooseMembersConfirmListener(this));
		actionBar.setLeftGongOrVisibility(0);
		progressView = (ProgressView) findViewById(R.id.progress);
		memberListView = (ListView) findViewById(R.id.lv_member);
		MemoryCache.getInstance();
		groupMembers = (List<User>) MemoryCache.get("group_members");
		// Lock-member selection always fetches fresh members; the loading dialog goes to
		// ChooseMembersLoadCallback.
		if (null == groupMembers || "ChooseLockMembers".equals(chooseType)) {
			LoadingDialog dialog = LoadingDialog.show(activityContext, null, true);
			dialog.show();
			IMMsgCenter.getGroupMembers(activityContext,
					getIntent().getStringExtra("group_id"),
					new ChooseMembersLoadCallback(this, dialog));
		} else {
			for (User user : groupMembers) {
				// Records the logged-in user's id and name while scanning.
				if (user.id.equals(SyncCenter.getInstance(activityContext).getLoginName())) {
					currentUserId=user.id;
					currentUserName=user.getName();
				}
				// Entries with id "remove" or "add" and the logged-in user are left out of the
				// selectable list.
				if (!user.id.equals("remove") && !user.id.equals("add") && !user.id.equals(SyncCenter.getInstance(activityContext).getLoginName()))
				contactItems.add(new ContactItem(user,false));
			}
		}
		
		adapter = new ChooseMembersAdapter(activityContext, contactItems);
		memberListView.setAdapter(adapter);
		memberListView
				.setOnItemClickListener(new ChooseMembersItemClickListener(this));
	}
}
