/*
 * Reports true only when the external storage state is exactly MEDIA_MOUNTED; read-only mounts
 * give false.
 */
package cn.teltaren.xxt.utils;

public class StorageUtil {

	public static boolean isSdCardMounted() {
		String state = android.os.Environment.getExternalStorageState();
		if (state.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

}
