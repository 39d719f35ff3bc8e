/*
 * Calls a hosting screen offers its fragments: context, tab badges, user info refresh and tab
 * selection.
 */
package com.selvono.app.main.view;

import android.content.Context;

public interface FragmentView {

	Context getHostContext();

	void showTabBadge(int index);

	void hideTabBadge(int index);

	void refreshUserInfo();

	void setSelectedTab(int index);

}
