/*
 * Eagerly created singleton that converts text to pinyin through PinyinUtils.
 */
package cn.teltaren.xxt.view;

import cn.teltaren.xxt.utils.PinyinUtils;

/**
 * 汉字转拼音（小写、不带声调，非汉字原样保留），用于联系人按拼音排序
 */
public class CharacterParser {

	private static CharacterParser instance = new CharacterParser();

	public static CharacterParser getInstance() {
		return instance;
	}

	public String getSelling(String chs) {
		if (chs == null) {
			// Null input gives an empty string and never reaches PinyinUtils.
			return "";
		}
		return PinyinUtils.toPinyin(chs);
	}
}
