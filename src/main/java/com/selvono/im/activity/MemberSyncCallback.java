package com.selvono.im.activity;

import com.selvono.im.entity.User;
import com.selvono.im.manager.UserManager;
import com.selvono.msgsync.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class MemberSyncCallback implements ResultCallback
{

	final ChatActivity activity;

	MemberSyncCallback(final ChatActivity chatactivity)
	{
		this.activity = chatactivity;
	}

	@Override
	public final void onSuccess(final JSONObject jsonobject)
	{
		JSONArray array = jsonobject.optJSONArray("list");
		List list = new ArrayList();
		// A missing "list" gives zero members, and entries that are not objects are skipped.
		for (int i = 0; array != null && i < array.length(); i++)
		{
			JSONObject jsonobject1 = array.optJSONObject(i);
			if (jsonobject1 == null)
			{
				continue;
			}
			// The result is used without a null check, so getUserById must return a user for any
			// id, including "".
			User user = UserManager.getInstance(this.activity.context).getUserById(jsonobject1.optString("id", ""));
			user.setName(jsonobject1.optString("name", ""));
			user.imgUrl = jsonobject1.optString("imageAddress", "");
			UserManager.getInstance(this.activity.context).saveUser(user);
			list.add(user);
		}

		// count is the number of parsed entries. The title becomes the name plus the count, e.g.
		// "A(3)".
		this.activity.count = list.size();
		this.activity.bar.setTitle((new StringBuilder(String.valueOf(this.activity.mUser.getName()))).append("(").append(this.activity.count).append(")").toString());
	}

	@Override
	public final void onError(final JSONObject jsonobject)
	{}
}
