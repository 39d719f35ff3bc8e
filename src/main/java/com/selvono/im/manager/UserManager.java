/*
 * Holds user profiles in a static cache that is filled from im_user when the single instance is
 * first made. Saved users are also queued in userStore. A UserFlushTask built with the instance
 * runs every second, starting 20 ms after creation. Lookups never return null: a missing or blank
 * id gives a placeholder named unknown.
 */
package com.selvono.im.manager;

import android.content.Context;

import com.selvono.im.database.DatabaseManager;
import com.selvono.im.database.DatabaseOperator;
import com.selvono.im.entity.User;

import java.util.HashMap;
import java.util.Timer;

/**
 * 用户信息管理
 */
public class UserManager {
	private static UserManager instance = null;
	static DatabaseManager dbHelper = null;

	static HashMap<String, User> userCache = new HashMap<String, User>();
	HashMap<String, User> userStore = null;

	public static final String UNKNOWN = "unknown";
	/**
	 * 获取单例对象
	 * @param context Context
	 * @return UserManager
	 */
	public static UserManager getInstance(Context context) {
		if (instance == null) {
			instance = new UserManager(context);

			// The load runs after the constructor has set dbHelper. The fixed system entry is put
			// last, so any entry the load left under that key is overwritten.
			DatabaseOperator.create(dbHelper, false).queryList(
					new UserRowMapper(instance),
					"SELECT [user_id],[type],[name],[img],[phone],[tel],[mail] FROM [im_user];",
					null);
			
			userCache.put("kingnode", new User("kingnode","系统消息",-1,""));
		}
		return instance;
	}
	
	private UserManager(Context context) {
		dbHelper = DatabaseManager.getInstance(context);
		userStore = new HashMap<String, User>();
		Timer timer = new Timer();
		timer.schedule(new UserFlushTask(this), 20, 1000);
	}
	
	public User getUserById(String id) {
		User user = null;
		
		if (id == null || "".equals(id)) {
			// Placeholder users are built fresh and never cached, so each call returns a new
			// object.
			user = new User(id,UNKNOWN,0,"");
		} else {
			user =  userCache.get(id);
			if (user == null) {
				user = new User(id,UNKNOWN,0,"");
			}
		}
		
		return user;
	}
	
	public void saveUser(User user) {
		
		// userStore is changed under its own monitor, and a later save for the same id replaces
		// the earlier user in both maps.
		userCache.put(user.id, user);
		
		synchronized (userStore) {
			userStore.put(user.id, user);
		}
	}
}
