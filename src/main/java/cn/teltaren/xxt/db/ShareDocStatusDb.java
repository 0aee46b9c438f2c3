/*
 * Keeps per-document view and download flags for the cloud disk as ShareDocStatus rows keyed by a
 * foreign_id string. Rows are written by insert, add or replace. Single columns are changed
 * through updateColumn, which setViewed and setDownloaded wrap, and the two getters read a flag
 * from the first matching row. getInstance() binds the static helper and DAO to the current role
 * and must come first. Lookups that fail give null or -1, and writes give 0.
 */
package cn.teltaren.xxt.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import cn.teltaren.ssp.db.util.DatabaseHelper;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.ShareDocStatus;
import cn.teltaren.xxt.ui.BaseApplication;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareDocStatusDb {// 云盘文档状态

	private static ShareDocStatusDb instance;

	private static Context context;// 上下文

	private static DatabaseHelper dbHelper;

	private static Dao<ShareDocStatus, Integer> shareDocStatusDao;// 云盘文档状态dao

	/**
	 * Each call rebinds the shared static helper and DAO to the role current at that moment.
	 */
	public static ShareDocStatusDb getInstance(Context mContext) throws SQLException {
		context = BaseApplication.getAppContext();
		instance = new ShareDocStatusDb();
		Role role = BaseApplication.getCurrentRole();
		dbHelper = DatabaseHelper.getHelper(context,role.getUserId(),role.getUserType());
		shareDocStatusDao = dbHelper.getClassDao(ShareDocStatus.class);
		return instance;
	}

	private ShareDocStatusDb() {
	}

	/** 根据foreign_id查询状态数据 */
	public List<ShareDocStatus> queryByForeignId(String id) {
		try {
			if (shareDocStatusDao == null)
				shareDocStatusDao = dbHelper.getClassDao(ShareDocStatus.class);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("foreign_id", id);
			return shareDocStatusDao.queryForFieldValuesArgs(map);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 保持新的状态数据
	 * 
	 * @param shareDocStatus
	 * @return
	 */
	public long insert(ShareDocStatus shareDocStatus) {
		long result = 0;
		try {
			if (shareDocStatusDao == null)
				shareDocStatusDao = dbHelper.getClassDao(ShareDocStatus.class);

			// The return value is the row count from create(), 1 on success; add() below does the
			// same.
			result = shareDocStatusDao.create(shareDocStatus);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 替换
	 * 
	 * @param shareDocStatus
	 * @return 始终为0
	 */
	public long replace(ShareDocStatus shareDocStatus) {
		long result = 0;
		try {
			if (shareDocStatusDao == null)
				shareDocStatusDao = dbHelper.getClassDao(ShareDocStatus.class);

			// All rows for this foreign_id are deleted before the new one is inserted, so after a
			// successful call exactly one row exists for it. The query in between runs, but its
			// result is not used.
			DeleteBuilder<ShareDocStatus, Integer> deleteBuilder1 = shareDocStatusDao.deleteBuilder();
			deleteBuilder1.where().eq("foreign_id", String.valueOf(shareDocStatus.getForeign_id()));
			deleteBuilder1.delete();

			QueryBuilder<ShareDocStatus, Integer> queryBuilder1 = shareDocStatusDao.queryBuilder();
			queryBuilder1.where().eq("foreign_id", String.valueOf(shareDocStatus.getForeign_id()));
			queryBuilder1.query();

			shareDocStatusDao.create(shareDocStatus);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 保存状态数据
	 * 
	 * @param shareDocStatus
	 * @return
	 */
	public long add(ShareDocStatus shareDocStatus) {
		long result = 0;
		try {
			if (shareDocStatusDao == null)
				shareDocStatusDao = dbHelper.getClassDao(ShareDocStatus.class);
			result = shareDocStatusDao.create(shareDocStatus);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 根据id删除父节点相同的文件
	 * 
	 * @param id
	 */

	public void deleteByForeignId(String id) {
		try {
			if (shareDocStatusDao == null)
				shareDocStatusDao = dbHelper.getClassDao(ShareDocStatus.class);

			DeleteBuilder<ShareDocStatus, Integer> deleteBuilder = shareDocStatusDao.deleteBuilder();
			// String.valueOf turns a null id into the text "null", so a null argument deletes rows
			// stored with that text rather than none.
			deleteBuilder.where().eq("foreign_id", String.valueOf(id));
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 设置查看状态 */
	public void setViewed(String id, String folderId) {
		// The folderId argument becomes the new column value, and id selects the rows. For
		// example, setViewed("42", "7") writes "7" into isView on every row whose foreign_id is
		// "42".
		updateColumn("isView", id, folderId);
	}

	/** 设置下载状态 */
	public void setDownloaded(String id, String folderId) {
		updateColumn("isDownLoad", id, folderId);
	}

	/** 更新数据库 */
	public void updateColumn(String field, String id, String value) {
		try {
			if (shareDocStatusDao == null) {
				shareDocStatusDao = dbHelper.getClassDao(ShareDocStatus.class);
			}
			// Every row with the given foreign_id is updated, not only the first; field must be a
			// column name of ShareDocStatus.
			UpdateBuilder<ShareDocStatus, Integer> updateBuilder = shareDocStatusDao.updateBuilder();
			updateBuilder.updateColumnValue(field, value);// 类型统一为String/null
			updateBuilder.where().eq("foreign_id", id);
			updateBuilder.update();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 获取下载状态 */
	public int getDownloadStatus(String id) {
		// -1 means no row, a null row, or a failed query. With several rows for one id, only the
		// first is read.
		int status = -1;
		try {
			if (shareDocStatusDao == null)
				shareDocStatusDao = dbHelper.getClassDao(ShareDocStatus.class);
			List<ShareDocStatus> list = new ArrayList<ShareDocStatus>();
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("foreign_id", id);
			list = shareDocStatusDao.queryForFieldValuesArgs(map);
			if (list != null && list.size() > 0) {
				ShareDocStatus bean = list.get(0);
				if (bean != null) {
					status = bean.getIsDownLoad();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/** 获取查看状态 */
	public int getViewStatus(String id) {
		// Same rules as getDownloadStatus: -1 when nothing usable is found, otherwise the first
		// row's view flag.
		int status = -1;
		try {
			if (shareDocStatusDao == null)
				shareDocStatusDao = dbHelper.getClassDao(ShareDocStatus.class);
			List<ShareDocStatus> list = new ArrayList<ShareDocStatus>();
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("foreign_id", id);

			list = shareDocStatusDao.queryForFieldValuesArgs(map);
			if (list != null && list.size() > 0) {
				ShareDocStatus bean = list.get(0);
				if (bean != null) {
					status = bean.getIsView();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

}
