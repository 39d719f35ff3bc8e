package com.selvono.im.activity;

import android.view.View;
import android.widget.AdapterView;

import com.selvono.im.adapter.ChooseMembersAdapter.ContactItem;

final class ChooseMembersItemClickListener implements AdapterView.OnItemClickListener
{

	final ChooseMembersActivity activity;

	ChooseMembersItemClickListener(final ChooseMembersActivity choosememberactivity)
	{
		this.activity = choosememberactivity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> adapterview, final View view, final int i, final long l)
	{
		ContactItem item = ((ContactItem) adapterview.getItemAtPosition(i));
		// Set on every click, including one that unchecks the item.
		this.activity.actionTitle = item.user.getName();
		this.activity.actionHint = item.user.id;
		// In this branch at most one item stays checked: all others are cleared, and selectedUsers
		// holds just this user or nothing.
		if (this.activity.multipleChoice)
		{
			// 单选
			for (ContactItem contactItem : this.activity.contactItems)
			{
				if (contactItem != item)
				{
					contactItem.isCheck = false;
				}
			}
			item.isCheck = !item.isCheck;
			if (item.isCheck)
			{
				this.activity.selectedUsers.clear();
				this.activity.selectedUsers.add(item.user);
			}
			else
			{
				this.activity.selectedUsers.clear();
			}
			this.activity.adapter.notifyDataSetChanged();
		}
		else
		{
			// Removal finds the user through User equality and removes the first equal entry.
			item.isCheck = !item.isCheck;
			if (item.isCheck)
			{
				this.activity.selectedUsers.add(item.user);
			}
			else
			{
				this.activity.selectedUsers.remove(item.user);
			}
		}
		// Passes the clicked row id.
		this.activity.refreshItemView(this.activity.memberListView, l);
	}
}
