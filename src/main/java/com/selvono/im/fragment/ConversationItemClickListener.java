/*
 * Opens a chat screen for a tapped row of the recent-contact list. The adapter's JSON entry for
 * that position supplies the conversation id and type, which go to ChatActivity as extras.
 */
package com.selvono.im.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selvono.im.activity.ChatActivity;
import com.selvono.im.adapter.RecentContactAdapter;

import org.json.JSONObject;

final class ConversationItemClickListener implements AdapterView.OnItemClickListener {

	private final RecentContactAdapter adapter;
	final KimFragment fragment;
	ConversationItemClickListener(KimFragment fragment, RecentContactAdapter contactAdapter) {
		this.fragment = fragment;
		adapter = contactAdapter;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject contactJsonObj = adapter.getContact(position);
		// type 会话类型 0个人 1讨论组
		int type = contactJsonObj.optInt("type", 0);
		// A missing id becomes an empty string and a missing type becomes 0, so ChatActivity
		// always receives both extras.
		String nameS = contactJsonObj.optString("id", "");
		Intent intent = new Intent(fragment.context, ChatActivity.class);
		intent.putExtra("id", nameS);
		intent.putExtra("type", type);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		fragment.startActivity(intent);
	}
}
