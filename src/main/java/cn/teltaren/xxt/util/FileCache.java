/*
 * Maps string keys to files inside a named cache subdirectory. The base is
 * /Android/data/<package>/cache/ on external storage when it is mounted, else the app's internal
 * cache dir. getCacheDirPath creates the subdirectory whenever a path is requested and it does not
 * exist yet. File names come from the key's String.hashCode.
 */
package cn.teltaren.xxt.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileCache {

    Context context;
    String cacheDirName;

    public FileCache(Context p_oContext,String p_strCacheDirName) {
        context = p_oContext;
        cacheDirName = p_strCacheDirName;
    }

    public String getCachePath(String p_strKey){
        // hashCode may be negative, giving names such as "-42", and keys with equal hash share one
        // file.
        String s_strFilename = String.valueOf(p_strKey.hashCode());
        return getCacheDirPath() + File.separator + s_strFilename;
    }

    public File getCacheFile(String p_strKey){
        return new File(getCachePath(p_strKey));
    }

    public String getCacheDirPath(){
        File s_oCache = resolveCacheDir(context, cacheDirName);
        if (!s_oCache.exists())
            s_oCache.mkdirs();
        return s_oCache.getPath();
    }

    @TargetApi(9)
    public static boolean supportsExternalCache(){
        return true;
    }

    /**
     * 获取保存Cache的目录
     */
    public static File resolveCacheDir(Context context,String p_strCacheDirName){
        String s_strPath;
        // supportsExternalCache always returns true, so the choice rests only on the media state.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !supportsExternalCache()) {
            s_strPath = getExternalCacheDir(context).getPath();
        }else {
            s_strPath = context.getCacheDir().getPath();
        }
        s_strPath += File.separator + p_strCacheDirName;
        return new File(s_strPath);
    }

    /**
     * Get the external app cache directory.<br>
     * Internal equivalent to Context#getExternalCacheDir().
     */
    public static File getExternalCacheDir(Context context) {
        String s_strRoot = "/Android/data/" + context.getPackageName() + "/cache/";
        return new File(Environment.getExternalStorageDirectory().getPath() + s_strRoot);
    }

}
