/*
 * Keeps the locally stored list of Role rows in the current role's database through ORMLite.
 * getInstance sets the static context, helper and dao from BaseApplication on every call.
 * replaceAll and getAll therefore use whichever role was current at the last getInstance.
 */
package cn.teltaren.xxt.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import cn.teltaren.ssp.db.util.DatabaseHelper;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;

import java.util.List;

public class RoleDb {

	private static DatabaseHelper dbHelper;

	private static Dao<Role, Integer> dao;

	private static Context context;

	private static RoleDb instance = null;

	public static RoleDb getInstance(Context conext) throws Exception {
		context = BaseApplication.getAppContext();
		instance = new RoleDb();
		Role role = BaseApplication.getCurrentRole();
		dbHelper = DatabaseHelper.getHelper(context, role.getUserId(),
				role.getUserType());
		dao = dbHelper.getClassDao(Role.class);
		return instance;
	}

	private RoleDb() {
		if (dbHelper == null) {
			Role role = BaseApplication.getCurrentRole();
			dbHelper = DatabaseHelper.getHelper(context, role.getUserId(),
					role.getUserType());
		}
	}

	/**
	 * 保存多个
	 * 
	 * @param list
	 */
	public void replaceAll(List<Role> list) {
		try {
			if (dao == null)
				dao = dbHelper.getClassDao(Role.class);
			// The whole table is cleared before inserting, so after a run without errors it holds
			// exactly the given list, and a null or empty list leaves it empty. An error mid-loop
			// is only printed, which keeps the rows inserted so far.
			dao.deleteBuilder().delete();
			if (list != null && list.size() > 0) {
				for (Role item : list) {
					dao.create(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取所有的
	 * @return 
	 */
	public List<Role> getAll() {
		List<Role> list = null;
		try {
			if (dao == null)
				dao = dbHelper.getClassDao(Role.class);
			// Returns null if the query throws.
			list = dao.queryForAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

}
