package com.selvono.im.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * None of the three callbacks changes activity or view state.
 */
final class ChatFileSearchWatcher implements TextWatcher
{

	final ChatFileActivity activity;

	ChatFileSearchWatcher(final ChatFileActivity chatfileactivity)
	{
		this.activity = chatfileactivity;
	}

	@Override
	public final void afterTextChanged(final Editable editable)
	{}

	@Override
	public final void beforeTextChanged(final CharSequence charsequence, final int i, final int j, final int k)
	{}

	@Override
	public final void onTextChanged(final CharSequence charsequence, final int i, final int j, final int k)
	{
		"".equals(charsequence.toString());
	}
}
