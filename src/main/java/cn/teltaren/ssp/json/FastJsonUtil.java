package cn.teltaren.ssp.json;

import com.alibaba.fastjson.JSON;

/**
 * fastjson解析，出错时返回null
 */
public class FastJsonUtil {
	public static <T> T parseObject(String text, Class<T> clazz) {
		try {
			return JSON.parseObject(text, clazz);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String toJSONString(Object object) {
		return JSON.toJSONString(object);
	}
}
