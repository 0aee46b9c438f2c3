/*
 * Lets other apps open this app's files through content URIs. getUriForFile puts the file's
 * absolute path under the authority package name plus ".fileprovider", or returns a file URI below
 * Android 7.0. openFile turns that path back into a file and opens it read-only, and getType
 * guesses the MIME type from the extension. Query, insert, update and delete change nothing and
 * return null or 0.
 */
package cn.teltaren.xxt.util;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 把本应用的文件交给其他应用打开(安装包、通知附件)。Android 7.0 起 file:// 地址不能离开本应用
 * (startActivity 抛 FileUriExposedException)，改给 content://包名.fileprovider/文件路径；
 * 不导出，对方只能只读打开 intent 带 FLAG_GRANT_READ_URI_PERMISSION 给它的那个文件
 */
public class FileProvider extends ContentProvider {

	/** 7.0 以下仍是 file:// (那时的安装界面只认它) */
	public static Uri getUriForFile(Context context, File file) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			return Uri.fromFile(file);
		}
		return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(context.getPackageName() + ".fileprovider")
				.path(file.getAbsolutePath()).build();
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// The mode argument is not consulted; every open is read-only.
		return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		String name = uri.getLastPathSegment();
		// Takes the text after the last dot, lowercased: "a.APK" gives "apk". A name with no dot
		// is used whole, and an unknown extension yields null.
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
