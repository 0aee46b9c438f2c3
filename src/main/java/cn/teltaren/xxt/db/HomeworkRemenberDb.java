/*
 * Stores and reads one HomeworkRemenberBean row per current role through ORMLite. The rows live in
 * the database that DatabaseHelper opens for the current role's user id and user type. getInstance
 * must run first: each call builds a new object and rebinds the static helper and dao to the role
 * that is current at that moment. save and find then filter by that role again.
 */
package cn.teltaren.xxt.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import cn.teltaren.ssp.db.util.DatabaseHelper;
import cn.teltaren.xxt.bean.HomeworkRemenberBean;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;

import java.sql.SQLException;
import java.util.List;

public class HomeworkRemenberDb {
	private static DatabaseHelper dbHelper;
	private static HomeworkRemenberDb instance = null;
	private static Dao<HomeworkRemenberBean, Integer> dao;
	private static Context context;
	
	public static HomeworkRemenberDb getInstance()throws Exception{
		instance = new HomeworkRemenberDb();
		context = BaseApplication.getAppContext();
		Role role = BaseApplication.getCurrentRole();
		dbHelper = DatabaseHelper.getHelper(context, role.getUserId(),role.getUserType());
		dao = dbHelper.getClassDao(HomeworkRemenberBean.class);
		return instance;
	}
	
	private HomeworkRemenberDb(){
		
	}
	
	/**
	 * Every row matching the current role's userId and userType is deleted before the new one is
	 * created, so repeated saves leave one row per role. The bean is stamped with that role before
	 * create.
	 */
	public void save(HomeworkRemenberBean bean)throws SQLException{
		DeleteBuilder<HomeworkRemenberBean, Integer> delterBuilder = dao.deleteBuilder();
		delterBuilder.where().eq("userId", BaseApplication.getCurrentRole().getUserId()).and().eq("userType", BaseApplication.getCurrentRole().getUserType());
		delterBuilder.delete();
		
		bean.setUserId(BaseApplication.getCurrentRole().getUserId());
		bean.setUserType(BaseApplication.getCurrentRole().getUserType());
		dao.create(bean);
	}
	

	public HomeworkRemenberBean find()throws SQLException{
		QueryBuilder<HomeworkRemenberBean, Integer> builder = dao.queryBuilder();
		builder.where().eq("userId", BaseApplication.getCurrentRole().getUserId()).and().eq("userType", BaseApplication.getCurrentRole().getUserType());
		List<HomeworkRemenberBean> list = builder.query();
		// Returns the first matching row, or null when the role has none.
		return list != null && list.size() > 0 ? list.get(0) : null;
	}
	
}
