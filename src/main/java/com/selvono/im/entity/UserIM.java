/*
 * Lighter variant of User with a userId field but no title, department or superior fields. Like
 * UserCRM it implements Comparable<User>, ordering itself against User instances by pinyin.
 */
package com.selvono.im.entity;

import com.selvono.im.util.PinyinUtil2;
import com.selvono.im.util.StringUtil;

public class UserIM implements Comparable<User>
{
	public String     id;      //用户ID
	public int        type = 0;  //0：用户, 1：群组

	private String name; //用户昵称
	public String     pinyin;  //拼音，一般用不到
	public String     imgUrl;  //图片地址
	public String     catelog; //分栏显示用到的首字母

	//详细
	public String     phone;  //手机号
	public String     telPhone;  //电话(座机)
	public String     mail;  //邮箱 (非内部用户，电话号和邮箱的数据使用到时在从群应用取)
	public String userId;

	public UserIM(final String id, final String name, final int type, final String imgUrl, final String phone,
			final String telPhone, final String mail)
	{
		this.id = StringUtil.cleanString(id);
		this.name = StringUtil.cleanString(name);
		this.type = type;
		// The section letter is the first pinyin character for type 0, is left null when pinyin is
		// empty, and is # for other types.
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

	public UserIM(final String id, final String name, final int type, final String imgUrl)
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
		// With this constructor imgUrl is kept as passed and the contact fields stay null.
		this.imgUrl = imgUrl;
	}

	// 根据拼音排序
	@Override
	public int compareTo(final User s)
	{
		// Empty pinyin goes after non-empty pinyin; two non-empty values compare lexically.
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

	public String getName()
	{
		return this.name;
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
		// Name, pinyin and catelog change together, so a renamed entry re-sorts under its new
		// letter.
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
