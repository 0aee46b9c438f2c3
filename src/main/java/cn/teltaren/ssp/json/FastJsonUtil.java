/*
 * Thin wrappers over fastjson; parsing also fills non-public fields, and any parse exception
 * becomes a printed trace and a null result.
 */
package cn.teltaren.ssp.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

/**
 * fastjson解析(按字段填充)，出错时返回null
 */
public class FastJsonUtil {
	public static <T> T parseObject(String text, Class<T> clazz) {
		try {
			return JSON.parseObject(text, clazz, Feature.SupportNonPublicField);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String toJSONString(Object object) {
		return JSON.toJSONString(object);
	}
}
