package com.selvono.msgsync;

import org.json.JSONObject;

public interface ResultCallback {

	public abstract void onSuccess(JSONObject rtn);

	public abstract void onError(JSONObject ex);
}
