/*
 * Stores shared documents as ShareDocumentListBean rows and tracks for each one whether it was
 * viewed or downloaded, plus its status. getInstance binds the static helper and dao for the
 * current role and must be called before the other methods. Lookups and flag updates find a row
 * through its id column using a string value, while deleteById and removeById go through the Dao's
 * id. Errors are printed and become null, 0, false or -1.
 */
package cn.teltaren.xxt.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import cn.teltaren.ssp.db.util.DatabaseHelper;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.ShareDocumentListBean;
import cn.teltaren.xxt.ui.BaseApplication;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareDocumentListDb {
	private static DatabaseHelper dbHelper;
	private static Dao<ShareDocumentListBean, Integer> dao;
	private static Context context;
	private static ShareDocumentListDb instance = null;
	
	public static ShareDocumentListDb getInstance(Context context)throws SQLException{
		instance = new ShareDocumentListDb();
		ShareDocumentListDb.context = BaseApplication.getAppContext();						// 获取context
		Role role = BaseApplication.getCurrentRole();
		dbHelper = DatabaseHelper.getHelper(ShareDocumentListDb.context, role.getUserId(),role.getUserType());
		dao = dbHelper.getClassDao(ShareDocumentListBean.class);
		return instance;
	}
	
	private ShareDocumentListDb(){
		
	}
	
	/**
	 * 获取所有的
	 * @return 
	 */
	public List<ShareDocumentListBean> getAll() {
		List<ShareDocumentListBean> list = null;
		try {
			if (dao == null)
				dao = dbHelper.getClassDao(ShareDocumentListBean.class);
			list = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	/**
	 * @param SharedocumentListList
	 * @return long 成功插入或者更新的条数
	 */
	public long replaceAll(List<ShareDocumentListBean> SharedocumentListList) {
		Dao.CreateOrUpdateStatus createOrUpdate = null;
		long numberOfSucInsert = 0;
		// A null or empty list returns 0 without a database call.
		if(SharedocumentListList == null || SharedocumentListList.size() == 0){
			return numberOfSucInsert;
		}
		try {
			if (dao == null)
				dao = dbHelper.getClassDao(ShareDocumentListBean.class);
			for(ShareDocumentListBean bean : SharedocumentListList){
				// createOrUpdate adds new documents and updates ones already stored, and rows
				// missing from the list are kept. The result sums the changed-row counts, so two
				// new beans and one updated bean give 3. After an exception the partial sum is
				// returned.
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
	public List<ShareDocumentListBean> queryAll() {
		try {
			return dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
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
				dao = dbHelper.getClassDao(ShareDocumentListBean.class);
			// True only when exactly one row was deleted; removeById below behaves the same way.
			flag = dao.deleteById(id) == 1 ? true : false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	public boolean removeById(int id){
		boolean flag = false;
		try {
			if (dao == null)
				dao = dbHelper.getClassDao(ShareDocumentListBean.class);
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
			// Deletes row by row, passing each bean's getSharedocumentlistBeanid to deleteById. A
			// failed delete is printed there and the rest continue.
			List<ShareDocumentListBean> beans = this.queryAll();
			if(beans != null && beans.size() > 0){
				for(ShareDocumentListBean bean : beans){
					this.deleteById(bean.getSharedocumentlistBeanid());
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
				dao = dbHelper.getClassDao(ShareDocumentListBean.class);
			}
			List<ShareDocumentListBean> list = new ArrayList<ShareDocumentListBean>();
			Map<String, Object> map = new HashMap<String,Object>();
			map.put("id", id);
			
			// Only the first row whose id column equals the given string is read; -1 means no such
			// row or a failed query.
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
				dao = dbHelper.getClassDao(ShareDocumentListBean.class);
			}
			List<ShareDocumentListBean> list = new ArrayList<ShareDocumentListBean>();
			Map<String, Object> map = new HashMap<String,Object>();
			map.put("id", id);
			
			// Same lookup as getDownLoadFlag, returning isView.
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
	 * Sets the named column to the string type on all rows whose id column equals id. The three
	 * update methods above only choose the column name, and when no row matches nothing changes.
	 */
	public void updateColumn(String columnName,String id,String type){
		try{
			if(dao == null){
				dao = dbHelper.getClassDao(ShareDocumentListBean.class);
			}
			UpdateBuilder<ShareDocumentListBean, Integer> builder = dao.updateBuilder();
			builder.updateColumnValue(columnName, type);
			builder.where().eq("id", id);
			builder.update();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
}
