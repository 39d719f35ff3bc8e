package com.selvono.im.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.selvono.R;
import com.selvono.im.adapter.ChatMsgAdapter;
import com.selvono.im.entity.Group;
import com.selvono.im.entity.IMMessage;
import com.selvono.im.entity.Notice;
import com.selvono.im.entity.User;
import com.selvono.im.manager.GroupManager;
import com.selvono.im.manager.IMFileManager;
import com.selvono.im.manager.IMMsgCenter;
import com.selvono.im.manager.MessageHistoryManager;
import com.selvono.im.manager.NoticeManager;
import com.selvono.im.manager.UserManager;
import com.selvono.im.util.IMPubConstant;
import com.selvono.im.widget.XListView;
import com.selvono.msgsync.SyncCenter;
import com.selvono.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat screen backed by the shared `messages` list. The broadcast receiver is registered at the
 * end of onCreate and unregistered in onDestroy.
 */
public class ChatActivity extends BaseChatActivity {
	
	/**
	 * Set true in onCreate and false in onDestroy only, so it stays true while the screen is
	 * paused or stopped.
	 */
	public static boolean isForeground = false;
	
	List<IMMessage> messages = new ArrayList<IMMessage>();
	
	XListView listView2;
	
	ChatMsgAdapter chatAdapter;
	
	long loadStartTime;
	
	/**
	 * Must match the request code checked in onActivityResult.
	 */
	int forwardRequestCode = 6666;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		isForeground = true;
		
		listView2 = (XListView) findViewById(R.id.list_view);
		listView2.setPullRefreshEnable(true);
		listView2.setPullLoadEnable(false);
		listView2.setXListViewListener(new ChatRefreshListener(this));
		
		// 获取最近10条聊天记录
		messages = new ArrayList<IMMessage>();
		// `messages` is still empty here, so this loads the newest 10 records (see
		// loadHistoryMessages).
		initialMessages = loadHistoryMessages(null);
		showMessagesDelayed(initialMessages);
		
		chatAdapter = new ChatMsgAdapter(this, messages,
				getIntent().getIntExtra("type", 0), mUser.id);
		
		// 获取未读消息条数
		Notice notice = NoticeManager.getInstance(context).getNotice(mUser.id);
		// Unread divider only when history exists; the newest loaded message (last after sorting)
		// goes to the notice list.
		if (notice != null && notice.msgCount > 0 && initialMessages.size() > 0) {
			// 设置未读消息条数
			chatAdapter.setHistoryCut(notice.msgCount);
			IMMsgCenter.noticeList(context, 0, -1, mUser.type, initialMessages.get(initialMessages.size() -1));
		}
		listView2.setAdapter(chatAdapter);
		// 列表加载完 需要滚动到消息底部
		if (initialMessages.size() > 0) {
			listView2.setSelection(initialMessages.size() - 1);
			toBottom();
		}
		deleteRecordFile();
		try {
			// Optional message preset in the intent. Audio is rebuilt as "seconds#path" (12 and
			// "/a.amr" give "12#/a.amr") for sendMessage to split. Any failure is logged and setup
			// continues.
			String msgType = getIntent().getStringExtra("msgType");
			String msgContent = getIntent().getStringExtra("msgContent");
			int audioMsgTime = getIntent().getIntExtra("audioMsgTime", 0);
			if ("IM_audio".equals(msgType)) {
				msgContent = String.valueOf(audioMsgTime) + "#" + msgContent;
			}
			sendMessage(msgType, msgContent);
		} catch (Exception e) {
			LogUtil.exception(e);
		}
		// 将未读的文本和图片消息标记为已读
		startRecordUi();
		IntentFilter filter = new IntentFilter();
		filter.addAction(IMPubConstant.ACTION_NEW_MESSAGE);
		filter.addAction(IMPubConstant.ACTION_OFFLINE_MESSAGE);
		filter.addAction(IMPubConstant.ACTION_DELETE_HISTORY_MESSAGE);
		filter.addAction(IMPubConstant.ACTION_UPDATE_MESSAGE_STATE);
		filter.addAction(IMPubConstant.ACTION_REFRESH_CHAT_MSG_LIST);
		filter.addAction(IMPubConstant.ACTION_EXIT_GROUP);
		filter.addAction(IMPubConstant.ACTION_UPDATE_GROUPS);
		filter.addAction(IMPubConstant.ACTION_SINGLE_WITHDRAW_MESSAGE);
		filter.addAction(IMPubConstant.ACTION_GROUP_WITHDRAW_MESSAGE);
		filter.addAction(IMPubConstant.ACTION_HEAD_GETNAME);
		filter.addAction(IMPubConstant.ACTION_DELETE_MESSAGE_IN_HISTORY);
		filter.addAction(IMPubConstant.ACTION_TRANSPOND_MESSAGE);
		filter.addAction(IMPubConstant.ACTION_SINGLE_UPDATAUNREADCOUNT);
		filter.addAction(IMPubConstant.ACTION_GROUP_UPDATAUNREADCOUNT);
		registerReceiver(messageReceiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isForeground = false;
		unregisterReceiver(messageReceiver);
	}

