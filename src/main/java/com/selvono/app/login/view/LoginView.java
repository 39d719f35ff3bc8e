/*
 * Contract a login screen implements so a presenter can drive it: toggle the form, fill saved
 * accounts and users, report results, show prompts.
 */
package com.selvono.app.login.view;

import android.content.Context;

import com.selvono.app.login.bean.LoginUser;

import java.util.List;

public interface LoginView {
	 void showLoginPanel();

	 void showToast(String value);

	 void fillAccount(String loginName, String password, boolean isCremember);

	 void setUserList(List<LoginUser> users);

	 void hideLoginPanel();

	 void onLoginSuccess();

	 Context getViewContext();

	 void showExitPrompt();

	 void showNetworkPrompt();

	 boolean isRememberChecked();
}
