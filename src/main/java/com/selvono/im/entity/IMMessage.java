package com.selvono.im.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.selvono.im.manager.IMMsgCenter;

import org.json.JSONObject;

/**
 * Messages are ordered by time alone, so two messages with the same time compare as equal whatever
 * their ids.
 */
public class IMMessage implements Parcelable, Comparable<IMMessage>
{
	// ((((((((((((((((((((((((((((((((((((((((((( 发送消息的发送方和接收方都要使用的变量
	public static final String IMESSAGE_ID = "immessage.id"; // 客户端自产ID
	public static final String IMMESSAGE_KEY = "immessage.key";
	public String  localId  = "";  							//本地ID， 由客户端自己产生，非服务ID
	public long    serviceId= -1;  							//服务端ID
	public String  targetId;        						//目标方ID，接收方是发送方的targetId是发送方ID
	public boolean  sendFlag = true;  						//收发标志:true是发送消息，false是收到消息
	public String  senderId;        						//发送方ID
	public long    time;            						//发送时间  与呈现出来的时间不一定相同，因为接收方可能没有收到，而发送方就默认已经收到了，所以要向服务端请求时间

	public JSONObject  content;  							//内容
	public int     sendStatus; 								//发送状态。0：发送中，1:发送成功，2：发送失败，3:已读
	public int fileId = -1;      							//附件ID
	public int readFlag = 0;      							//读取标识：0:未读，1:已读;暂不用(用时注意)
	public int unReadNumber = 0;      						//未读条数;暂不用(用时注意)
	public int hisFlag;
	public Object param;
	public String rids = "";
	public String curUser = "";  							// @field 当前是谁的消息:用户ID

	/**
	 * 发送消息的包装类
	 * @param  __id      ID,客户端ID
	 * @param  sid       服务端ID,服务端返回的
	 * @param  tid       接收人ID,发送方填接收者，接收方不填（自己）
	 * @param  sendFlag  发送标志：true是发送的，false是收到的
	 * @param  sid_      发送者ID
	 * @param  time      服务器发送的时间
	 * @param  content   消息内容
	 * @param  status    消息状态:已发送、未发送、未读、已读等
	 */
	public IMMessage(final String __id, final long sid, final String tid, final boolean sendFlag, final String sid_,
			final long time, final JSONObject content, final int status)
	{
		this.localId = __id; //
		this.serviceId = sid; //
		this.targetId = tid; //
		this.sendFlag = sendFlag; //
		this.senderId = sid_; //
		this.time = time; //
		this.content = content;
		this.sendStatus = status;
	}

	/**
	 * 发送消息的包装类-创建消息时
	 * @param  __id      ID客户端ID
	 * @param  sid       发送者ID
	 * @param  tid       接收人ID
	 * @param  content   消息内容
	 */
	public IMMessage(final String __id, final String sid, final String tid, final JSONObject content)
	{
		this.localId = __id; //
		this.targetId = tid; //
		this.senderId = sid; //
		// A newly created message takes its time from IMMsgCenter.getServerTime() and starts in
		// status 0 (sending). serviceId stays -1 until the server assigns one.
		this.time = IMMsgCenter.getServerTime(); //本地发本地接
		this.content = content;
		this.sendStatus = 0; //发送中
	}

	/**
	 * 按时间排序
	 * @param  d
	 * @return
	 */
	@Override
	public int compareTo(final IMMessage d)
	{
		// The comparison returns 1, -1 or 0 instead of subtracting, so a large gap between two
		// long times cannot overflow an int.
		if (this.time > d.time)
		{ //则返回值大于0
			return 1;
		}
		else if (this.time < d.time)
		{ //则返回值小于0
			return -1;
		}
		return 0;
	}

	/**
	 * MessageCreator must read the fields in exactly the order writeToParcel writes them. A field
	 * added on one side must also be added on the other.
	 */
	public static final Parcelable.Creator<IMMessage> CREATOR = new MessageCreator();

	@Override
	public int describeContents()
	{
		return 0;
	}

	public int getReadFlag()
	{
		return this.readFlag;
	}

	public int getUnReadNumber()
	{
		return this.unReadNumber;
	}

	public void setReadFlag(final int state)
	{
		this.readFlag = state;
	}

	public void setUnReadNumber(final int number)
	{
		this.unReadNumber = number;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags)
	{
		// Only these nine fields cross the parcel. readFlag, unReadNumber, hisFlag, param, rids
		// and curUser come back with their defaults.
		dest.writeString(this.localId);
		dest.writeLong(this.serviceId);
		dest.writeString(this.targetId);
		dest.writeInt(this.sendFlag ? 1 : 0);
		dest.writeString(this.senderId);
		dest.writeLong(this.time);
		// content must be non-null here. It travels as JSON text and is parsed again on read.
		dest.writeString(this.content.toString());
		dest.writeInt(this.sendStatus);
		dest.writeInt(this.fileId);
	}
}
