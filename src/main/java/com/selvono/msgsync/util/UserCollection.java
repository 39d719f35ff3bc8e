/*
 * Builds JSON event records for the enable, menu, native, network and netstate actions, each with
 * the action name, app key and a timestamp in whole seconds. enable stores APPKEY and TOKEN in
 * static fields that the other builders read back along with UID, so those builders should run
 * after an enable call.
 */
package com.selvono.msgsync.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import org.json.JSONObject;

/**
 * 
 * @describe 用户信息.
 */
public class UserCollection {

	public static String APPKEY;
	public static String TOKEN;
	public static String UID;

	public static void upload(Context context) {

	}

	public static void login(Context context, String appKey, String uid,
			String mxmroomid) {

	}

	public static void enable(Context context, String appKey, String token,
			String mxmroomid) {

		APPKEY = appKey;
		TOKEN = token;

		JSONObject json = new JSONObject();
		try {
			json.put("action", "enable");
			json.put("appkey", appKey);
			// Whole seconds since the epoch: 12,345 ms becomes 12.
			json.put("datetime", System.currentTimeMillis() / 1000);
			json.put("platform", "Android");
			json.put("device", android.os.Build.MODEL);
			json.put("token", token);

			json.put("appid", context.getPackageName());
			PackageManager pm = context.getPackageManager();
			// A NameNotFoundException here is caught below, which keeps the fields already put and
			// skips appversion, appname and mxm.
			PackageInfo packageInfo = pm.getPackageInfo(
					context.getPackageName(), 0);
			json.put("appversion", packageInfo.versionName);
			json.put("appname", packageInfo.applicationInfo.name);
			json.put("mxm", mxmroomid);

		} catch (Exception e) {
			e.printStackTrace();
		}

		json.toString();
	}

	public static void menu(Context context, String menuId, String menuName) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "menu");
			// org.json removes the key when the value put is null, so before enable runs, appkey
			// and token are absent rather than null.
			json.put("appkey", APPKEY);
			json.put("datetime", System.currentTimeMillis() / 1000);

			json.put("token", TOKEN);
			// UID is read here but is never assigned in this class.
			json.put("uid", UID);
			json.put("menuid", menuId);
			json.put("menuname", menuName);

		} catch (Exception e) {
			e.printStackTrace();
		}

		json.toString();
	}

	public static void nativeEnable(Context context, String nativeId,
			String nativeName) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "native");
			json.put("appkey", APPKEY);
			json.put("datetime", System.currentTimeMillis() / 1000);

			json.put("token", TOKEN);
			json.put("uid", UID);
			json.put("nativeid", nativeId);
			json.put("nativename", nativeName);

		} catch (Exception e) {
			e.printStackTrace();
		}

		json.toString();
	}

	public static void network(Context context, String serverUrl) {
		JSONObject json = new JSONObject();
		try {
			// Same shape as menu, with the server URL in place of the menu fields.
			json.put("action", "network");
			json.put("appkey", APPKEY);
			json.put("datetime", System.currentTimeMillis() / 1000);

			json.put("token", TOKEN);
			json.put("uid", UID);
			json.put("url", serverUrl);

		} catch (Exception e) {
			e.printStackTrace();
		}

		json.toString();
	}

	public static void netstate(Context context, String netstate) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "netstate");
			json.put("appkey", APPKEY);
			json.put("datetime", System.currentTimeMillis() / 1000);

			json.put("token", TOKEN);
			json.put("uid", UID);
			json.put("state", netstate);

		} catch (Exception e) {
			e.printStackTrace();
		}

		json.toString();
	}
}
