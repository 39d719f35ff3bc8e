package com.selvono.msgsync;

import android.os.AsyncTask;

import org.json.JSONObject;

final class RequestTask extends AsyncTask {

	private final String path;

	private final JSONObject body;

	private final int retryCount;

	private final ResultCallback callback;

	RequestTask(SyncCenter center, String url, JSONObject json, int retry,
			ResultCallback callback) {
		this.center = center;
		path = url;
		body = json;
		retryCount = retry;
		this.callback = callback;
	}

	SyncCenter center;

	@Override
	final protected Object doInBackground(Object[] params) {
		return center.request(path, body, retryCount);
	}

	@Override
	final protected void onCancelled() {
		center.pendingTasks.remove(this);
		if (callback != null) {
			callback.onError(Http.errorResponse("cancel"));
		}
	}

	@Override
	final protected void onPostExecute(Object rtn) {
		JSONObject res = (JSONObject) rtn;
		center.pendingTasks.remove(this);
		if (callback != null) {
			if (res == null) {
				callback.onError(Http.buildErrorJson(-1, "network exception"));
			} else //if errorCode is not 0 and status is not true call error callback
				if (res.optInt("errorCode", 500) != 0 && !res.optBoolean("status")) {
				callback.onError(res);
			} else {
				callback.onSuccess(res);
			}
		}
	}
}
