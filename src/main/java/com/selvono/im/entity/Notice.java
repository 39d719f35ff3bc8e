package com.selvono.im.entity;

import com.selvono.im.util.StringUtil;

/**
 * String arguments go through StringUtil.cleanString, and numbers are stored as given. curUser is
 * not set here and stays "".
 */
public class Notice
{
	public String  id      = "";  //id
	public int     type;       //类别  用户:0 / 群组:1
	public int     msgCount;       //数量
	public long    time    = 0L;  //时间  时间摘要
	public String  content = "";  //内容
	public String  draft   = "";  //草稿
	public String  curUser = "";  //当前是谁的消息:用户ID
	public String  sender  = "";  //发送者ID，可能是群发也可能是直接发布
	public long    topWeight; //置顶层级权重值,越大置顶层级越靠前

	/**
	 * 会话排列item
	 * @param  __id      此条消息的id,本地ID
	 * @param  type      会话类型:单聊/群聊
	 * @param  msgCount  会话中未读消息数量
	 * @param  time      会话刷新时间，如每次聊天服务器返回的那个时间
	 * @param  content   会话内容摘要
	 * @param  topWeight 置顶权重
	 * @param  draft     草稿
	 * @param  sendId    发送者ID
	 */
	public Notice(final String __id, final int type, final int msgCount, final long time, final String content, final long topWeight,
			final String draft, final String sendId)
	{
		super();
		this.id = StringUtil.cleanString(__id);
		this.type = type;
		this.msgCount = msgCount;
		this.time = time;
		this.content = StringUtil.cleanString(content);
		this.topWeight = topWeight;
		this.draft = StringUtil.cleanString(draft);
		this.sender = StringUtil.cleanString(sendId);
	}
}
