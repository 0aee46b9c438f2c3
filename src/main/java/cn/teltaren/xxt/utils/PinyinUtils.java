/*
 * Turns Chinese text into pinyin-based strings for display and sorting, using pinyin4j with tones
 * removed. toPinyin gives lowercase full pinyin, and getFirstLetter gives a single uppercase
 * letter or "#". getPinyinInitials gives the uppercase syllables up to the first unsupported
 * character, and getSortLetter gives the CharacterParser result, or "#" when that does not start
 * with a Latin letter. Characters with several readings always take the first reading pinyin4j
 * returns.
 */
package cn.teltaren.xxt.utils;

import android.text.TextUtils;

import cn.teltaren.xxt.view.CharacterParser;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {
	private static CharacterParser characterParser = CharacterParser
			.getInstance();

	public static String toPinyin(String str) {
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		// UPPERCASE：大写 (ZHONG) LOWERCASE：小写 (zhong)
		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		// WITHOUT_TONE：无音标 (zhong) WITH_TONE_NUMBER：1-4数字表示英标 (zhong4)
		// WITH_TONE_MARK：直接用音标符（必须WITH_U_UNICODE否则异常） (zhòng)
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V：用v表示ü (nv) WITH_U_AND_COLON：用"u:"表示ü (nu:)
		// WITH_U_UNICODE：直接用ü (nü)
		defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
		// Leading and trailing whitespace is dropped. Each character in U+4E00–U+9FA5 becomes its
		// pinyin and every other character is copied unchanged, so "张a1" gives "zhanga1".
		char[] chars = str.trim().toCharArray();
		String pinyin = "";
		try {
			for (int i = 0; i < chars.length; i++) {
				String tmp = Character.toString(chars[i]);
				if (tmp.matches("[\\u4E00-\\u9FA5]+")) {
					String[] ss = PinyinHelper.toHanyuPinyinStringArray(
							chars[i], defaultFormat);
					pinyin += ss[0];
				} else {
					pinyin += Character.toString(chars[i]);
				}
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			// On a format error, the pinyin built so far is returned.
			e.printStackTrace();
		}
		return pinyin;
	}

	public static String getFirstLetter(String chinese) {
		char c = '\0';
		char[] chars = chinese.toCharArray();
		if (chars.length != 0) {
			c = chars[0];
		}
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		// UPPERCASE：大写 (ZHONG) LOWERCASE：小写 (zhong)
		defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		// WITHOUT_TONE：无音标 (zhong) WITH_TONE_NUMBER：1-4数字表示英标 (zhong4)
		// WITH_TONE_MARK：直接用音标符（必须WITH_U_UNICODE否则异常） (zhòng)
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		String str = "";
		// 19968 to 40891 is the range U+4E00 to U+9FBB of CJK ideographs, and 65–90 and 97–122
		// below are ASCII A–Z and a–z. An empty string leaves c as '\0' and yields "#", as does a
		// leading digit.
		if (c >= 19968 && c <= 40891) {
			try {

				str += PinyinHelper.toHanyuPinyinStringArray(c,
						defaultFormat)[0].charAt(0);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
		} else {
			if ((c >= 65 && c <= 90) || (c >= 97 && c <= 122)) {
				str += String.valueOf(c);
			} else if (c >= 65 && c <= 90) {
				str += "";
			} else {
				str += "#";
			}
		}
		return str.toUpperCase();
	}

	public static String getPinyinInitials(String chinese) {
		StringBuffer buffer = new StringBuffer();
		int len = chinese.length();
		// Example: "李a1" appends "LI", then "a", then stops at '1' with "#", returning "LIA#".
		for (int i = 0; i < len; i++) {
			char c = chinese.toCharArray()[i];
			HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
			// UPPERCASE：大写 (ZHONG) LOWERCASE：小写 (zhong)
			defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
			// WITHOUT_TONE：无音标 (zhong) WITH_TONE_NUMBER：1-4数字表示英标 (zhong4)
			// WITH_TONE_MARK：直接用音标符（必须WITH_U_UNICODE否则异常） (zhòng)
			defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
			boolean unknow = true;
			if (c >= 19968 && c <= 40891) {
				unknow = false;
				try {
					buffer.append(PinyinHelper.toHanyuPinyinStringArray(c,
							defaultFormat)[0]);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			} else {
				if ((c >= 65 && c <= 90) || (c >= 97 && c <= 122)) {
					buffer.append(String.valueOf(c));
					unknow = false;
				} else if (c >= 65 && c <= 90) {
					unknow = false;
				}
			}
			// Any character that is neither a CJK ideograph in range nor a Latin letter adds "#"
			// and ends the loop, so all later characters are dropped.
			if (unknow) {
				buffer.append("#");
				break;
			}
		}
		return buffer.toString().toUpperCase();
	}

	public static String getSortLetter(String fullname) {
		String sortString = "";
		// Null or empty input returns "" rather than "#".
		if (!TextUtils.isEmpty(fullname)) {
			// 汉字转换成拼音
			sortString = characterParser.getSelling(fullname);

			if (sortString != null && sortString.length() > 0) {
				// 正则表达式，判断首字母是否是英文字母
				if (!sortString.substring(0, 1).toUpperCase().matches("[A-Z]")) {
					sortString = "#";
				}
			} else {
				sortString = "#";
			}
		}
		return sortString;

	}
}
