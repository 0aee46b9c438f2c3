/*
 * Keeps one OrmLite helper per user in a static map keyed "userId_userType", and each helper opens
 * its own database file named from that key. getHelper creates and caches the helper; exitDb
 * removes and closes it, so the next getHelper builds a fresh one. Each helper creates a bean
 * class's table and caches its Dao on the first getClassDao for that class, and close empties that
 * cache.
 */
package cn.teltaren.ssp.db.util;

import java.sql.SQLException;
import java.util.HashMap;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

/**
 * 每个用户(userId + userType)一个数据库，一个 helper。
 * 用 Android 自带的 SQLite：SQLCipher 在这里不能运行，密码参数不起作用。
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static final int DATABASE_VERSION = 1;
	/**
	 * Guarded by the class lock, because getHelper and exitDb are both static synchronized.
	 */
	private static final HashMap<String, DatabaseHelper> helpers = new HashMap<String, DatabaseHelper>();

	private final HashMap<Class<?>, Dao<?, ?>> daos = new HashMap<Class<?>, Dao<?, ?>>();

	private DatabaseHelper(Context context, String databaseName) {
		super(context, databaseName, null, DATABASE_VERSION);
	}

	private static String getKey(int userId, int userType) {
		// User 12 of type 2 gives the key "12_2" and the file "xxt_12_2.db".
		return userId + "_" + userType;
	}

	public static synchronized DatabaseHelper getHelper(Context context, int userId, int userType) {
		String key = getKey(userId, userType);
		DatabaseHelper helper = helpers.get(key);
		if (helper == null) {
			helper = new DatabaseHelper(context.getApplicationContext(), "xxt_" + key + ".db");
			helpers.put(key, helper);
		}
		return helper;
	}

	/**
	 * 关闭该用户的数据库，下次 getHelper 重新打开
	 */
	public static synchronized void exitDb(int userId, int userType) {
		DatabaseHelper helper = helpers.remove(getKey(userId, userType));
		if (helper != null) {
			helper.close();
		}
	}

	/**
	 * 取 bean 的 Dao，第一次取时表不存在就建表。建表不在锁内：另一个线程的事务占着数据库连接时
	 * 也会来取 Dao，锁内等连接会互相等死
	 */
	@SuppressWarnings("unchecked")
	public <D extends Dao<T, ?>, T> D getClassDao(Class<T> clazz) throws SQLException {
		Dao<?, ?> dao;
		synchronized (daos) {
			dao = daos.get(clazz);
		}
		// Two threads may both find no Dao here and both run the create step;
		// createTableIfNotExists skips a table that already exists, and the later put replaces the
		// earlier entry.
		if (dao == null) {
			TableUtils.createTableIfNotExists(getConnectionSource(), clazz);
			dao = getDao(clazz);
			synchronized (daos) {
				daos.put(clazz, dao);
			}
		}
		return (D) dao;
	}

	/** SQLCipher 的写法，password 不用 */
	public SQLiteDatabase getWritableDatabase(String password) {
		return getWritableDatabase();
	}

	/** SQLCipher 的写法，password 不用 */
	public SQLiteDatabase getReadableDatabase(String password) {
		return getReadableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		// 表在第一次 getClassDao 时建立
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
			int newVersion) {
	}

	@Override
	public void close() {
		super.close();
		synchronized (daos) {
			// Emptying the cache means a later getClassDao on this helper rebuilds each Dao and
			// checks its table again.
			daos.clear();
		}
	}
}
