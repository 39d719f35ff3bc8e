/*
 * Gathers the app's constants: server endpoints, feature switches, SharedPreferences keys and
 * broadcast action names. Most are compile-time finals. The action strings built from
 * packagePrefix are computed from the app's package name when the class is first loaded, so
 * AppContext.getInstance() must already return the application by then. BUILD_VERSION_TYPE and
 * is_Show_Contact_for_EmpInfoActivity are mutable statics read at runtime.
 */
package com.selvono.utils;

import com.selvono.AppContext;

public class PubConstant {
	public final static String HOST_KEY = "host_key";// 服务器地址信息

	public final static String HOST = "https://drp.example/";// 默认服务器地址
	public final static String MCHL_HOST = "https://drp.example/mchl/jsse";
	public final static String MXM_HOST = "https://drp.example/mxm/";
	public final static String MQTT_SERVER = "tcp://drp.example:6000";// MQTT服务器
	public final static String XMPP_HOST = "test.example";// XMPP服务器
	public final static int XMPP_PORT = 5230;// XMPP服务器端口
	/**
	 * These switches are final booleans, so they are fixed at build time and code that reads them
	 * gets the compiled value.
	 */
	public final static boolean PUSH_IS_XMPP = true;// 是否开启XMPP推送
	public final static boolean IM_EABLE = true;// 是否启用IMEnter去进入聊天模块
	public final static boolean NET_REQUEST_ENCODE = false; // 是否开启网络请求数据加密
	public final static boolean NET_LOG = true; // 是否开启网络请求日志
	// 是否保存账号
	public final static String IS_SAVE_USER_KEY = "is_save_account";
	/**
	 * Non-final, so screens can change it at runtime and every later reader sees the change.
	 */
	public static boolean is_Show_Contact_for_EmpInfoActivity = true; //是否在人员信息Activity显示联系人按钮
	// 新手引导获取版本号,进行区分
	public final static String UPDATE_VF = "Update_vf";
	// 上次登录的名字
	public final static String LOGIN_NAME_KEY = "login_name_key";
	public static final String CRM_WEB = "xweb";// web(crm)
	public final static String ACTION_LATELY_ACTION = "crm.lately_action";
	/**
	 * These action names use a fixed prefix, unlike the packagePrefix-based actions below.
	 */
	public static final String ACTION_PRE = "crm.";// 广播事件的前缀
	/**
	 * NetLogWriter reads this key to put the user name in each network log entry.
	 */
	public final static String SAVE_NAME_KEY = "save_name";// 上次登录用户名的key
	public final static String SAVE_PWD_KEY = "save_pwd";// 上次登录密码的key
	/** 自动更新urlKey */
	public final static String UPDATE_URL = "update_url";
	public final static String SOFT_KEY = "FT";// 软件键
	public final static String PLATEFORM = "android";
	public final static String APP_KEY = "YOUR_APP_KEY";

	/**
	 * LogUtil.init compares this with "test" to enable stored logging, so any change must happen
	 * before init runs.
	 */
	public static String BUILD_VERSION_TYPE = "usable";// 测试时为test,用户使用 usable

	public final static String REFRESH_CALENDER_DATA = "1";
	public final static String REFRESH_USE_FUNCTIONS = "2";
	// 被踢下去，下次再登录就需要清除客户端缓存数据
	public final static String IS_CLEAR_CLIENT = "clear_client";

	// 是否开启记录崩溃日志
	public final static String IS_SAVE_CRASH_LOG = "is_save_crash_log";

	// 储存常用功能key
	public final static String FUNCTION_KEY = "function_key";
	// 噪音/震动开关的key
	public final static String MSG_SOUND_NOTIFY = "msg_sound_notify";
	// 存储注册用户信息在sp中
	public final static String Register_User_Info = "register_user_info";
	// 存储用户信息在sp中
	public final static String USER_INFO = "user_info";
	// 存储用户信息在sp中
	public final static String USER_INFO_OBJ = "user_info_object";
	// 原资源平台上用户信息在sp中
	public final static String USER_INFO_CRM = "user_info_crm";
	// 存储所有功能在sp中
	public final static String ALL_FUNCTION_KEY = "all_function_key";
	// 存储常用功能信息在sp中
	public final static String OFTEN_FUNCTION_KEY = "often_function_key";
	// 存储所有共用数据在SP中
	public final static String ALL_MDATA_KEY = "all_mdata_key";
	// 存储公共功能在sp中
	public final static String PUBLIC_FUNCTION_KEY = "public_function_key";

	// 手机号码
	public final static String PHONE_NUMBER = "phone_number";
	
	// 联系人信息
	public final static String CONTACT_INFO = "contact_info";
	// 保存群成员信息
	public final static String GROUP_MEMBERS = "group_members";
	
	public final static String JSONARRAY = "JSONArray";
	/**
	 * Evaluated once during class initialization; every action string below depends on it.
	 */
	private final static String packagePrefix = AppContext.getInstance().getPackageName() + ".";

	/**
	 * LogUtil broadcasts each stored log entry with this action, so receivers must register for
	 * the same string.
	 */
	public static final String ACTION_NEW_LOG = packagePrefix + "new_log";
	public final static String REFRESH_SCAN = packagePrefix + "refresh_scan";
	public static final String REFRESH_DWONLOAD_PUBLIC_ZIP = packagePrefix
			+ "refresh_download_public_zip";
	public static final String REFRESH_QIPAO = packagePrefix + "refresh_qipao";
	public static final String CLEAR_LOGIN_PWD = packagePrefix
			+ "clear_login_pwd";
	public static final String REFRESH_LOGIN_PWD = packagePrefix
			+ "refresh_login_pwd";
	public static final String REFRESH_ICON = packagePrefix
			+ "refresh_icon";

	/**
	 * An int, unlike the action strings around it, so it carries no package prefix.
	 */
	public final static int SEL_USERS_RESULT = 0;// 联系人选择
	public final static String SHOW_UPDATA_SOFT = packagePrefix + "show_update_soft";
	// 刷新添加通信录的联系人
	public final static String ADD_PEOPLE_OK = packagePrefix + "add_people_ok";
}
