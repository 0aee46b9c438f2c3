/*
 * Stores the document attachments of school notices, one SchoolNoticeDocListBean row each, linked
 * to a notice through the string column foreign_id. getInstance binds the static helper and dao
 * for the current role and must precede the other methods; each method also fetches the dao again
 * if it is null. Rows are added by insert or replaceAll and read by foreign id or in full. They
 * are marked as viewed or downloaded, or given a status, through updateColumn, and removed singly,
 * by foreign id or all at once. Failures are printed and turned into null, 0, false or -1.
 */
package cn.teltaren.xxt.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import cn.teltaren.ssp.db.util.DatabaseHelper;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.SchoolNoticeDocListBean;
import cn.teltaren.xxt.ui.BaseApplication;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchoolNoticeDocListDb {
	private static DatabaseHelper dbHelper;
	private static Dao<SchoolNoticeDocListBean, Integer> dao;
	private static Context context;
	private static SchoolNoticeDocListDb instance = null;
	
	public static SchoolNoticeDocListDb getInstance(Context context)throws SQLException{
		instance = new SchoolNoticeDocListDb();
		SchoolNoticeDocListDb.context = BaseApplication.getAppContext();						// 获取context
		Role role = BaseApplication.getCurrentRole();
		dbHelper = DatabaseHelper.getHelper(SchoolNoticeDocListDb.context, role.getUserId(),role.getUserType());
		dao = dbHelper.getClassDao(SchoolNoticeDocListBean.class);
		return instance;
	}
	
	private SchoolNoticeDocListDb(){
		
	}
	
	/**
	 * 通过外键获取所有的
	 * @param foreign_id
	 * @return
	 */
	public List<SchoolNoticeDocListBean> findByForeignId(String foreign_id){
		try {
			if (dao == null)
				dao = dbHelper.getClassDao(SchoolNoticeDocListBean.class);
			Map<String, Object> map = new HashMap<String,Object>();
			map.put("foreign_id", foreign_id);
			// The foreign id is passed as a bound query argument rather than pasted into the SQL,
			// so quotes in it do not change the statement. Null is returned on error.
			return dao.queryForFieldValuesArgs(map);
		} catch (SQLException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取所有的
	 * @return 
	 */
	public List<SchoolNoticeDocListBean> getAll() {
		List<SchoolNoticeDocListBean> list = null;
		try {
			if (dao == null)
				dao = dbHelper.getClassDao(SchoolNoticeDocListBean.class);
			list = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	/**
	 * @param schoolNoticeDocList
	 * @return long 成功插入或者更新的条数
	 */
	public long replaceAll(List<SchoolNoticeDocListBean> schoolNoticeDocList) {
		Dao.CreateOrUpdateStatus createOrUpdate = null;
		long numberOfSucInsert = 0;
		// A null or empty list returns 0 without touching the database.
		if(schoolNoticeDocList == null || schoolNoticeDocList.size() == 0){
			return numberOfSucInsert;
		}
		try {
			if (dao == null)
				dao = dbHelper.getClassDao(SchoolNoticeDocListBean.class);
			for(SchoolNoticeDocListBean bean : schoolNoticeDocList){
				// createOrUpdate inserts when the bean's id is not yet stored and updates
				// otherwise, so existing rows missing from the list stay. The sum counts changed
				// rows: three beans that each change one row give 3. If one call throws, the count
				// reached so far is returned.
				createOrUpdate = dao.createOrUpdate(bean);
				numberOfSucInsert += createOrUpdate.getNumLinesChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return numberOfSucInsert;
	}
	
	/**
	 * 获取所有的
	 * 
	 * @return
	 */
	public List<SchoolNoticeDocListBean> queryAll() {
		try {
			if (dao == null)
				dao = dbHelper.getClassDao(SchoolNoticeDocListBean.class);
			return dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 根据外键删除
	 * @param foreign_id
	 */
	public void deleteByForeignId(String foreign_id){
		try {
			if (dao == null)
				dao = dbHelper.getClassDao(SchoolNoticeDocListBean.class);
			DeleteBuilder<SchoolNoticeDocListBean,Integer> delBuilder = dao.deleteBuilder();
			delBuilder.where().eq("foreign_id", foreign_id);
			delBuilder.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 保存
	 * 
	 * @param bean
	 */
	public long insert(SchoolNoticeDocListBean bean) {
		try {
			if (dao == null)
				dao = dbHelper.getClassDao(SchoolNoticeDocListBean.class);
			// Returns the number of rows created as reported by ORMLite, or 0 after an error.
			return dao.create(bean);
		} catch (SQLException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * 根据ID删除
	 * 
	 * @param id
	 */
	public boolean deleteById(int id) {
		boolean flag = false;
		try {
			if (dao == null)
				dao = dbHelper.getClassDao(SchoolNoticeDocListBean.class);
			// True only when exactly one row was removed; a missing id gives false.
			flag = dao.deleteById(id) == 1 ? true : false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	/**
	 * 根据ID删除
	 */
	public boolean removeById(int id){
		boolean flag = false;
		try {
			if (dao == null)
				dao = dbHelper.getClassDao(SchoolNoticeDocListBean.class);
			flag = dao.deleteById(id) == 1 ? true : false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 删除所有
	 */
	public void deleteAll() {
		try {
			// Rows are removed one at a time through deleteById using each bean's
			// getSchoolnoticedoclistbeanid value. A failing delete is printed inside deleteById
			// and the loop goes on.
			List<SchoolNoticeDocListBean> beans = this.queryAll();
			if(beans != null && beans.size() > 0){
				for(SchoolNoticeDocListBean bean : beans){
					this.deleteById(bean.getSchoolnoticedoclistbeanid());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 判断是否下载
	 */
	public int getDownLoadFlag(String id){
		int flag = -1;
		try{
			if(dao == null){
				dao = dbHelper.getClassDao(SchoolNoticeDocListBean.class);
			}
			List<SchoolNoticeDocListBean> list = new ArrayList<SchoolNoticeDocListBean>();
			Map<String, Object> map = new HashMap<String,Object>();
			map.put("foreign_id", id);
			
			// When several rows share the foreign id, only the first returned row's isDownLoad
			// value counts. -1 stands for no matching row or an error.
			list = dao.queryForFieldValuesArgs(map);
			if(list != null && list.size() > 0){
				if(list.get(0) != null){
					flag = list.get(0).getIsDownLoad();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return flag;
	}
	
	/**
	 * 判断是否查看
	 */
	public int getViewFlag(String id){
		int flag = -1;
		try{
			if(dao == null){
				dao = dbHelper.getClassDao(SchoolNoticeDocListBean.class);
			}
			List<SchoolNoticeDocListBean> list = new ArrayList<SchoolNoticeDocListBean>();
			Map<String, Object> map = new HashMap<String,Object>();
			map.put("foreign_id", id);
			
			// Same lookup as getDownLoadFlag, reading isView instead.
			list = dao.queryForFieldValuesArgs(map);
			if(list != null && list.size() > 0){
				if(list.get(0) != null){
					flag = list.get(0).getIsView();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return flag;
	}
	
	/**
	 * 设置状态
	 */
	public void updateView(String id,String type){
		updateColumn("isView", id, type);
	}
	
	/**
	 * 设置状态
	 */
	public void updateDownLoad(String id,String type){
		updateColumn("isDownLoad", id, type);
	}
	/**
	 * 设置状态
	 */
	public void updateStatus(String id,String type){
		updateColumn("status", id, type);
	}
	
	/**
	 * Writes the string type into the named column of every row whose foreign_id equals id, in one
	 * UPDATE; zero matching rows is not an error. updateView, updateDownLoad and updateStatus only
	 * choose the column name.
	 */
	public void updateColumn(String columnName,String id,String type){
		try{
			if(dao == null){
				dao = dbHelper.getClassDao(SchoolNoticeDocListBean.class);
			}
			UpdateBuilder<SchoolNoticeDocListBean, Integer> builder = dao.updateBuilder();
			builder.updateColumnValue(columnName, type);
			builder.where().eq("foreign_id", id);
			builder.update();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
}
