/*
 * Keeps a static map from image path to media store id; recording a path again replaces its id.
 */
package cn.teltaren.xxt.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫描相册时记录图片路径对应的媒体库 id
 */
public class ImageRecordUtil {

	private static Map<String, Integer> imageIds = new HashMap<String, Integer>();

	public static synchronized void record(String path, int id) {
		imageIds.put(path, id);
	}
}
