/*
 * Stores homework drafts for the current role through one static DAO. getInstance() binds that DAO
 * to the role's database, and each method fetches it again if it is null.
 */
package cn.teltaren.xxt.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import cn.teltaren.ssp.db.util.DatabaseHelper;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.homework.HomeworkDraftBean;
import cn.teltaren.xxt.ui.BaseApplication;

import java.sql.SQLException;
import java.util.List;

public class HomeworkDraftDb {
	private static HomeworkDraftDb instance = null;

	private static Context context;//上下文

	private static DatabaseHelper dbHelper;

	private static Dao<HomeworkDraftBean, Integer> draftDao;//数据库操作Dao

	private HomeworkDraftDb() {

	}

	public static HomeworkDraftDb getInstance(Context mContext)
			throws SQLException {
		instance = new HomeworkDraftDb();
		context = BaseApplication.getAppContext();
		Role role = BaseApplication.getCurrentRole();
		dbHelper = DatabaseHelper.getHelper(context,role.getUserId(),role.getUserType());
		draftDao = dbHelper.getClassDao(HomeworkDraftBean.class);
		return instance;
	}

	/**
	 * 保存草稿
	 * 
	 * @param drafts
	 */
	public void saveDrafts(List<HomeworkDraftBean> drafts) {
		// Each draft is upserted on its own, with no transaction, so an exception part-way leaves
		// the earlier drafts saved and skips the rest. A null or empty list does nothing.
		if (drafts != null && drafts.size() != 0) {
			try {
				if (draftDao == null) {
					draftDao = dbHelper.getClassDao(HomeworkDraftBean.class);
				}
				for (HomeworkDraftBean homeworkDraftBean : drafts) {
					draftDao.createOrUpdate(homeworkDraftBean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取所有作业草稿
	 * 
	 * @return
	 */
	public List<HomeworkDraftBean> getAllDrafts() {
		List<HomeworkDraftBean> list = null;
		try {
			if (draftDao == null) {
				draftDao = dbHelper.getClassDao(HomeworkDraftBean.class);
			}
			// Returns null, not an empty list, when the query fails.
			list = draftDao.queryForAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 删除作业、草稿
	 * 
	 * @param id
	 */
	public void deleteDraft(String id) {
		try {
			if (draftDao == null) {
				draftDao = dbHelper.getClassDao(HomeworkDraftBean.class);
			}
			DeleteBuilder<HomeworkDraftBean, Integer> deleteBuilder = draftDao
					.deleteBuilder();
			// The id string is compared directly to the id column. A delete that matches nothing
			// is not reported, because the count from delete() is dropped.
			deleteBuilder.where().eq("id", id);
			deleteBuilder.delete();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}
