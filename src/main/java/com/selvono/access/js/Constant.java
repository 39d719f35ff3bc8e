/*
 * Shared constants: a preferences file name, action names prefixed with the app's package name,
 * JavaScript command texts, integer codes and file type names. The integer codes 501 to 503, 18,
 * 4, 28 and 3 are all distinct.
 */
package com.selvono.access.js;

import com.selvono.AppContext;

/**
 *
 *         常量类
 */
public class Constant {
	
	// 存储配置文件
	public static final String SHARED_PREFERENCES_FILE = "kingnodecrm_data";
	
	/**
	 * Read from AppContext when Constant is first loaded, so AppContext must already hold its
	 * instance by then; the prefixed constants below depend on it and must stay after it. Suffixes
	 * are appended with no separator: for package a.b, FINISH_CHOOSE_IMAGE is a.bclose.activity.
	 */
	public final static String ACTION_PRE = AppContext.getInstance().getPackageName();
	
	// 存储云声音的（原生侧传过来的message）
	public final static String CLOUNDVOL_JS_TITILE = ACTION_PRE + "CLOUNDVOL_JS_TITILE";
	// 存储云声音JSON数据部分
	public final static String CLOUNDVOL_JS_JSON_DATE = ACTION_PRE + "CLOUNDVOL_JS_JSON_DATE";
	
	/**
	 * The value is the constant's own name; the host text that goes with it is DEFAULT_IP_VALUE.
	 */
	public final static String DEFAULT_IP = "DEFAULT_IP";
	
	public final static String DEFAULT_IP_VALUE = "test.server.example";
	
	public final static String DEFAULT_PWD = "DEFAULT_PASSWORD_PLACEHOLDER";
	
	/**
	 * Query-string text, unlike the call-style texts below that end in ().
	 */
	public final static String goNextPage = "goNextPage=1";
	
	public final static String openPhone = "openPhone()";
	
	public final static String openMsg = "openMsg()";
	
	public final static String openEmail = "openEmail()";
	
	public final static String openRecord = "openRecord()";
	
	public final static String openVideo = "openVideo()";
	
	public final static String goPhotograph = "goPhotograph()";
	
	public final static String goRecord = "goRecord()";
	
	public final static String goVideo = "goVideo()";
	
	public final static String goPhoto = "goPhoto()";
	
	public final static String openPhoto = "openPhoto()";
	
	/** v5.加载页面地址 **/
	public static final String LOADWEB_URL_KEY = "LOADWEB_URI";
	
	/** v5.保存图片地址 **/
	public static final String SAVE_IMAGE_PATH = "save_image_path";
	
	/** v5.广播地址 **/
	public static final String BROADCAST_PATH = "broadcast_path";
	
	/** v5.拍照回调地址 **/
	public static final int MEDIA_PHOTO_CALLBACK_V5 = 501;
	
	/** v5.相集回调地址 **/
	public static final int GRAPH_PHOTO_CALLSELF_V5 = 502;
	
	/** v5.视频回调地址 **/
	public static final int MEDIA_VIDEO_CALLBACK_V5 = 503;
	
	/** 拍照 **/
	public static final int PICTURE = 18;
	
	/** 相机 **/
	public static final int PICTURE_TWO = 4;
	
	/** 录音 **/
	public static final int RECORD = 28;
	
	/** 视频 **/
	public static final int VIDEO = 3;
	
	/** 返回上一页 **/
	public final static String backToList = "backToList";
	
	/*** 后退到指定的页面必须和前提接口约定操作码 ***/
	public final static String operation = "operation";
	
	/*** 向前提JS发送一个native已处理完毕的通知 ***/
	public final static String goNative = "goNative";
	
	/** 通知立即执行上传的图片处理操作 **/
	public final static String FINISH_CHOOSE_IMAGE = ACTION_PRE + "close.activity";
	
	/** 统一显示录音Dialog **/
	public final static String ACTION_SHOW_VOICE = ACTION_PRE + "show.voice";
	
	// ---V5相关常量
	/** V5 语音类型 **/
	public static final String VOICE_V5 = "voice";
	/** V5 word类型 **/
	public static final String WORD_V5 = "word";
	/** V5 PDF类型 **/
	public static final String PDF_V5 = "pdf";
	/** V5 视频类型 **/
	public static final String VIDEO_V5 = "video";
	/** V5 图片类型 **/
	public static final String IMAGE_V5 = "image";
	/** v5.文本类型 **/
	public static final String TXT_V5 = "txt";
	
}
