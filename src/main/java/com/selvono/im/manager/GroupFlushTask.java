/*
 * Timer task that moves groups queued in GroupManager.pendingGroups into the im_group table. The
 * queue is copied and cleared under its monitor. Each group is then written by deleting its row
 * for the current login and inserting fresh values, so a group cached several times between runs
 * ends up as one row.
 */
package com.selvono.im.manager;

import android.content.ContentValues;

import com.selvono.im.database.DatabaseOperator;
import com.selvono.im.entity.Group;
import com.selvono.msgsync.SyncCenter;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * 群写入任务
 * 
 */
final class GroupFlushTask extends TimerTask {
	final GroupManager manager;

	GroupFlushTask(GroupManager psm) {
		this.manager = psm;
	}

	@Override
	public final void run() {
		/* 写入待保存的群 */
		List<Group> ls = new ArrayList<Group>();
		synchronized (manager.pendingGroups) {
			if (manager.pendingGroups.isEmpty()) {
				return;
			}
			ls.addAll(manager.pendingGroups.values());
			manager.pendingGroups.clear();
		}
		for (Group group : ls) {
			DatabaseOperator operator = DatabaseOperator.create(manager.dbHelper, false);
			ContentValues values = new ContentValues();
			// Appending "" turns a null login name into the text "null", so this column is never
			// stored as SQL NULL.
			values.put("cur_user", SyncCenter.getInstance(manager.context).getLoginName()+"");
			values.put("id", group.id);
			values.put("name", group.name);
			values.put("type", group.type);
			values.put("creater", group.creater);
			operator.delete("im_group", "[id]=? and [cur_user]=?", new String[] { group.id,SyncCenter.getInstance(manager.context).getLoginName()+"" });
			operator.insert("im_group", values);
		}
	}
}
