package com.selvono.utils;

import java.util.regex.Pattern;

/**
 * 账号格式校验
 */
public final class AccountValidatorUtil {

	/** 手机号：1开头，第二位3-9，共11位 */
	private static final String REGEX_MOBILE = "^1[3-9]\\d{9}$";

	private AccountValidatorUtil() {
	}

	public static boolean isMobile(String mobile) {
		return mobile != null && Pattern.matches(REGEX_MOBILE, mobile);
	}
}
