package com.selvono.app.login.bean;

import org.litepal.crud.DataSupport;

/**
 * 保存过的登录账号，经 LitePal 存取。ModuleSyncManager 按 userName 删除旧记录后再保存；
 * 未勾选“记住密码”时 password 为空串。
 */
public class LoginUser extends DataSupport {
	// 用户名
	private String userName;
	// 密码（未记住时为空）
	private String password;

	// LitePal 读出记录时用
	public LoginUser() {
	}

	public LoginUser(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}
}
