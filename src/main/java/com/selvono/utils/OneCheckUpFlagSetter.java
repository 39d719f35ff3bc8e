/*
 * Header left-button action that stores true under the preference key isOneChecUp and does nothing
 * else.
 */
package com.selvono.utils;

import com.selvono.data.PreferenceUtils;
import com.selvono.widget.HeaderLeftListener;

final class OneCheckUpFlagSetter implements HeaderLeftListener {

	
	OneCheckUpFlagSetter() {
		
	}

	@Override
	public final void onLeftClick() {
		PreferenceUtils.getInstance().putBoolen("isOneChecUp", true);
	}
	
}
