/*
 * Receives the server's answer to a group agree or refuse request sent by GroupAgreeClickListener,
 * and reaches the tapped message, the flag and the NoticeAdapter through that listener. On success
 * the message is marked with the choice, saved to message history and the list redrawn. On error
 * the error JSON is shown as a toast. Both paths close the loading dialog the click opened.
 */
package com.selvono.im.adapter;

import android.widget.Toast;

import com.selvono.im.entity.Group;
import com.selvono.im.manager.GroupManager;
import com.selvono.im.manager.MessageHistoryManager;
import com.selvono.msgsync.ResultCallback;
import com.selvono.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class GroupAgreeCallback implements ResultCallback {
	final GroupAgreeClickListener parent;
	private final String groupId;
	private final String groupName;

	GroupAgreeCallback(GroupAgreeClickListener clickListener, String groupId,
			String groupName) {
		this.parent = clickListener;
		this.groupId = groupId;
		this.groupName = groupName;
	}

	@Override
	public final void onSuccess(JSONObject result) {

		try {
			// A put failure is only logged, so the message is still saved, just without the agree
			// key.
			parent.message.content.put("agree", parent.agree);
		} catch (JSONException e1) {
			LogUtil.exception(e1);
		}
		MessageHistoryManager.getInstance(parent.adapter.context).addMessage(
				parent.message);

		parent.adapter.notifyDataSetChanged();

		// The group is cached only on success of an agree, with the group id and name read when the
		// button was tapped.
		if (parent.agree) {
			GroupManager.getInstance(parent.adapter.context).cacheGroup(
					new Group(groupId, groupName, 2));
		}
		parent.adapter.progressDialog.dismiss();
	}

	@Override
	public final void onError(JSONObject error) {
		parent.adapter.progressDialog.dismiss();
		Toast.makeText(parent.adapter.context, error.toString(),
				Toast.LENGTH_SHORT).show();
	}
}
