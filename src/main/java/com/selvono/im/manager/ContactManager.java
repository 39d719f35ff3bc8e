/*
 * Keeps the recent-contacts table in the shared database. Moving a contact to the top is done by
 * deleting its row for the logged-in user and then inserting it again. One instance is created
 * lazily and reused, and the constructor sets the database helper, which is held in a static
 * field.
 */
package com.selvono.im.manager;

import android.content.ContentValues;
import android.content.Context;

import com.selvono.im.database.DatabaseManager;
import com.selvono.im.database.DatabaseOperator;
import com.selvono.msgsync.SyncCenter;

/**
 * 联系人管理
 */
public final class ContactManager {
	/**单例**/
    private static ContactManager instance = null;
    /**数据库**/
    private static DatabaseManager dbHelper = null;
    /**应用上下文**/
    private Context context;
    /**
     * 获取单例对象
     * @param context Context
     * @return ContactManager
     */
    public static ContactManager getInstance(Context context){
    	if(instance == null){
    		instance = new ContactManager(context);
    	}
    	return instance;
    }
    
    private ContactManager(Context context){
    	dbHelper  = DatabaseManager.getInstance(context);
    	this.context = context;
    }
    
    /**
     * 置顶最近联系人
     * @param accountId 会话id
     */
    public final void replaceContact(String accountId){
    	DatabaseOperator dbOperator = DatabaseOperator.create(dbHelper, true);
		// Deleting before inserting keeps a single row per user and contact, and that row becomes
		// the newest insert for the pair. The ""+ prefix turns a null login name or id into the
		// text null.
		dbOperator.execute("DELETE FROM [im_contact] WHERE [cur_user] = ? AND [contact_id] = ?;",
				new String[]{""+SyncCenter.getInstance(context).getLoginName()
				, ""+accountId});
		ContentValues cv = new ContentValues();
		cv.put("contact_id", accountId);
		cv.put("cur_user", ""+ SyncCenter.getInstance(context).getLoginName());
		dbOperator.insert("[im_contact]", cv);
    }
    
}
