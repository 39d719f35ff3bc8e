/*
 * Holds a contact or group entry with display data and a pinyin form of its name, used for sorting
 * and section headers. Each constructor and setName recompute pinyin and catelog together, so a
 * name changed through setName keeps the sort order and section letter in step.
 */
package com.selvono.im.entity;

import com.selvono.im.util.PinyinUtil2;
import com.selvono.im.util.StringUtil;

/**
 * 基础用户
 */
public class User implements Comparable<User>
{
	public String     id;      //用户ID
	public int        type = 0;  //0：用户, 1：群组

	private String name; //用户昵称
	public String     pinyin;  //拼音，一般用不到
	public String     imgUrl;  //图片地址
	public String     catelog; //分栏显示用到的首字母

	public String     title; //职位
	public String     superName;
	public String     orgName; //部门
	public String     userId;

	//详细
	public String     phone;  //手机号
	public String     telPhone;  //电话(座机)
	public String     mail;  //邮箱 (非内部用户，电话号和邮箱的数据使用到时在从群应用取)

	public User(final String id, final String name, final int type, final String imgUrl, final String phone,
			final String telPhone, final String mail)
	{
		this.id = StringUtil.cleanString(id);
		this.name = StringUtil.cleanString(name);
		this.type = type;
		// Pinyin comes from the raw name argument, not the cleaned one. For type 0 the section
		// letter is the first pinyin character, and it stays null when pinyin is null or empty.
		// Any other type goes under #.
		this.pinyin = PinyinUtil2.toPinyin(name);
		if (type == 0)
		{
			if (this.pinyin != null && !"".equals(this.pinyin))
				this.catelog = this.pinyin.substring(0, 1);
		}
		else
			this.catelog = "#";
		this.imgUrl = StringUtil.cleanString(imgUrl);
		this.phone = StringUtil.cleanString(phone);
		this.telPhone = StringUtil.cleanString(telPhone);
		this.mail = StringUtil.cleanString(mail);
	}

	public User(final String id, final String name, final int type, final String imgUrl)
	{
		this.id = StringUtil.cleanString(id);
		this.name = StringUtil.cleanString(name);
		this.type = type;
		this.pinyin = PinyinUtil2.toPinyin(name);
		if (type == 0)
		{
			if (this.pinyin != null && !"".equals(this.pinyin))
				this.catelog = this.pinyin.substring(0, 1);
		}
		else
			this.catelog = "#";
		// Unlike the seven-argument constructor, imgUrl is stored without cleaning, and phone,
		// telPhone and mail stay null.
		this.imgUrl = imgUrl;
	}

	// 根据拼音排序
	@Override
	public int compareTo(final User s)
	{
		// Entries with empty pinyin sort after those with pinyin. Two non-empty values, or two
		// empty ones, fall to plain String ordering, which is case-sensitive.
		if ("".equals(this.pinyin) && !"".equals(s.pinyin))
		{
			//如果本人空而传入对象不空，则传入对象大
			return 1;
		}
		if (!"".equals(this.pinyin) && "".equals(s.pinyin))
		{
			//如果传入对象空而本人不为空，则传本人大
			return -1;
		}

		return this.pinyin.compareTo(s.pinyin); //普通字典
	}

	public String getEmail()
	{
		return this.mail;
	}

	public String getName()
	{
		return this.name;
	}

	public String getOrgName()
	{
		return this.orgName;
	}

	public String getPhone()
	{
		return this.phone;
	}

	public String getSuperName()
	{
		return this.superName;
	}

	public String getTitle()
	{
		return this.title;
	}

	/**
	 * 修改用户名
	 * @param name 新用户名
	 */
	public void setName(final String name)
	{
		if (this.name.equals(name))
		{
		}
		// The new name is stored as given, without StringUtil.cleanString.
		this.name = name;
		this.pinyin = PinyinUtil2.toPinyin(name);
		if (this.type == 0)
		{
			if (this.pinyin != null && !"".equals(this.pinyin))
				this.catelog = this.pinyin.substring(0, 1);
		}
		else
			this.catelog = "#";
	}

	@Override
	public String toString()
	{
		return "用户ID : " + this.id + " 用户名:" + this.name + " 拼音 :" + this.pinyin + " 类型，:" + this.type + " 图片地址 :" + this.imgUrl + " 手机 :"
				+ this.phone + " 座机 :" + this.telPhone + " 邮箱 :" + this.mail + " 分栏标识 :" + this.catelog + " 职位:" + this.title
				+ " 直属上级:" + this.superName + " 部门:" + this.orgName + " userId :" + this.userId;
	}
}
