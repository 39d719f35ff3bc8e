/*
 * Header right-button action that logs out through ActivityStack, then stores the auto-login
 * setting as "false" and blanks the saved message-login token.
 */
package com.selvono.utils;

import android.content.Context;

import com.selvono.AppContext;
import com.selvono.data.PreferenceUtils;
import com.selvono.widget.HeaderRightListener;

final class ClearLoginAction implements HeaderRightListener {

	private final Context context;
	
	
	ClearLoginAction(Context context) {
		this.context = context;
	}

	@Override
	public final void onRightClick() {
		// A throw at any step is printed and stops the remaining steps.
		try {
			ActivityStack.getInstance();
			ActivityStack.logout(this.context, false);
			AppContext.getInstance().setIs_Auto_Login("false");
			PreferenceUtils.getInstance().putString("MsgLogin_Token", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
