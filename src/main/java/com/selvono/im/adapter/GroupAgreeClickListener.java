/*
 * Sends an agree or refuse for the group named in a notice message when its button is tapped,
 * after showing a loading dialog. The dialog is stored on the adapter so GroupAgreeCallback can
 * dismiss it when the reply arrives.
 */
package com.selvono.im.adapter;

import android.view.View;

import com.selvono.im.entity.IMMessage;
import com.selvono.im.manager.IMMsgCenter;
import com.selvono.widget.LoadingDialog;

final class GroupAgreeClickListener implements View.OnClickListener {
	boolean agree;
	IMMessage message;
	final NoticeAdapter adapter;

	public GroupAgreeClickListener(NoticeAdapter adapter, IMMessage message,
			boolean agree) {
		this.adapter = adapter;
		this.message = message;
		this.agree = agree;
	}

	@Override
	public final void onClick(View view) {
		adapter.progressDialog = LoadingDialog.show(adapter.context, null,
				false);
		adapter.progressDialog.setMessage("Loading...");
		adapter.progressDialog.show();
		// Missing keys in the message content become empty strings rather than failing.
		String groupId = message.content.optString("groupId", "");
		String groupName = message.content.optString("groupName", "");
		String adminId = message.content.optString("id", "");
		String adminName = message.content.optString("name", "");
		IMMsgCenter.groupAgreeOrRefuse(adapter.context, groupId, groupName,
				adminId, adminName, agree, new GroupAgreeCallback(this,
						groupId, groupName));
	}
}
