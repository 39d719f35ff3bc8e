package com.selvono.im.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.selvono.im.adapter.ChooseMembersAdapter;
import com.selvono.im.entity.User;
import com.selvono.im.manager.IMMsgCenter;
import com.selvono.im.other.IMBaseActivity;
import com.selvono.im.widget.ActionBar;
import com.selvono.widget.LoadingDialog;
import com.selvono.widget.ProgressView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UnreadMembersActivity extends IMBaseActivity {
	private ListView memberListView;
	List<ChooseMembersAdapter.ContactItem> contactItems = new ArrayList<ChooseMembersAdapter.ContactItem>();
	ChooseMembersAdapter memberAdapter;
	private List<User> selectedUsers = new ArrayList<User>();
	private boolean singleChoice = true;
	List<String> nameList = new ArrayList<String>();
	List<String> idList = new ArrayList<String>();
	List<User> unreadUsers;
	List<User> readUsers;
	private ProgressView loadingView;
	List<String> remarkList = new ArrayList<String>();

	/**
	 * time must be epoch milliseconds as a decimal string. Null or non-numeric text throws. Output
	 * uses the default time zone, e.g. "0" gives "1970-01-01 00:00:00" under UTC.
	 */
	public static String formatTime(String time) {
		String strTime;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Long lTime = new Long(time);
		strTime = format.format(new Date(lTime));
		return strTime;
	}

	String targetId;
	String targetName;
	private String chatType;
	private String messageId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903144);
		chatType = getIntent().getStringExtra("type");
		messageId = getIntent().getStringExtra("id");
		ActionBar actionBarTop = (ActionBar) findViewById(2131427761);
		actionBarTop.setTitle("消息接收人列表");
		actionBarTop.setLeftGongOrVisibility(View.VISIBLE);
		loadingView = (ProgressView) findViewById(2131427764);
		memberListView = (ListView) findViewById(2131427763);
		leftButton = (Button) findViewById(2131427831);
		// The unread tab starts out marked in blue.
		leftButton.setTextColor(Color.BLUE);
		leftButton.setOnClickListener(new UnreadMembersUnreadTabListener(this));
		rightButton = (Button) findViewById(2131427833);
		rightButton.setOnClickListener(new UnreadMembersReadTabListener(this));
		final LoadingDialog dlg = LoadingDialog.show(context, null, true);
		dlg.show();
		// Reads the same "id" extra already stored in messageId.
		IMMsgCenter.findUnreadMembers(context,
				this.getIntent().getStringExtra("id"),
				new UnreadMembersLoadCallback(this, dlg));

		// The adapter wraps the contactItems and nameList instances, so loads must change those
		// lists in place.
		memberAdapter = new ChooseMembersAdapter(context, contactItems,
				nameList);

		memberListView.setAdapter(memberAdapter);

		memberListView.setOnItemClickListener(new UnreadMembersItemClickListener(this));
	}

	/**
	 * Assigned in onCreate and package-private so the tab listeners in this package can reach
	 * them.
	 */
	Button leftButton;
	Button rightButton;
}
