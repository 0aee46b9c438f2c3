/*
 * Caches the homework list, as HomeworkListBeanTwo rows, for the current role. getInstance() binds
 * the static DAO to that role's database, and the other methods reuse it, fetching it again when
 * null.
 */
package cn.teltaren.xxt.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import cn.teltaren.ssp.db.util.DatabaseHelper;
import cn.teltaren.xxt.bean.HomeworkListBeanTwo;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;

import java.sql.SQLException;
import java.util.List;

public class HomeworkListDb {
	private static HomeworkListDb instance = null;

	private static Context context;//上下文

	private static DatabaseHelper dbHelper;

	private static Dao<HomeworkListBeanTwo, Integer> listDao;//数据库操作Dao

	private HomeworkListDb() {

	}

	/**
	 * Each call rebinds the shared static fields, so the role current at the latest call wins.
	 */
	public static HomeworkListDb getInstance(Context mContext)throws SQLException {
		instance = new HomeworkListDb();
		context = BaseApplication.getAppContext();
		Role role = BaseApplication.getCurrentRole();
		dbHelper = DatabaseHelper.getHelper(context,role.getUserId(),role.getUserType());
		listDao = dbHelper.getClassDao(HomeworkListBeanTwo.class);
		return instance;
	}

	/**
	 * 保存作业列表
	 * 
	 * @param list
	 */
	public void saveHomeworkList(List<HomeworkListBeanTwo> list) {
		// Rows are upserted one at a time with no transaction: a failure stops the loop but keeps
		// what was already written. Null or empty input is ignored.
		if (list != null && list.size() != 0) {
			try {
				if (listDao == null) {
					listDao = dbHelper.getClassDao(HomeworkListBeanTwo.class);
				}
				for (HomeworkListBeanTwo homeworkListBeanTwo : list) {
					listDao.createOrUpdate(homeworkListBeanTwo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取所有作业
	 * 
	 * @return
	 */
	public List<HomeworkListBeanTwo> getAllHomework() {
		List<HomeworkListBeanTwo> list = null;
		try {
			if (listDao == null) {
				listDao = dbHelper.getClassDao(HomeworkListBeanTwo.class);
			}
			// Null comes back if the query throws.
			list = listDao.queryForAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 删除作业
	 * 
	 * @param id
	 */
	public void deleteHomework(String id) {
		try {
			if (listDao == null) {
				listDao = dbHelper.getClassDao(HomeworkListBeanTwo.class);
			}
			DeleteBuilder<HomeworkListBeanTwo, Integer> deleteBuilder = listDao
					.deleteBuilder();
			// Removes every row whose id column equals the given string. The delete count is
			// discarded, so callers cannot tell whether anything matched.
			deleteBuilder.where().eq("id", id);
			deleteBuilder.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
