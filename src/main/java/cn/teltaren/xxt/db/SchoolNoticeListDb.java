/*
 * Stores school notices and keeps their attachments in step: images through MediaDao and documents
 * through SchoolNoticeDocListDb, both linked by a foreign_id equal to the notice's id as a string.
 * getInstance binds the static helper and dao for the current role. getAll and replaceAll then
 * call the other stores' getInstance for each notice, which rebinds their own static state. Errors
 * are printed and give null, 0 or false.
 */
package cn.teltaren.xxt.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import cn.teltaren.ssp.db.util.DatabaseHelper;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.SchoolNoticeDocListBean;
import cn.teltaren.xxt.bean.SchoolNoticeListBean;
import cn.teltaren.xxt.ui.BaseApplication;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

public class SchoolNoticeListDb {
	private static DatabaseHelper dbHelper;
	private static Dao<SchoolNoticeListBean, Integer> dao;
	private static Context context;
	private static SchoolNoticeListDb instance = null;
	
	public static SchoolNoticeListDb getInstance(Context context)throws SQLException{
		instance = new SchoolNoticeListDb();
		SchoolNoticeListDb.context = BaseApplication.getAppContext();						// 获取context
		Role role = BaseApplication.getCurrentRole();
		dbHelper = DatabaseHelper.getHelper(SchoolNoticeListDb.context, role.getUserId(),role.getUserType());
		dao = dbHelper.getClassDao(SchoolNoticeListBean.class);
		return instance;
	}
	
	private SchoolNoticeListDb(){
		
	}
	
	// 查询所有
	public List<SchoolNoticeListBean> getAll(){
		List<SchoolNoticeListBean> list = null;
		try {
			if (dao == null)
				dao = dbHelper.getClassDao(SchoolNoticeListBean.class);
			list = dao.queryForAll();
			// Each notice receives its images and only the first document whose foreign_id is
			// String.valueOf(getId()), for example "42" for id 42. Notices with no document get no
			// setFile call.
			if(list != null && list.size() > 0){
				for(SchoolNoticeListBean bean : list){
					// 获取图片列表
					bean.setImages(MediaDao.getInstance(context).queryImagesByForeignId(String.valueOf(bean.getId())));
					// 获取文件列表
					List<SchoolNoticeDocListBean> doclists = SchoolNoticeDocListDb.getInstance(context).findByForeignId(String.valueOf(bean.getId()));
					if(doclists != null && doclists.size() > 0){
						bean.setFile(doclists.get(0));
					}
				}
			}
			return list;
		} catch (SQLException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * @param schoolNoticeListBeans
	 * @return 获取插入或者更新成功条数
	 */
	public long replaceAll(List<SchoolNoticeListBean> schoolNoticeListBeans) {
		Dao.CreateOrUpdateStatus createOrUpdate = null;
		long numberOfSucInsert = 0;
		
		// A null or empty list returns 0 and leaves the stored notices untouched.
		if(schoolNoticeListBeans == null || schoolNoticeListBeans.size() == 0){
			return numberOfSucInsert;
		}
		
		try {
			if(dao == null){
				dao = dbHelper.getClassDao(SchoolNoticeListBean.class);
			}
			// All notice rows are deleted before the loop, but their images and documents are not.
			// A notice's images are replaced only when the new bean brings images, and its
			// document is added with insert rather than replaced.
			dao.deleteBuilder().delete();			// 删除所有数据
			for(SchoolNoticeListBean bean : schoolNoticeListBeans){
				createOrUpdate = dao.createOrUpdate(bean);
				numberOfSucInsert += createOrUpdate.getNumLinesChanged();
				// 保存图片
				Collection<Image> images = bean.getImages(); 
				if(images != null && images.size() > 0){
					MediaDao.getInstance(context).deleteImagesByForeignId(String.valueOf(bean.getId()));
					for(Image image : images){
						image.setForeign_id(String.valueOf(bean.getId()));
						MediaDao.getInstance(context).saveImage(image);
					}
				}
				// 保存文件
				SchoolNoticeDocListBean file = bean.getFile();
				if(file != null){
					file.setForeign_id(String.valueOf(bean.getId()));
					SchoolNoticeDocListDb.getInstance(context).insert(file);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return numberOfSucInsert;
	}
	
	
	/**
	 * Returns the notice rows without images or documents attached; deleteAll uses it only to get
	 * the ids.
	 */
	public List<SchoolNoticeListBean> getAllSimple() {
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
	 * @param id
	 * @return
	 */
	public boolean deleteById(int id) {
		boolean flag = false;
		try {
			if (dao == null)
				dao = dbHelper.getClassDao(SchoolNoticeListBean.class);
			// The same id serves as the notice's key and, as a string, as the foreign_id of its
			// images, audios and documents, which are deleted after the notice. The result is true
			// only when exactly one notice row was removed.
			int ret = dao.deleteById(id);
			MediaDao.getInstance(context).deleteImagesByForeignId(String.valueOf(id));
			MediaDao.getInstance(context).deleteAudiosByForeignId(String.valueOf(id));
			
			SchoolNoticeDocListDb.getInstance(context).deleteByForeignId(String.valueOf(id));
			flag = ret == 1 ? true : false;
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
			List<SchoolNoticeListBean> beans = this.getAllSimple();
			if(beans != null && beans.size() > 0){
				for(SchoolNoticeListBean bean : beans){
					this.deleteById(bean.getSchoolNoticeListBeanId());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
