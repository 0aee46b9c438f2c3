/*
 * Caches two lists, FoundCpBean and FoundAdsBean, in the database of the role that is currently
 * logged in. getInstance() must run first, because it sets the static helper and DAOs that every
 * other method reads; each method fetches its DAO again if it is null. saveCps and saveAds replace
 * a whole table in one transaction. The cp table can also be split by its isRecentCp flag, which
 * saveCpsWithRecent, getCpsByRecent and deleteCpsByRecent use to keep two groups apart. Reads
 * return null and writes return 0 when an exception is caught.
 */
package cn.teltaren.xxt.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.Dao.CreateOrUpdateStatus;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import cn.teltaren.ssp.db.util.DatabaseHelper;
import cn.teltaren.xxt.bean.FoundAdsBean;
import cn.teltaren.xxt.bean.FoundCpBean;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class FoundDb {
	private static FoundDb instance = null;
	private static Dao<FoundCpBean, Integer> cpDao;
	private static Dao<FoundAdsBean, Integer> adsDao;
	private static Context context;//上下文
	private static DatabaseHelper dbHelper;

	private FoundDb() {
	}

	/**
	 * Each call builds a new instance and rebinds the shared static helper and DAOs to the current
	 * role's user id and type. Instances obtained earlier therefore also switch to the latest
	 * role's database.
	 */
	public static FoundDb getInstance(Context mContext) throws SQLException {
		instance = new FoundDb();
		context = BaseApplication.getAppContext();
		Role role = BaseApplication.getCurrentRole();
		dbHelper = DatabaseHelper.getHelper(context,role.getUserId(),role.getUserType());
		cpDao = dbHelper.getClassDao(FoundCpBean.class);
		adsDao = dbHelper.getClassDao(FoundAdsBean.class);
		return instance;
	}

	public List<FoundCpBean> getAllCps() {
		List<FoundCpBean> list = null;
		try {
			if (cpDao == null) {
				cpDao = dbHelper.getClassDao(FoundCpBean.class);
			}
			list = cpDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public List<FoundAdsBean> getAllAds() {
		List<FoundAdsBean> list = null;
		try {
			if (adsDao == null) {
				adsDao = dbHelper.getClassDao(FoundAdsBean.class);
			}
			list = adsDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public long saveCps(List<FoundCpBean> cps) {
		long result = 0;
		// A null or empty list returns 0 without touching the table, which also keeps replaceAll
		// from ever seeing an empty list.
		if (cps != null && cps.size() != 0) {
			try {
				if (cpDao == null)
					cpDao = dbHelper.getClassDao(FoundCpBean.class);
				result = replaceAll(cpDao, cps);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Deletes every row and saves the entries in one transaction, so a failed save keeps the old
	 * rows. Only the last entry's count is returned, e.g. three new entries give 1, not 3.
	 */
	private static <T> long replaceAll(final Dao<T, Integer> dao, final List<T> list) throws SQLException {
		return TransactionManager.callInTransaction(dao.getConnectionSource(), new Callable<Long>() {
			@Override
			public Long call() throws Exception {
				DeleteBuilder<T, Integer> db = dao.deleteBuilder();
				db.delete();
				CreateOrUpdateStatus cus = null;
				for (T entry : list) {
					cus = dao.createOrUpdate(entry);
				}
				return (long) cus.getNumLinesChanged();
			}
		});
	}

	public long saveAds(List<FoundAdsBean> ads) {
		long result = 0;
		if (ads != null && ads.size() != 0) {
			try {
				if (adsDao == null)
					adsDao = dbHelper.getClassDao(FoundAdsBean.class);
				result = replaceAll(adsDao, ads);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public long saveCpsWithRecent(List<FoundCpBean> cps, boolean isGet) {
		long result = 0;
		if (cps != null && cps.size() != 0) {
			// Only rows with the same flag are removed first, so saving recent cps leaves the
			// non-recent group in place and the reverse. This delete and the upserts below are not
			// wrapped in one transaction, as saveCps is.
			deleteCpsByRecent(isGet);
			try {
				if (cpDao == null)
					cpDao = dbHelper.getClassDao(FoundCpBean.class);
				CreateOrUpdateStatus cus = null;
				for (FoundCpBean cp : cps) {
					cp.setRecentCp(isGet);
					cus = cpDao.createOrUpdate(cp);
				}
				result = cus.getNumLinesChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public List<FoundCpBean> getCpsByRecent(boolean isGet) {
		try {
			if (cpDao == null)
				cpDao = dbHelper.getClassDao(FoundCpBean.class);
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The key is matched against a column name of FoundCpBean, and the value is passed as
			// a query argument.
			map.put("isRecentCp", isGet);
			return cpDao.queryForFieldValuesArgs(map);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void deleteCpsByRecent(boolean isGet) {
		try {
			if (cpDao == null)
				cpDao = dbHelper.getClassDao(FoundCpBean.class);
			List<FoundCpBean> cps = getCpsByRecent(isGet);
			if (cps != null && cps.size() > 0) {
				for (FoundCpBean cp : cps) {
					cpDao.delete(cp);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
