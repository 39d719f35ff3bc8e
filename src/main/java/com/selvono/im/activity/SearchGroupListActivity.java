package com.selvono.im.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.selvono.im.adapter.GroupAdapter;
import com.selvono.im.entity.Group;
import com.selvono.im.manager.IMMsgCenter;
import com.selvono.im.other.IMBaseActivity;
import com.selvono.im.widget.ActionBar;
import com.selvono.widget.ClearEditText;
import com.selvono.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查找群组
 */
public class SearchGroupListActivity extends IMBaseActivity implements
		View.OnClickListener {

	/**
	 * Passed in through the "groups" intent extra; null if the extra is absent.
	 */
	List<Group> groups;
	// 顶部搜索栏
	private ClearEditText searchInput;
	private ImageView clearIcon;
	ListView resultListView;
	GroupAdapter searchAdapter;
	ListView groupListView;
	ProgressView loadingView;

	List<Group> allGroups = new ArrayList<Group>();

	// 按关键字过滤已加载的群组，关键字为空时隐藏结果列表
	void filterGroups(String keyword) {
		// An empty keyword hides the result list, but filtering still runs. Every name contains
		// "", so the hidden list holds all loaded groups.
		if (keyword.length() == 0) {
			resultListView.setVisibility(View.GONE);
		} else {
			resultListView.setVisibility(View.VISIBLE);
		}
		List<Group> list = new ArrayList<Group>();
		for (Group group : allGroups) {
			// Matching is a lower-cased substring test, so each group name must be non-null.
			if (group.name.toLowerCase().contains(keyword)) {
				list.add(group);
			}
		}
		resultListView.setAdapter(new GroupAdapter(context, list, 1));
	}

	@Override
	public void onClick(View v) {
		// Tapping the search field shows the cursor and the clear icon. Tapping the icon only
		// hides the icon.
		if (2131427768 == v.getId()) {
			searchInput.setCursorVisible(true);
			clearIcon.setVisibility(View.VISIBLE);
		} else if (2131427770 == v.getId()) {
			clearIcon.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903142);

		ActionBar actionBar = (ActionBar) findViewById(2131427724);
		actionBar.setTitle("查找群组");

		groups = (List<Group>) this.getIntent().getSerializableExtra("groups");

		groupListView = (ListView) findViewById(2131427769);

		// 搜索框
		searchInput = (ClearEditText) findViewById(2131427768);
		searchInput.setOnClickListener(this);
		searchInput.addTextChangedListener(new SearchGroupTextWatcher(this));
		clearIcon = (ImageView) findViewById(2131427770);
		clearIcon.setOnClickListener(this);

		resultListView = (ListView) findViewById(2131427771);

		loadingView = (ProgressView) findViewById(2131427772);
		loadingView.show();

		JSONObject params = new JSONObject();
		try {
			// An empty name key with page 1 of size 10000 asks for up to 10000 groups in one
			// response. Groups beyond that are not fetched.
			params.put("groupNameKey", "");
			params.put("pageSize", 10000);
			params.put("pageNum", 1);
			params.put("type_status", 1);
			params.put("status", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		IMMsgCenter
				.requst(context, "/api/v1/chat_group/fixGroup_search", params, new SearchGroupCallback(SearchGroupListActivity.this));

	}

}
