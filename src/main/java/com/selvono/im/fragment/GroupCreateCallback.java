/*
 * Handles the outcome of creating a group. Success opens ChatActivity for the new conversation,
 * and an error shows the error JSON in a toast; both paths dismiss the loading dialog it was
 * given.
 */
package com.selvono.im.fragment;

import android.content.Intent;
import android.widget.Toast;

import com.selvono.im.activity.ChatActivity;
import com.selvono.msgsync.ResultCallback;
import com.selvono.widget.LoadingDialog;

import org.json.JSONObject;

final class GroupCreateCallback implements ResultCallback {

	final KimFragment fragment;

	private final LoadingDialog dialog;

	GroupCreateCallback(KimFragment fragment2, LoadingDialog dialog1) {
		fragment = fragment2;
		dialog = dialog1;
	}

	@Override
	public final void onSuccess(JSONObject result) {
		Intent intent = new Intent(fragment.context, ChatActivity.class);
		// The new group's id is read from the result key, and type 1 marks a group conversation.
		intent.putExtra("id", result.optString("result", ""));
		intent.putExtra("type", 1);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		fragment.startActivity(intent);
		dialog.dismiss();
	}

	@Override
	public final void onError(JSONObject errJson) {

		dialog.dismiss();
		Toast.makeText(fragment.context, errJson.toString(), 0).show();
	}
}
