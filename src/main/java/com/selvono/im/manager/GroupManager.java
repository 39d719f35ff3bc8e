/*
 * Keeps the current user's groups in a static in-memory map backed by the im_group table. Writes
 * go through cacheGroup, which updates the map at once and queues the group in pendingGroups; the
 * constructor's timer runs GroupFlushTask every second to persist that queue. Reads call
 * loadGroups, whose row mapper refills the map from the database. The static dbHelper and context
 * are set only by the constructor, so getInstance must run before static deleteGroup.
 */
package com.selvono.im.manager;

import android.content.Context;
import android.content.Intent;

import com.selvono.AppContext;
import com.selvono.im.database.DatabaseManager;
import com.selvono.im.database.DatabaseOperator;
import com.selvono.im.entity.Group;
import com.selvono.im.util.IMPubConstant;
import com.selvono.msgsync.SyncCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * 群管理
 * 
 */
public final class GroupManager {
	
	private static GroupManager instance = null;

	HashMap<String, Group> pendingGroups;
	static HashMap<String, Group> groupCache = new HashMap<String, Group>();
	static DatabaseManager dbHelper = null;
	static Context context = null;

	private GroupManager(Context ctx) {
		if (ctx == null) {
			GroupManager.context = AppContext.getInstance();
		} else {
			GroupManager.context = ctx.getApplicationContext();
		}
		dbHelper = DatabaseManager.getInstance(ctx);
		pendingGroups = new HashMap<String, Group>();
		// First flush runs 20 ms after construction, then every 1000 ms, on the timer's own
		// thread.
		new Timer().schedule(new GroupFlushTask(this), 20, 1000);
	}

	/**
	 * 获取对外引用
	 * 
	 * @param ctx
	 * @return
	 */
	public static GroupManager getInstance(Context ctx) {
		if (instance == null) {
			instance = new GroupManager(ctx);
		}
		return instance;
	}


	/**
	 * 添加到群缓存
	 * 
	 * @param g
	 *            群
	 */
	public final void cacheGroup(final Group g) {
		// 先写入缓存
		synchronized (pendingGroups) {
			// Keyed by group id, so queuing the same group twice before a flush keeps only the
			// latest object.
			pendingGroups.put(g.id, g);
		}
		groupCache.put(g.id, g);
		if (context != null) {
			context.sendBroadcast(new Intent(IMPubConstant.ACTION_UPDATE_GROUPS));
		}
	}

	/**
	 * 替换缓存群
	 * 
	 * @param gs
	 *            群
	 */
	public final void replaceGroups(final List<Group> gs,int type) {
		final String table = "im_group";
		DatabaseOperator operator = DatabaseOperator.create(dbHelper, false);
		operator.delete(table, "[cur_user]=? AND [type] = ?", new String[] {
				SyncCenter.getInstance(context).getLoginName() + "",""+type });
		// Clears cached groups of every type, not only this type; the others come back on the next
		// loadGroups call.
		groupCache.clear();
		synchronized (pendingGroups) {
			for (Group g : gs) {
				// Each group is queued for the flush task and sends its own broadcast, so the rows
				// deleted above come back within about a second; for example, three groups give
				// three broadcasts here plus the one below.
				cacheGroup(g);
				groupCache.put(g.id, g);
			}
		}
		context.sendBroadcast(new Intent(
				IMPubConstant.ACTION_UPDATE_GROUPS));
	}

	/**
	 * 加载群缓存
	 */
	private void loadGroups() {
		DatabaseOperator operator = DatabaseOperator.create(dbHelper, false);
		if(operator != null){
			// The returned list is ignored: GroupRowMapper puts every row into groupCache as it
			// maps it, which is what fills the cache. Groups still waiting in pendingGroups stay
			// in the map because it is not cleared here.
			operator.queryList(
							new GroupRowMapper(this),
							"SELECT [id],[name],[creater],[type] FROM [im_group] WHERE [cur_user]=?",
							new String[] { SyncCenter.getInstance(context).getLoginName()+"" });
		}
	}

	/**
	 * 获取群
	 * 
	 * @param id
	 *            群ID
	 * @return 群
	 */
	public final Group getGroup(String id) {
		// Queries the database on every call so stored rows are in the cache before the lookup.
		loadGroups();
		Group g = groupCache.get(id);
		return g;
	}
	public final List<Group> getGroupsByType(int type) {
		loadGroups();
		List<Group> gs=new ArrayList<Group>();
		for (Group g : groupCache.values()) {
			if(g.type==type){
				gs.add(g);
			}
		}
		return gs;
	}

	
	/**
	 * 删除群
	 * @param groupId
	 */
	public static void deleteGroup(final String groupId) {
		DatabaseOperator operator = DatabaseOperator.create(dbHelper, false);
		operator.delete("im_group", "[cur_user]=? AND [id]=?", new String[] {
				SyncCenter.getInstance(context).getLoginName() + "", groupId });
		// 删除群缓存
		groupCache.remove(groupId);
		// 清除群消息
		MessageHistoryManager.getInstance(context).deleteByTarget(groupId);
		// 从最近联系人中删除
		NoticeManager.getInstance(context);
		NoticeManager.deleteNotice(groupId);

		Intent delbrocast = new Intent(
				IMPubConstant.ACTION_DELETE_HISTORY_MESSAGE);
		delbrocast.putExtra("id", groupId);
		context.sendBroadcast(delbrocast);
		context.sendBroadcast(new Intent(IMPubConstant.ACTION_UPDATE_MSG_COUNT));
		Intent i = new Intent(IMPubConstant.ACTION_EXIT_GROUP);
		i.putExtra("id", groupId);
		context.sendBroadcast(i);
	}
}
