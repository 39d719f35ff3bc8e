package com.selvono.im.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.selvono.im.adapter.GroupAdapter;
import com.selvono.im.entity.Group;
import com.selvono.im.manager.IMMsgCenter;
import com.selvono.utils.LogUtil;
import com.selvono.im.widget.ActionBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectGroupActivity extends Activity {

	Context context;
	List<Group> groups = new ArrayList<Group>();
	GroupAdapter groupAdapter;

	private ListView groupListView;
	private ActionBar actionBar;

	/**
	 * Field initializers run before onCreate, so the listener already exists when it is attached
	 * to the action bar.
	 */
	private View.OnClickListener leftClickListener = new SelectGroupCloseListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903202);
		context = this;
		groupListView = (ListView) findViewById(2131428045);
		actionBar = (ActionBar) findViewById(2131428044);
		actionBar.setTitle("选择群组");
		actionBar.setLeftListenner(leftClickListener);

		JSONObject params = new JSONObject();
		try {
			// These three flags go as strings, while type_status goes as a number.
			params.put("tip", "0");
			params.put("emp_tip", "0");
			params.put("active", "1");
			params.put("type_status", 2);
		} catch (JSONException e) {
			LogUtil.exception(e);
		}
		IMMsgCenter.requst(context, "/api/v1/chat_group/group_list", params, new SelectGroupCallback(this));

		// The adapter wraps the current groups list instance. Filling that list and notifying
		// updates the view; assigning a new list to the field would not.
		groupAdapter = new GroupAdapter(context, groups, 2);
		groupListView.setAdapter(groupAdapter);
		groupListView.setOnItemClickListener(new SelectGroupItemClickListener(this));
	}

}