	@Override
	protected void onResume() {
		initTitleBar();
		int mChatType = getIntent().getIntExtra("type", 0);
		// Types 1 and 2 are group chats. Otherwise count is 2, so sendSecuss stores an unread
		// number of 1.
		if (1 == mChatType || 2 == mChatType) {
			loadGroupMembers();
		} else {
			count = 2;
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		chatAdapter.stopVoicePlaybackAndReset();
		super.onStop();
	}

	/**
	 * @return IMMessage
	 * @Description 如果查询到传进去的id在消息列表存在,返回当前消息,不存在返回空
	 */
	private IMMessage findMessage(String localId) {
		// Scans from the newest end and returns the first localId match, or null.
		for (int i = messages.size() - 1; i >= 0; i--) {
			IMMessage msg = messages.get(i);
			if (msg.localId.equals(localId)) {
				return msg;
			}
		}
		return null;
	}


	final JSONObject buildMessageJson(String msgContent, String msgType) {
		JSONObject json = new JSONObject();
		try {
			json.put("type", msgType);
			String alert = getResources().getString(
					R.string.message_chat_record_alert);
			json.put("content", msgContent + alert);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 将未读的文本和图片消息标记为已读并上报
	 */
	private void startRecordUi() {
		List<IMMessage> unreads = new ArrayList<IMMessage>();
		List<String> localIds = new ArrayList<String>();
		long beginServiceId = 0;
		if (messages != null && messages.size() > 0) {
			beginServiceId = messages.get(0).serviceId;
		}
		try {
			// A first serviceId of 0 (no messages) becomes Long.MAX_VALUE, so the query has no
			// upper bound.
			beginServiceId = (0 == beginServiceId) ? Long.MAX_VALUE : beginServiceId;
			unreads = MessageHistoryManager.getInstance(context).getUnreadMessages(mUser.id, beginServiceId);
		} catch (Exception e) {
			LogUtil.exception(e);
		}
		for (IMMessage im : unreads) {
			// A missing type counts as text. Only text and image messages are marked read; other
			// types stay unread.
			String type = im.content.optString("type", "IM_txt");
			if ("IM_img".equals(type) || "IM_txt".equals(type)) {
				im.setReadFlag(1);
				MessageHistoryManager.getInstance(context).markRead(im.localId);
				localIds.add(im.localId);
			}
		}
		if (localIds.size() > 0) {
			int mChatType = getIntent().getIntExtra("type", 0);
			// Group chats report with the chat id, single chats with "".
			if (1 == mChatType || 2 == mChatType) {
				updataUnReadCount(localIds, mUser.id);
			} else {
				updataUnReadCount(localIds, "");
			}
		}
		Log.e("unread_messages", unreads.size() + "");
	}

	/**
	 * Keeps the loading hint visible for at least 400 ms. 150 ms spent gives 250 ms delay; 500 ms
	 * spent gives 0.
	 */
	final void showMessagesDelayed(List<IMMessage> messages) {
		long startTime = System.currentTimeMillis();
		long spentTime = startTime - loadStartTime;
		// 加载提示至少显示400毫秒
		long delayTime = 400 - spentTime;
		if (delayTime < 0)
			delayTime = 0;
		handler.postDelayed(new MessageLoadRunnable(this, messages), delayTime);
	}

	final JSONObject buildResetJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("type", "sys");
			json.put("content", getResources().getString(R.string.message_chat_record_reset));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Loads up to 10 messages older than the first of the given list. A null or empty list falls
	 * back to `messages`; if that is empty too, the newest 10 are loaded.
	 */
	final List<IMMessage> loadHistoryMessages(List<IMMessage> messages) {
		List<IMMessage> history = new ArrayList<IMMessage>();
		if (null == messages || 0 == messages.size()) {
			messages = this.messages;
		}
		long beginServiceId = 0;
		if (messages != null && messages.size() > 0) {
			beginServiceId = messages.get(0).serviceId;
		}
		try {
			beginServiceId = (0 == beginServiceId) ? Long.MAX_VALUE : beginServiceId;
			history = MessageHistoryManager.getInstance(context).getRecentMessages(mUser.id, beginServiceId, 10);
		} catch (Exception e) {
			LogUtil.exception(e);
		}
		Collections.sort(history);
		// Drops everything before the first message with hisFlag > 0. If that is index 3 of 10, 3
		// are removed and 7 kept; with none flagged, all are kept.
		int cutIndex = -1;
		for (int i = 0; i < history.size(); i++) {
			if (history.get(i).hisFlag > 0) {
				cutIndex = i;
				break;
			}
		}
		if (cutIndex >= 0) {
			for (int i = 0; i < cutIndex; i++) {
				history.remove(0);
			}
		}
		// 未在发送或传输中的未完成消息标记为发送失败
		for (IMMessage im : history) {
			// Neither sent (1) nor failed (-1). Text not in IMMsgCenter's sending set is marked
			// failed. Other types are marked failed only with a fileId, not sending and not
			// transferring; an IM_file below 100% upload is left alone.
			if ((1 != im.sendStatus)
					&& (-1 != im.sendStatus)) {
				String type = im.content.optString("type", "IM_txt");
				if ("IM_txt".equals(type)) {
					if (IMMsgCenter.isSending(im.localId)) {
						continue;
					}
				} else {
					if ((-1 != im.fileId) && !IMMsgCenter.isSending(im.localId) && !IMFileManager
							.getInstance(context).isTransfering(im.fileId)){
						if("IM_file".equals(type) && 100 != IMFileManager.getInstance(context).getTransPercentage(im.fileId)){
							continue;
						}
					}else{
						continue;
					}
				}
				im.sendStatus = -1;
				MessageHistoryManager.getInstance(context).addMessage(im);
			}
		}
		Collections.sort(history);
		return history;
	}

	void deleteRecordFile() {
		if (initialMessages != null) {
			new Thread(new LoadHistoryRunnable(this)).start();
		}
	}
	
	static List<IMMessage> initialMessages;

	public void loadGroupMembers(){
		IMMsgCenter.getGroupMembers(context, mUser.id, new MemberSyncCallback(this));
	}

	/**
	 * Moved to the end of the list as sending with serviceId -1. Sent now only if it has no file
	 * or its upload reached 100%.
	 */
	public void reSend(IMMessage immessage){
		messages.remove(immessage);
		// 将状态更改为 正在发送
		immessage.serviceId = -1L;
		immessage.time = IMMsgCenter.getServerTime();
		immessage.sendStatus = 0;
		if((-1 == immessage.fileId) || (100 == IMFileManager.getInstance(context).getTransPercentage(immessage.fileId))){
			sendToServer(immessage, true);
		}
		messages.add(immessage);
		chatAdapter.notifyDataSetChanged();
		MessageHistoryManager.getInstance(context).addMessage(immessage);
		listView2.toBottom();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is RESULT_OK. Only the first entry of "users" is used, so an empty list throws.
		if (forwardRequestCode == requestCode
				&& -1 == resultCode) {
			List<String> sendto=data.getStringArrayListExtra("users");
			IMMessage fileMessage = data.getParcelableExtra("immessage_entity");
			IMMessage im = new IMMessage(UUID.randomUUID().toString(), SyncCenter
					.getInstance(context).getLoginName(), sendto.get(0), fileMessage.content);
			im.time = IMMsgCenter.getServerTime();
			// Recorded as sent (1) from the start, unlike sendMessage, which uses 0.
			im.sendStatus = 1;
			im.rids = sendto.get(0);
			int mObjType=data.getIntExtra("targetType",0);
			int fileId=fileMessage.fileId;
			// 判断消息类型
			String type = im.content.optString("type");
			// Non-text, non-share types re-upload the source file under a new fileId. Text is sent
			// directly; IM_share is only stored.
			if (!"IM_txt".equals(type)
					&& !"IM_share".equals(type)) {
				IMFileManager fileManager = IMFileManager
						.getInstance(context);
				im.fileId = fileManager.addUploadItem(fileManager
						.getFileBeanById(fileId).path);
				chatAdapter.transferFile(im, mObjType);
			}
			if ("IM_txt".equals(type)) {
				sendTranspondMessage(im, false,mObjType);
			} 
			String chatId=getIntent().getStringExtra("id");
			// Shown here only when the forward target is this chat.
			if(!TextUtils.isEmpty(chatId)&&chatId.equals(im.targetId)){
				messages.add(im);
				chatAdapter.setHistoryCut(chatAdapter.getHistoryCut() + 1);
				chatAdapter.notifyDataSetChanged();
			}
			MessageHistoryManager.getInstance(context).addMessage(im);
			
			IMMsgCenter.noticeList(context, 0, 0, mObjType, im);
			listView2.toBottom();
		}
	}
	
	/**
	 * Database rows are updated by oldLocalId first. The in-memory copy is preferred, else the
	 * stored one. The unread count is written while localId is still the old one, so this must
	 * stay before updateLocalId.
	 */
	public void sendSecuss(String oldLocalId, long beginTime,
			long sendMsgServiceId,String localId) {
		MessageHistoryManager.getInstance(context).updateSendResult(
				oldLocalId, beginTime, sendMsgServiceId);
		IMMessage immessage = findMessage(oldLocalId);
		if (null == immessage) {
			immessage = MessageHistoryManager.getInstance(context)
					.getMessageByLocalId(oldLocalId);
		}
		if (null != immessage) {
			immessage.unReadNumber = count - 1;
			MessageHistoryManager.getInstance(context).updateUnReadCount(
					count - 1, immessage.localId);

			// 更新消息时间
			immessage.time = beginTime;
			immessage.localId = localId;
			MessageHistoryManager.getInstance(context).updateLocalId(oldLocalId,localId);
			// 消息发送成功时，将Id置为消息中包含的真实messageServiceId
			if (!(-1L == sendMsgServiceId)) {
				immessage.serviceId = sendMsgServiceId;
			}
			// 设置发送成功状态
			immessage.sendStatus = 1;
			Intent processing = new Intent(
					IMPubConstant.ACTION_UPDATE_MESSAGE_STATE);
			processing.putExtra("immessage.key", immessage);
			context.sendBroadcast(processing);
		}
    }
	
	/**
	 * The stored record is always marked failed. Upload cancel and the state broadcast happen only
	 * for messages in the visible list.
	 */
	public void sendFail(String localId) {
		MessageHistoryManager.getInstance(context).markSendFailed(localId);
		IMMessage immessage = findMessage(localId);
		if (null != immessage) {
			immessage.sendStatus = -1;
			if (!(-1 == immessage.fileId)) {
				IMFileManager.getInstance(context).cancel(immessage.fileId);
			}
			Intent processing = new Intent(
					IMPubConstant.ACTION_UPDATE_MESSAGE_STATE);
			processing.putExtra("immessage.key", immessage);
			context.sendBroadcast(processing);
		}
	}
	
	/**
	 * Only text goes straight to sendToServer. Other types queue `content` as a local file path
	 * for upload, and the adapter transfers it.
	 */
	@Override
	public void sendMessage(String type, String content) {
		
		JSONObject json = new JSONObject();
		try {
			json.put("type", type);

			// 消息体根据消息细分类型进行封装
			if ("IM_txt".equals(type)) {
				json.put("content", content);
			} else if ("IM_img".equals(type)) {
				json.put("content", "[图片]");
			} else if ("IM_audio".equals(type)) {
				// 语音内容格式为 时长#文件路径
				String time = content.substring(0, content.indexOf("#"));
				content = content.substring(content.indexOf("#") + 1);
				json.put("content", "[语音]");
				json.put("time", time);
			} else if ("IM_file".equals(type)) {
				json.put("content", "[文件]");
			} else {
				if ("IM_share".equals(type)) {
					json.put("content", "[分享]");
				}
			}
		} catch (JSONException e) {
			LogUtil.exception(e);
		}
		IMMessage im = new IMMessage(
				UUID.randomUUID().toString(),
				SyncCenter.getInstance(context).getLoginName(), mUser.id, json);

		if ("IM_txt".equals(type)
				|| "IM_share"
						.equals(type)) {
		} else {
			IMFileManager fileManager = IMFileManager
					.getInstance(context);
			im.fileId = fileManager.addUploadItem(content);
			// 文件上传 -- fileId作为传递信息
			chatAdapter.transferFile(im, 111);
		}

		im.time = IMMsgCenter.getServerTime();
		im.sendStatus = 0;
		if ("IM_txt".equals(type)) {
			sendToServer(im, false);
		}
		messages.add(im);
		// Raises the cut by one so the new message falls after the unread divider.
		chatAdapter.setHistoryCut(chatAdapter.getHistoryCut() + 1);
		chatAdapter.notifyDataSetChanged();
		MessageHistoryManager.getInstance(context).addMessage(im);
		
		IMMsgCenter.noticeList(context, 0, 0, mUser.type, im);
		listView2.toBottom();
	}

	/**
	 * 消息的发送.
	 */
	public void sendToServer(IMMessage im, boolean isToStranger) {
		IMMsgCenter.sendChatMsg(context, mUser, im,
				new SendMessageCallback(this, im));
	}
	
	public void sendTranspondMessage(IMMessage im, Boolean isToStranger,
			int messageType) {
		User user = null;
		// 0 looks up a single user. Anything else is wrapped as a group User of type 2, named
		// "unknown" when the group is not found.
		if (messageType == 0) {
			user = UserManager.getInstance(context).getUserById(im.rids);
		} else {
			Group g = GroupManager.getInstance(context).getGroup(im.rids);
			user = new User(im.rids, g != null ? g.name : "unknown", 2, "");
		}
		IMMsgCenter.sendChatMsg(context, user, im, new SendMessageRetryCallback(this,
				im));
	}
	
	/**
	 * `res` is the group id for group chats, "" otherwise.
	 */
	public void updataUnReadCount(List<String> localIds, String res) {
		IMMsgCenter.updateReadFlag(context, localIds, res,
				new MarkReadCallback(this));
	}
	
	public void toBottom() {
		if (listView2 != null) {
			listView2.toBottom();
		}
	}
	
	private BroadcastReceiver messageReceiver = new ChatMessageReceiver(this);

	private Handler handler = new Handler();
}
