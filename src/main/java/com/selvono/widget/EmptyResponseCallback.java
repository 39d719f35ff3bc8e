/*
 * A ResponseCallback whose success and failure handlers both do nothing, so a request made with it
 * ignores its outcome.
 */
package com.selvono.widget;

import org.json.JSONObject;

import com.selvono.net.ResponseCallback;

final class EmptyResponseCallback implements ResponseCallback{
	final ModuleSortDragListener owner;
	EmptyResponseCallback(ModuleSortDragListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onFailure(String s) {
	}

	@Override
	public final void onSuccess(JSONObject obj) {
	}
}
