/*
 * Reports whether external storage is mounted with read and write access; a read-only mount
 * reports false.
 */
package cn.teltaren.xxt.utils;

import android.os.Environment;

public class StorageUtils {
    /**
     * 判断存储卡是否已挂载
     *
     * @return true如果存储卡已挂载；false如果存储卡未挂载。
     */
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
