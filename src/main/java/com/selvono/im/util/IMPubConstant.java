package com.selvono.im.util;

/**
 * 即时通讯的广播常量：发送方与接收方使用同一个常量。
 */
public final class IMPubConstant {

	private static final String PREFIX = "com.selvono.im.";

	/** 新消息（附 immessage.key） */
	public static final String ACTION_NEW_MESSAGE = PREFIX + "NEW_MESSAGE";
	/** 离线消息 */
	public static final String ACTION_OFFLINE_MESSAGE = PREFIX + "OFFLINE_MESSAGE";
	/** 消息发送状态变化 */
	public static final String ACTION_UPDATE_MESSAGE_STATE = PREFIX + "UPDATE_MESSAGE_STATE";
	/** 刷新聊天消息列表 */
	public static final String ACTION_REFRESH_CHAT_MSG_LIST = PREFIX + "REFRESH_CHAT_MSG_LIST";
	/** 清空聊天记录 */
	public static final String ACTION_DELETE_HISTORY_MESSAGE = PREFIX + "DELETE_HISTORY_MESSAGE";
	/** 删除聊天中的一条消息 */
	public static final String ACTION_DELETE_MESSAGE_IN_HISTORY = PREFIX + "DELETE_MESSAGE_IN_HISTORY";
	/** 删除一条消息后更新会话列表 */
	public static final String ACTION_DELETE_MESSAGE_IN_HISTORY_KIM = PREFIX + "DELETE_MESSAGE_IN_HISTORY_KIM";
	/** 删除群组会话 */
	public static final String ACTION_DELETE_GROUP_NOTICE_HISTORY = PREFIX + "DELETE_GROUP_NOTICE_HISTORY";
	/** 退出 */
	public static final String ACTION_EXIT = PREFIX + "EXIT";
	/** 退出群组 */
	public static final String ACTION_EXIT_GROUP = PREFIX + "EXIT_GROUP";
	/** 群组列表变化 */
	public static final String ACTION_UPDATE_GROUPS = PREFIX + "UPDATE_GROUPS";
	/** 用户信息变化 */
	public static final String ACTION_UPDATE_USERS = PREFIX + "UPDATE_USERS";
	/** 用户状态变化 */
	public static final String ACTION_USER_STATE = PREFIX + "USER_STATE";
	/** 好友通知 */
	public static final String ACTION_FRIEND_NOTICE = PREFIX + "FRIEND_NOTICE";
	/** 会话列表变化 */
	public static final String ACTION_UPDATE_NOTICE = PREFIX + "UPDATE_NOTICE";
	/** 未读消息数变化 */
	public static final String ACTION_UPDATE_MSG_COUNT = PREFIX + "UPDATE_MSG_COUNT";
	/** 保存草稿 */
	public static final String ACTION_SAVE_DRAFT = PREFIX + "SAVE_DRAFT";
	/** 会话置顶 */
	public static final String ACTION_TO_TOP = PREFIX + "TO_TOP";
	/** 长按头像@某人 */
	public static final String ACTION_HEAD_GETNAME = PREFIX + "HEAD_GETNAME";
	/** 转发消息 */
	public static final String ACTION_TRANSPOND_MESSAGE = PREFIX + "TRANSPOND_MESSAGE";
	/** 单聊撤回消息 */
	public static final String ACTION_SINGLE_WITHDRAW_MESSAGE = PREFIX + "SINGLE_WITHDRAW_MESSAGE";
	/** 群聊撤回消息 */
	public static final String ACTION_GROUP_WITHDRAW_MESSAGE = PREFIX + "GROUP_WITHDRAW_MESSAGE";
	/** 聊天界面在前台时撤回消息，更新会话列表 */
	public static final String ACTION_FOREGROUND_WITHDRAW_MESSAGE_KIM = PREFIX + "FOREGROUND_WITHDRAW_MESSAGE_KIM";
	/** 聊天界面不在前台时撤回消息，更新会话列表 */
	public static final String ACTION_BACKGROUND_WITHDRAW_MESSAGE_KIM = PREFIX + "BACKGROUND_WITHDRAW_MESSAGE_KIM";
	/** 单聊已读人数变化 */
	public static final String ACTION_SINGLE_UPDATAUNREADCOUNT = PREFIX + "SINGLE_UPDATAUNREADCOUNT";
	/** 群聊已读人数变化 */
	public static final String ACTION_GROUP_UPDATAUNREADCOUNT = PREFIX + "GROUP_UPDATAUNREADCOUNT";

	private IMPubConstant() {
	}
}
