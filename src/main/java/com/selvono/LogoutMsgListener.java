/*
 * Turns a forced-logout event from the message sync layer into a JSON push message with type,
 * logout flag, title and message, handed to PushMsgReceiver.mxmPush.
 */
package com.selvono;

import android.util.Log;

import com.selvono.msgsync.LogoutListener;
import com.selvono.receiver.PushMsgReceiver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MQTT多端登录下线回调
 */
final class LogoutMsgListener implements LogoutListener
{

    LogoutMsgListener(AppContext appcontext)
    {
        context = appcontext;
    }

    @Override
	public final void onLogout()
	{
		// 设置JSONObject 类型的消息
		JSONObject obj = new JSONObject();

		// A JSONException is only printed; the object is still passed on with whatever fields were
		// set before the failure.
		try {
			obj.put("type", "dwline");
			obj.put("mqtt_logout", true);
			obj.put("message", AppContext.instance.getResources().getString(R.string.dwline_msg));
			obj.put("title", AppContext.instance.getResources().getString(R.string.dwline_title));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		//MQTT多端登录处理
		Log.e("lx", "=======AppContext=====dwline======");
		PushMsgReceiver.mxmPush(AppContext.instance, obj, 1);
	}

    final AppContext context;
}
