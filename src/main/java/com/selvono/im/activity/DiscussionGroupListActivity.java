/*
 * Lists chat groups of one type, taken from the "type" extra (default 1). It shows the locally
 * cached groups from GroupManager first, then asks the server for the group list through
 * GroupListCallback. A broadcast receiver for group-update and exit-group actions is registered in
 * onCreate and unregistered in onDestroy. Typing in the search box fills a separate result list
 * through searchGroups. A person-picker result arriving in onActivityResult leads to
 * createDiscussionGroup, which builds a name and calls IMMsgCenter.createGroup.
 */
package com.selvono.im.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.selvono.R;
import com.selvono.im.adapter.GroupAdapter;
import com.selvono.im.entity.Group;
import com.selvono.im.entity.User;
import com.selvono.im.manager.GroupManager;
import com.selvono.im.manager.IMMsgCenter;
import com.selvono.im.manager.UserManager;
import com.selvono.im.other.IMBaseActivity;
import com.selvono.im.util.IMPubConstant;
import com.selvono.utils.LogUtil;
import com.selvono.im.widget.ActionBar;
import com.selvono.widget.ClearEditText;
import com.selvono.widget.LoadingDialog;
import com.selvono.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群组列表的界面
 */
public class DiscussionGroupListActivity extends IMBaseActivity implements View.OnClickListener {
	List<Group> groups;
	GroupAdapter groupAdapter;
	private ListView groupListView;
	/** 搜索的编辑框 */
	private ClearEditText searchEditText;
	/** 清除按钮 */
	private ImageView clearButton;
	/** 搜索结果的列表 */
	ListView searchResultView;
	/** 等待的进度条 */
	ProgressView progressView;
	/** 群组类型 */
	int type;
	/**
	 * Set to true only through markRefreshed.
	 */
	boolean refreshed;
	
	/**
	 * Built with this activity at field initialisation, so the same instance is registered and
	 * unregistered.
	 */
	private BroadcastReceiver receiver = new GroupListUpdateReceiver(this);
	
	/**
	 * 按名称搜索群组, 并显示搜索结果
	 */
	static void searchGroups(DiscussionGroupListActivity activity, String keyword) {
		// An empty keyword hides the result list, but the loop below still runs; contains("") is
		// true, so every group would match.
		if (keyword.length() == 0) {
			activity.searchResultView.setVisibility(View.GONE);
		} else {
			activity.searchResultView.setVisibility(View.VISIBLE);
		}
		List<Group> result = new ArrayList<Group>();
		for (Group group : activity.groups) {
			// Lower-cased substring match on the group name.
			if (group.name.toLowerCase().contains(keyword)) {
				result.add(group);
			}
		}
		// A fresh adapter and click listener are attached on every call, built over this call's
		// result list.
		activity.searchResultView.setAdapter(new GroupAdapter(activity.context, result, activity.type));
		activity.searchResultView.setOnItemClickListener(new GroupListItemClickListener(activity));
	}
	
	/**
	 * 根据一组人员ID创建讨论组
	 * @param users 人员ID列表
	 */
	final void createDiscussionGroup(List<String> users) {
		// The name starts with the current user's name, followed by each member's name, comma
		// separated. For example, with users A and B it becomes "Me,A,B".
		StringBuffer sb = new StringBuffer();
		//自动生成群组名称
		sb.append(IMMsgCenter.userName);
		//拼接其他群组成员名称
		UserManager um = UserManager.getInstance(context);
		for(String id : users){
			sb.append("," + um.getUserById(id).getName());
		}
		
		String temp = sb.toString();
		// With more than three users, only the first three are named. For example, 5 users give
		// "Me,A,B,C...等".
		if(users.size() > 3){
			temp = IMMsgCenter.userName + "," +
					um.getUserById(users.get(0)).getName() + "," +
					um.getUserById(users.get(1)).getName() + "," + 
					um.getUserById(users.get(2)).getName() + "...等";
		}
		// The dialog is handed to GroupCreateCallback along with this activity.
		LoadingDialog loading = LoadingDialog.show(context, null, false);
		loading.show();
		List<User> uList = new ArrayList<User>();
		for(String id : users){
			uList.add(UserManager.getInstance(context).getUserById(id));
		}
		IMMsgCenter.createGroup(context, temp.toString(), uList, new GroupCreateCallback(this, loading));
	}
	
