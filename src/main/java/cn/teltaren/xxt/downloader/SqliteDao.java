/*
 * Singleton SQLiteOpenHelper over one table keyed by url, holding each download's file name,
 * state, completed size and total size. getState reads a row into a FileState and updateState
 * inserts or replaces a whole row. removeState only resets state to 0, delete removes the row, and
 * save writes every task in a map. The data methods are synchronized on the single instance, so
 * calls from several threads run one at a time.
 */
package cn.teltaren.xxt.downloader;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Map;

/**
 * 下载记录：每个地址一条，保存文件名、状态(1 下载中，0 停止或完成)、已下载大小和总大小，
 * 用于续传和判断文件是否下载过
 */
public class SqliteDao extends SQLiteOpenHelper {

	private static final String DB_NAME = "downloader.db";
	private static final String TABLE = "download_file";
	/**
	 * Created lazily by getInstance and never reset.
	 */
	private static SqliteDao instance;

	private SqliteDao(Context context) {
		super(context, DB_NAME, null, 1);
	}

	public static synchronized SqliteDao getInstance(Context context) {
		if (instance == null) {
			// Uses the application context, so the helper does not hold the caller's Activity.
			instance = new SqliteDao(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// url is the primary key, so each address has at most one row, which lets updateState
		// replace a row instead of adding a duplicate.
		db.execSQL("create table " + TABLE + " (url text primary key, name text, state integer, complete_size integer, file_size integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized boolean isExist(String url) {
		// True when any row exists for the url, whatever its state.
		return getState(url) != null;
	}

	public synchronized FileState getState(String url) {
		Cursor cursor = getReadableDatabase().query(TABLE, null, "url = ?", new String[] { url }, null, null, null);
		try {
			// The primary key allows at most one row; when moveToFirst is false, the method
			// returns null.
			if (cursor.moveToFirst()) {
				return new FileState(cursor.getString(cursor.getColumnIndex("name")), url,
						cursor.getInt(cursor.getColumnIndex("state")),
						cursor.getInt(cursor.getColumnIndex("complete_size")),
						cursor.getInt(cursor.getColumnIndex("file_size")));
			}
			return null;
		} finally {
			// Closes the cursor in finally, also on the early return above.
			cursor.close();
		}
	}

	/**
	 * 保存或更新一条记录
	 */
	public synchronized void updateState(FileState state) {
		ContentValues values = new ContentValues();
		values.put("url", state.getUrl());
		values.put("name", state.getName());
		values.put("state", state.getState());
		values.put("complete_size", state.getCompleteSize());
		values.put("file_size", state.getFileSize());
		// CONFLICT_REPLACE drops the old row with the same url and inserts the new one, so all
		// five columns are overwritten; for example, saving complete 400 over 1000 leaves 400.
		getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * 下载结束：记录保留，状态改为 0
	 */
	public synchronized void removeState(String url) {
		ContentValues values = new ContentValues();
		values.put("state", 0);
		// Changes only the state column, so complete_size and file_size stay and the record can
		// still serve a resume; if no row exists for the url, nothing changes.
		getWritableDatabase().update(TABLE, values, "url = ?", new String[] { url });
	}

	/**
	 * 保存未完成任务的进度
	 */
	public synchronized void save(Map<String, DownloadTask> tasks) {
		// Each task is saved with state 1 if its downloading flag is set and 0 otherwise, and its
		// save path goes into the name column.
		for (DownloadTask task : tasks.values()) {
			updateState(new FileState(task.getSavePath(), task.getUrl(), task.isDownloading() ? 1 : 0,
					task.getComplete(), task.getFileSize()));
		}
	}

	public synchronized void delete(String url) {
		// Removes the row, so the next getState returns null and getDownloaderInfo asks the server
		// for the size again.
		getWritableDatabase().delete(TABLE, "url = ?", new String[] { url });
	}
}
