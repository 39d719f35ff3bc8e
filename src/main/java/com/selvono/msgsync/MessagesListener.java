package com.selvono.msgsync;

import org.json.JSONArray;

public interface MessagesListener {

	public abstract void onMessages(JSONArray array);
}
