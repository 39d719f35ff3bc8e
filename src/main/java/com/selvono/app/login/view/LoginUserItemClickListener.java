/*
 * Fills the login form from the tapped saved account and closes the drop-down. The remember box is
 * ticked only when that account has a stored password.
 */
package com.selvono.app.login.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.selvono.app.login.bean.LoginUser;

/**
 * 切换用户登录的列表
 *
 */
final class LoginUserItemClickListener implements OnItemClickListener {
	LoginUserItemClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	final LoginActivity activity;

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		LoginUser bean = (LoginUser) parent.getItemAtPosition(position);
		activity.fillAccount(bean.getUserName(), bean.getPassword(),
				!TextUtils.isEmpty(bean.getPassword()));
		activity.rememberCheckBox.setChecked(!TextUtils.isEmpty(bean
				.getPassword()));
		// The null and visibility checks let this run safely when the popup is absent or already
		// closed.
		if ((activity.userPopup != null) && (activity.userPopup.isShowing()))
			activity.userPopup.dismiss();
	}
}
