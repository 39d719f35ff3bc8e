package com.selvono.im.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情工具：把文字中的表情代码(k_n_d_f000~k_n_d_f107)替换成表情图片。
 */
public final class EmojiUtil {

	/** 表情代码 -> 图片资源ID，由 Expressions 的四页表情生成 */
	private static Map<String, Integer> emojiMap;

	private EmojiUtil() {
	}

	/**
	 * 把文字中的表情代码换成原尺寸的表情图片
	 */
	public static SpannableString getExpressionString(Context context, String str, String pattern) {
		return replace(context, new SpannableString(str), pattern, 0, 0);
	}

	/**
	 * 同 getExpressionString，用于粘贴的文字
	 */
	public static SpannableString toEmojiSpannable(Context context, String str, String pattern) {
		return replace(context, new SpannableString(str), pattern, 0, 0);
	}

	/**
	 * 在已有的 SpannableString 上加上表情图片
	 */
	public static SpannableString addEmojis(Context context, SpannableString spannableString, String pattern) {
		return replace(context, spannableString, pattern, 0, 0);
	}

	/**
	 * 表情图片缩放到 width x height 像素；宽或高为0时用原尺寸
	 */
	public static SpannableString toSpannable(Context context, String str, String pattern, int height, int width) {
		return replace(context, new SpannableString(str), pattern, height, width);
	}

	/**
	 * 同 toSpannable，用于会话列表的消息摘要
	 */
	public static SpannableString replaceEmoji(Context context, String str, String pattern, int height, int width) {
		return replace(context, new SpannableString(str), pattern, height, width);
	}

	private static SpannableString replace(Context context, SpannableString spannableString, String pattern,
			int height, int width) {
		Matcher matcher = Pattern.compile(pattern).matcher(spannableString);
		while (matcher.find()) {
			Integer resId = getEmojiMap().get(matcher.group());
			if (resId == null) {
				continue;
			}
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
			if (bitmap == null) {
				continue;
			}
			if (height > 0 && width > 0) {
				bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			}
			spannableString.setSpan(new ImageSpan(context, bitmap), matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableString;
	}

	private static synchronized Map<String, Integer> getEmojiMap() {
		if (emojiMap == null) {
			Map<String, Integer> map = new HashMap<String, Integer>();
			put(map, Expressions.expressionImgs, Expressions.expressionImgNames);
			put(map, Expressions.expressionImgs1, Expressions.expressionImgNames1);
			put(map, Expressions.expressionImgs2, Expressions.expressionImgNames2);
			put(map, Expressions.expressionImgs3, Expressions.expressionImgNames3);
			emojiMap = map;
		}
		return emojiMap;
	}

	/** 每页最后一格是删除键，不是表情 */
	private static void put(Map<String, Integer> map, int[] imgs, String[] names) {
		for (int i = 0; i < imgs.length - 1; i++) {
			String name = names[i];
			map.put(name.substring(1, name.length() - 1), imgs[i]);
		}
	}
}
