/*
 * Mirrors User's fields, constructors and name handling, without userId or toString. It implements
 * Comparable<User>, so compareTo takes a User rather than a UserCRM and compares the pinyin of the
 * two.
 */
package com.selvono.im.entity;

import com.selvono.im.util.PinyinUtil2;
import com.selvono.im.util.StringUtil;

public class UserCRM implements Comparable<User>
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

	//详细
	public String     phone;  //手机号
	public String     telPhone;  //电话(座机)
	public String     mail;  //邮箱 (非内部用户，电话号和邮箱的数据使用到时在从群应用取)

	public UserCRM(final String id, final String name, final int type, final String imgUrl, final String phone,
			final String telPhone, final String mail)
	{
		this.id = StringUtil.cleanString(id);
		this.name = StringUtil.cleanString(name);
		this.type = type;
		// Pinyin is built from the uncleaned name. Type 0 takes the first pinyin character as its
		// section letter, leaving it null if pinyin is empty; other types use #.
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

	public UserCRM(final String id, final String name, final int type, final String imgUrl)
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
		// This shorter constructor stores imgUrl uncleaned and leaves phone, telPhone and mail
		// null.
		this.imgUrl = imgUrl;
	}

	// 根据拼音排序
	@Override
	public int compareTo(final User s)
	{
		// Empty pinyin sorts after non-empty pinyin; otherwise String.compareTo decides, so two
		// empty values compare equal.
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
		// setName recomputes pinyin and catelog so that sorting and sections follow the new name;
		// the name itself is not cleaned.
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
}
