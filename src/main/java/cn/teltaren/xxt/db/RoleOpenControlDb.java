/*
 * Reads and writes RoleOpenControlBean rows, looked up by their joinId column, in the database of
 * the current role. getInstance has to be called first, and each call rebinds the static helper
 * and dao for the current role. insert and update write a bean as given. findByJoinId, isFinished
 * and isCompleted query by joinId and answer with a bean, null or a boolean. Every method catches
 * and prints its own exceptions, so callers see only the fallback value.
 */
package cn.teltaren.xxt.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import cn.teltaren.ssp.db.util.DatabaseHelper;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.RoleOpenControlBean;
import cn.teltaren.xxt.ui.BaseApplication;

import java.sql.SQLException;
import java.util.List;

public class RoleOpenControlDb {

	private static DatabaseHelper dbHelper;

	private static Dao<RoleOpenControlBean, Integer> dao;

	private static Context context;

	private static RoleOpenControlDb instance = null;

	public static RoleOpenControlDb getInstance(Context conext)
			throws Exception {
		context = BaseApplication.getAppContext();
		instance = new RoleOpenControlDb();
		Role role = BaseApplication.getCurrentRole();
		dbHelper = DatabaseHelper.getHelper(context, role.getUserId(),
				role.getUserType());
		dao = dbHelper.getClassDao(RoleOpenControlBean.class);
		return instance;
	}

	/**
	 * A helper is fetched only when none is bound yet; getInstance replaces it right after
	 * construction.
	 */
	private RoleOpenControlDb() {
		if (dbHelper == null) {
			Role role = BaseApplication.getCurrentRole();
			dbHelper = DatabaseHelper.getHelper(context, role.getUserId(),
					role.getUserType());
		}
	}

	/**
	 * 保存
	 * 
	 * @param bean
	 */
	public void insert(RoleOpenControlBean bean) {
		try {
			dao.create(bean);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新
	 * 
	 * @param bean
	 */
	public void update(RoleOpenControlBean bean) {
		try {
			dao.update(bean);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通过joinId查询
	 * 
	 * @param Id
	 * @return
	 */
	public RoleOpenControlBean findByJoinId(long Id) {
		try {
			QueryBuilder<RoleOpenControlBean, Integer> builder = dao
					.queryBuilder();
			builder.where().eq("joinId", Id);
			List<RoleOpenControlBean> listStudent = builder.query();
			// When several rows share the joinId, the first row the query returns is used; no row
			// or an error gives null.
			if (listStudent != null && listStudent.size() > 0) {
				return listStudent.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 判断finish是否为1
	 * 
	 */
	public boolean isFinished(long Id) {
		try {
			QueryBuilder<RoleOpenControlBean, Integer> builder = dao
					.queryBuilder();
			// True when at least one row has this joinId and finish equal to 1. Any other finish
			// value, no row, or a query error all give false.
			builder.where().eq("joinId", Id).and().eq("finish",1);
			List<RoleOpenControlBean> listStudent = builder.query();
			if (listStudent != null && listStudent.size() > 0) {
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	
	/**
	 * 判断complete是否为1
	 * 
	 */
	public boolean isCompleted(long Id) {
		try {
			QueryBuilder<RoleOpenControlBean, Integer> builder = dao
					.queryBuilder();
			// Same rule as isFinished, applied to the complete column.
			builder.where().eq("joinId", Id).and().eq("complete", 1);
			List<RoleOpenControlBean> listStudent = builder.query();
			if (listStudent != null && listStudent.size() > 0) {
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	

}
