package com.selvono.im.entity;

import com.selvono.im.util.StringUtil;

import java.io.Serializable;

/**
 * 群组：固定群(type 1)或讨论组(type 2)
 */
public class Group implements Serializable
{
	private static final long serialVersionUID = 1L;

	public String id;     //群组ID
	public String name;   //群组名称
	public int    type;   //群组类型  1：固定群, 2：讨论组
	public String creater;//创建者ID
	public String remark; //群公告
	public Object object; //附加标记，如查找群组时表示尚未加入(Boolean)

	public Group(final String id, final String name, final int type)
	{
		this.id = StringUtil.cleanString(id);
		this.name = StringUtil.cleanString(name);
		this.type = type;
	}

	public Group(final String id, final String name, final int type, final String remark)
	{
		this(id, name, type);
		this.remark = remark;
	}
}
