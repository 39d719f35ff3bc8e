package com.selvono.im.util;

import com.selvono.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 根据文件后缀取文件图标
 */
public final class FileIconResolver {

	private static FileIconResolver instance;

	/** 后缀(小写) -> 图标资源ID */
	private final Map<String, Integer> icons = new HashMap<String, Integer>();

	private FileIconResolver() {
		put(R.drawable.im_file_word, "doc", "docx", "wps", "rtf");
		put(R.drawable.im_file_excel, "xls", "xlsx", "et", "csv");
		put(R.drawable.im_file_ppt, "ppt", "pptx", "dps");
		put(R.drawable.im_file_pdf, "pdf");
		put(R.drawable.im_file_txt, "txt", "log", "xml", "json", "html", "htm");
		put(R.drawable.im_file_zip, "zip", "rar", "7z", "tar", "gz");
		put(R.drawable.im_file_image, "jpg", "jpeg", "png", "gif", "bmp", "webp");
		put(R.drawable.im_file_audio, "mp3", "amr", "wav", "aac", "m4a", "ogg", "wma");
		put(R.drawable.im_file_video, "mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv", "rmvb");
		put(R.drawable.im_file_apk, "apk");
	}

	public static synchronized FileIconResolver getInstance() {
		if (instance == null) {
			instance = new FileIconResolver();
		}
		return instance;
	}

	private void put(int resId, String... suffixes) {
		for (String suffix : suffixes) {
			icons.put(suffix, resId);
		}
	}

	/**
	 * @param suffix 文件后缀，不带点，如 "pdf"
	 * @return 图标资源ID，未知类型返回通用文件图标
	 */
	public int getIcon(String suffix) {
		Integer resId = suffix == null ? null : icons.get(suffix.toLowerCase(Locale.US));
		return resId != null ? resId : R.drawable.im_file_unknown;
	}
}
