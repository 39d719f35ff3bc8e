/*
 * Handles the remove icon in a saved-account row. It looks up that row's user, passes the name to
 * presenter.cacheUser, clears the form if it shows that account and closes the drop-down.
 */
package com.selvono.app.login.view;

import com.selvono.adapter.base.ItemClickCallback;
import com.selvono.app.login.bean.LoginUser;

final class RemoveUserListener implements ItemClickCallback {
	RemoveUserListener(LoginActivity activity) {
		this.activity = activity;
	}

	final LoginActivity activity;

	@Override
	public final void onItemClick(Integer result) {
		String userName = ((LoginUser) activity.userList.get(result
				.intValue())).getUserName();
		activity.presenter.cacheUser(userName);
		// Compared case-insensitively with the typed phone.
		if (userName.equalsIgnoreCase(activity.phoneEdit.getText()
				.toString())) {
			activity.fillAccount("", "", false);
		}
		if ((activity.userPopup != null) && (activity.userPopup.isShowing()))
			activity.userPopup.dismiss();
	}
}
