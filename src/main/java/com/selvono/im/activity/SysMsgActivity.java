package com.selvono.im.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.selvono.im.adapter.NoticeAdapter;
import com.selvono.im.entity.IMMessage;
import com.selvono.im.manager.MessageHistoryManager;
import com.selvono.im.other.IMBaseActivity;
import com.selvono.im.util.IMPubConstant;
import com.selvono.im.widget.ActionBar;

import java.util.List;

public class SysMsgActivity extends IMBaseActivity implements View.OnClickListener {

	private ListView messageListView;
	List<IMMessage> messages;
	NoticeAdapter messageAdapter;
	ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903143);

		messageListView = (ListView) findViewById(2131427830);
		// Passes Long.MAX_VALUE as the time bound and 20 as the count for "kingnode".
		messages = MessageHistoryManager.getInstance(context)
				.getRecentMessages("kingnode", Long.MAX_VALUE, 20);
		messageAdapter = new NoticeAdapter(context, messages);
		messageListView.setAdapter(messageAdapter);
		actionBar = (ActionBar) findViewById(2131427724);
		actionBar.setTitle("系统消息");
		// The clear label only appears when there are messages, but the right listener is attached
		// either way.
		if (messages.size() > 0) {
			actionBar.setRightTxt("清空");
		} else {
			actionBar.setRightTxt("");
		}

		actionBar.setRightListenner(new SysMsgClearClickListener(this));

		// 监听新消息
		IntentFilter newMessageFilter = new IntentFilter();
		newMessageFilter.addAction(IMPubConstant.ACTION_NEW_MESSAGE);
		// Registered here and unregistered in onDestroy. The two calls must stay paired, because
		// unregistering a receiver that was never registered throws IllegalArgumentException.
		registerReceiver(newMessageReceiver, newMessageFilter);
	}

	private BroadcastReceiver newMessageReceiver = new SysMsgReceiver(this);

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(newMessageReceiver);
	}

}
