package com.selvono.im.manager;

import android.content.ContentValues;

import com.selvono.im.database.DatabaseOperator;
import com.selvono.im.entity.IMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * 消息保存任务体
 *
 */
final class MessageFlushTask extends TimerTask {
	/**消息所有者**/
	final MessageHistoryManager owner;
	/**
	 * 构造方法
	 * @param owner
	 */
	MessageFlushTask(MessageHistoryManager owner) {
		this.owner = owner;
	}
	
	/**
	 * Runs on the message timer. It returns early when nothing is queued. The rows are written
	 * under the map's lock, so an update that finds a message gone from the map finds its row.
	 */
	@Override
	public final void run() {
		/**数据缓存**/
		List<IMMessage> flushData = new ArrayList<IMMessage>();
		//消息持久化
		synchronized (owner.messageMap) {
			if (owner.messageMap.isEmpty()) {
				return;
			}
			
			flushData.addAll(owner.messageMap.values());
			owner.messageMap.clear();
		
			DatabaseOperator dbOp = DatabaseOperator.create(MessageHistoryManager.dbHelper, false);
		
			for (IMMessage msg : flushData) {
				// Earlier rows for this message, matched on local id and send direction, are removed
				// so that flushing again replaces the row rather than duplicating it.
				dbOp.delete("im_msg_his", "[cur_user]=? AND [local_id]=? AND [send_flag]=?",
						new String[]{msg.curUser, msg.localId, msg.sendFlag ? "1" : "0"});
			
				dbOp.delete("im_msg_his", "[cur_user]=? AND [server_id]=? AND [send_flag]=?", 
						new String[]{msg.curUser, msg.senderId, msg.sendFlag ? "1" : "0"});
			
				ContentValues cv = new ContentValues();
				cv.put("cur_user", msg.curUser);
				cv.put("server_id", msg.serviceId);
				cv.put("local_id", msg.localId);
				cv.put("tagert_id", msg.targetId);
				cv.put("send_flag", msg.sendFlag ? 1 : 0);
				cv.put("sender_id", msg.senderId);
				cv.put("time", msg.time);
				cv.put("content", msg.content.toString());
				cv.put("send_status", msg.sendStatus);
				cv.put("his_flag", msg.hisFlag);
				cv.put("file_id", msg.fileId);
				cv.put("readFlag", msg.readFlag);
			
				String msgType = msg.content.optString("type", "IM_txt");
			
				if (!"IM_txt".equals(msgType)) {
					cv.put("time", msg.time);
				}
			
				// The plain "content" field, or empty when it is absent, is stored on its own beside
				// the full JSON.
				String txtContent = msg.content.optString("content", "");
				cv.put("txt_content", txtContent);
				dbOp.insert("im_msg_his", cv);
			}
		}
	}
	
}
