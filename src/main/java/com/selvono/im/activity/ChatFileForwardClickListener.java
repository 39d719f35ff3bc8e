package com.selvono.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selvono.im.entity.ChatFileItem;

import java.util.ArrayList;

final class ChatFileForwardClickListener implements View.OnClickListener
{

	final ChatFileActivity activity;

	ChatFileForwardClickListener(final ChatFileActivity chatfileactivity)
	{
		this.activity = chatfileactivity;
	}

	@Override
	public final void onClick(final View view)
	{
		Bundle data = new Bundle();
		// Paths are collected before the view id is checked, so every selected item must have a
		// non-null file.
		ArrayList<String> paths = new ArrayList<String>();
		for (ChatFileItem item : this.activity.selectedItems)
		{
			paths.add(item.getFile().getAbsolutePath());
		}
		data.putStringArrayList("paths", paths);
		switch (view.getId())
		{
			case 2131428076 :
			{
				Intent intent = new Intent(this.activity.activityContext, AddressBookActivity.class);
				intent.putExtras(data);
				// CLEAR_TOP finishes any activities above an existing instance of the target. This
				// screen then finishes itself.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.activity.startActivity(intent);
				this.activity.finish();
				break;
			}
			case 2131428077 :
			{
				Intent intent = new Intent(this.activity.activityContext, DiscussionGroupListActivity.class);
				// Only the group list target receives the "type" value.
				data.putInt("type", 1);
				intent.putExtras(data);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.activity.startActivity(intent);
				this.activity.finish();
				break;
			}
		}
		// The popup is dismissed on every click, including ids that match neither case.
		if (this.activity.popup != null && this.activity.popup.isShowing())
		{
			this.activity.popup.dismiss();
		}

	}
}