	static void markRefreshed(DiscussionGroupListActivity activity) {
		activity.refreshed = true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (RESULT_OK == resultCode)
		{
			// A result without a "users" list returns before the super call.
			List<String> users = data.getStringArrayListExtra("users");
			if(users == null){
				return;
			}
			
			// Exactly one picked person asks for confirmation first, and the dialog's listener
			// gets the list. Any other size, including zero, creates the group at once; zero gives
			// a name of just the current user.
			if(users.size() == 1){
				//只选择了一个人时先弹出提示
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(R.string.tip);
				builder.setMessage(R.string.discussion_widget_create);
				builder.setNegativeButton(R.string.cancel, null);
				builder.setPositiveButton(R.string.comfirm, new GroupExitConfirmListener(this, users));
				builder.show();
			}else{
				createDiscussionGroup(users);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v)
	{
		// Tapping the search field shows its cursor and the clear icon; tapping the clear icon
		// hides the icon again.
		if (R.id.filter_edit == v.getId()) {
			searchEditText.setCursorVisible(true);
			clearButton.setVisibility(View.VISIBLE);
		} else if (R.id.seach_clear == v.getId()) {
			clearButton.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_list);
		type = getIntent().getIntExtra("type", 1);
		
		groupListView = (ListView) findViewById(R.id.grouplist);
		ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
		// Type 1 gets a text action that searches for groups. Every other type gets an add-member
		// image whose listener is AddressBookClickListener.
		if(type == 1){
			actionBar.setTitle(R.string.im_tab_workgroup);
			actionBar.setRightTxt("查找群组");
			actionBar.setRightListenner(new GroupSearchClickListener(this));
		}else{
			actionBar.setTitle(R.string.im_myemp);
			actionBar.setRightImage(R.drawable.mgs_button_add_member);
			actionBar.setRightListenner(new AddressBookClickListener(this));
		}
		searchEditText = (ClearEditText) findViewById(R.id.filter_edit);
		searchEditText.setOnClickListener(this);
		searchEditText.addTextChangedListener(new GroupSearchTextWatcher(this));
		clearButton = (ImageView) findViewById(R.id.seach_clear);
		clearButton.setOnClickListener(this);
		
		searchResultView = (ListView) findViewById(2131427771);
		progressView = (ProgressView) findViewById(R.id.pv_progress);
		
		// The adapter works on this activity's own list, filled from the cache, and searchGroups
		// also filters this list.
		groups = new ArrayList<Group>();
		groups.addAll(GroupManager.getInstance(context).getGroupsByType(type));
		groupAdapter = new GroupAdapter(context, groups, type);
		groupListView.setAdapter(groupAdapter);
		groupListView.setOnItemClickListener(new DiscussionGroupItemClickListener(this));
		
		//注册群组更新的广播
		IntentFilter filter = new IntentFilter();
		filter.addAction(IMPubConstant.ACTION_UPDATE_GROUPS);
		//接收退群的广播
		filter.addAction(IMPubConstant.ACTION_EXIT_GROUP);
		registerReceiver(receiver, filter);
		
		progressView.show();
		// Flags are sent as the strings "0", "0" and "1", with the group type as a number. A
		// JSONException is only logged, and the request is sent anyway.
		JSONObject param = new JSONObject();
		try {
			param.put("tip", "0");
			param.put("emp_tip", "0");
			param.put("active", "1");
			param.put("type_status", type);
		} catch (JSONException e) {
			LogUtil.exception(e);
		}
		IMMsgCenter.requst(context, "/api/v1/chat_group/group_list", param, new GroupListCallback(this));
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(receiver);
	}
}
