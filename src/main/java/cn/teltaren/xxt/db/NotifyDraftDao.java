/*
 * Stores notice drafts (NotifyDraftBean) in the per-user ORMLite database. init binds a static Dao
 * to the current role's database, and the instance methods insert or update drafts, list them all,
 * and delete one by id. Errors are printed, and callers see 0, null or false instead of an
 * exception.
 */
package cn.teltaren.xxt.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import cn.teltaren.ssp.db.util.DatabaseHelper;
import cn.teltaren.xxt.bean.NotifyDraftBean;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;

import java.sql.SQLException;
import java.util.List;

public class NotifyDraftDao {

	private static Dao<NotifyDraftBean, Integer> notifyDraftDao;

	private static DatabaseHelper dbHelper;
	private static Context appContext;
	private static NotifyDraftDao instance = null;

	/**
	 * Each call makes a new instance and rebinds the shared static Dao, so every instance follows
	 * the most recent role.
	 */
	public static NotifyDraftDao init() throws SQLException {
		instance = new NotifyDraftDao();
		appContext = BaseApplication.getAppContext();
		Role currentRole = BaseApplication.getCurrentRole();
		dbHelper = DatabaseHelper.getHelper(appContext,
				currentRole.getUserId(), currentRole.getUserType());
		notifyDraftDao = dbHelper.getClassDao(NotifyDraftBean.class);
		return instance;
	}

	private NotifyDraftDao() {

	}
	
	/**
	 * 保存通知草稿
	 * 
	 * @param notifyLists
	 * @return
	 */
	public long saveNotifyDrafts(List<NotifyDraftBean> notifyLists) {
		// createOrUpdate inserts a bean whose id is not yet stored and updates it otherwise. The
		// result is only the last bean's lines-changed count, so 3 drafts give 1; a null or empty
		// list, or an error, gives 0, and drafts saved before a failure stay saved.
		long naturalId = 0;
		if (notifyLists != null && notifyLists.size() != 0) {
			try {
				if (notifyDraftDao == null) {
					notifyDraftDao = dbHelper.getClassDao(NotifyDraftBean.class);
				}
				Dao.CreateOrUpdateStatus replaceNotifyDraft = null;
				for (NotifyDraftBean notifyBean : notifyLists) {
					replaceNotifyDraft = notifyDraftDao.createOrUpdate(notifyBean);
				}
				naturalId = replaceNotifyDraft.getNumLinesChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return naturalId;
	}
	
	/**
	 * 获取发送草稿
	 */
	public List<NotifyDraftBean> getNotifyDrafts() {
		List<NotifyDraftBean> msgList = null;
		try {
			if (notifyDraftDao == null) {
				notifyDraftDao = dbHelper.getClassDao(NotifyDraftBean.class);
			}
			// Every stored draft; null on failure.
			msgList = notifyDraftDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msgList;
	}

	/**
	 * 删除指定id的草稿
	 * 
	 * @param id
	 */
	public boolean deleteNotifyDraft(int id) {
		try {
			if (notifyDraftDao == null) {
				notifyDraftDao = dbHelper.getClassDao(NotifyDraftBean.class);
			}
			DeleteBuilder<NotifyDraftBean, Integer> deleteBuilder = notifyDraftDao.deleteBuilder();
			Where<NotifyDraftBean, Integer> where = deleteBuilder.where();
			where.eq("id", id);
			int rows = deleteBuilder.delete();
			// True only when exactly one row had this id; no match or an error gives false.
			return rows != 1 ? false : true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
