package com.selvono.im.activity;

import android.widget.Toast;

import com.selvono.im.adapter.ChooseMembersAdapter.ContactItem;
import com.selvono.im.entity.User;
import com.selvono.im.manager.UserManager;
import com.selvono.msgsync.ResultCallback;
import com.selvono.msgsync.SyncCenter;
import com.selvono.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class ChooseMembersLoadCallback implements ResultCallback
{

	final ChooseMembersActivity activity;
	private final LoadingDialog loadingDialog;

	ChooseMembersLoadCallback(final ChooseMembersActivity choosememberactivity, final LoadingDialog loadingdialog)
	{
		this.activity = choosememberactivity;
		this.loadingDialog = loadingdialog;
	}

	@Override
	public final void onSuccess(final JSONObject jsonobject)
	{
		// The dialog is dismissed first on both success and error.
		this.loadingDialog.dismiss();
		JSONArray array = jsonobject.optJSONArray("list");
		List list = new ArrayList();
		for (int i = 0; array != null && i < array.length(); i++)
		{
			JSONObject jsonobject1 = array.optJSONObject(i);
			if (jsonobject1 == null)
			{
				continue;
			}
			// getUserById must return a non-null user for every id, including "".
			User user = UserManager.getInstance(this.activity.activityContext).getUserById(jsonobject1.optString("id", ""));
			user.setName(jsonobject1.optString("name", ""));
			user.imgUrl = jsonobject1.optString("imageAddress", "");
			UserManager.getInstance(this.activity.activityContext).saveUser(user);
			list.add(user);
		}

		if ("ChooseLockMembers".equals(this.activity.chooseType))
		{
			// For lock-member selection, a "所有人" entry with an empty id is placed first. The
			// confirm step collapses the selection to it when chosen.
			list.add(0, new User("", "所有人", 1, ""));
		}
		// groupMembers is replaced, but contactItems is only appended to, so a repeated load adds
		// rows again.
		this.activity.groupMembers = new ArrayList<User>();
		this.activity.groupMembers.addAll(0, list);
		for (User user : this.activity.groupMembers)
		{
			// Every user id must be non-null. The logged-in user is recorded here but kept out of
			// the selectable rows, as are the ids "remove" and "add".
			if (user.id.equals(SyncCenter.getInstance(this.activity.activityContext).getLoginName()))
			{
				this.activity.currentUserId = user.id;
				this.activity.currentUserName = user.getName();
			}
			if (!user.id.equals("remove") && !user.id.equals("add") && !user.id.equals(SyncCenter.getInstance(this.activity.activityContext).getLoginName()))
			{
				this.activity.contactItems.add(new ContactItem(user, false));
			}
		}
		this.activity.adapter.notifyDataSetChanged();
	}

	@Override
	public final void onError(final JSONObject jsonobject)
	{
		this.loadingDialog.dismiss();
		// Shows the raw error JSON as the toast text.
		Toast.makeText(this.activity.activityContext, jsonobject.toString(), Toast.LENGTH_SHORT).show();
	}
}
