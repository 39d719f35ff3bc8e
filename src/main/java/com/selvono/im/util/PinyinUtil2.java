/*
 * Builds an uppercase pinyin key from a string. If the trimmed text starts with a Latin letter,
 * only that letter is kept, so "bob" gives "B". Otherwise each CJK ideograph becomes a toneless
 * reading, with ü written as v, and every other character is kept as it is, so "张3" gives
 * "ZHANG3".
 */
package com.selvono.im.util;

import com.selvono.utils.LogUtil;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public final class PinyinUtil2 {
	
	@SuppressWarnings("null")
	public static String toPinyin(String str) {
		String result = "";
		
		if ("".equals(str)) {
			return "";
		}
		
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V); 

		char[] cha = str.trim().toCharArray();
		if ((cha != null) && (cha.length > 0)) {
			//检查是字母就不找拼音了
			if(!( (cha[0] >= 'a' && cha[0] <= 'z') || (cha[0] >= 'A' && cha[0] <= 'Z') )){
				try{
					for (int i = 0; i < cha.length; i++) {
						if (Character.toString(cha[i]).matches("[\\u4E00-\\u9FA5]+")){
							String[] temp = PinyinHelper.toHanyuPinyinStringArray(cha[i], defaultFormat);
							// For characters with several readings, the first one returned is
							// used.
							result += temp[0];  
						}else{
							result += Character.toString(cha[i]);  
						} 
					}
				}catch (BadHanyuPinyinOutputFormatCombination e) {
					// If the output format is rejected, the text built so far is returned.
					LogUtil.exception(e);
				}
			}else{
				result += String.valueOf(cha[0]).toLowerCase();
			}
			
		}
	
		return result.toUpperCase();

	}
}
