/*
 * Caches the class album screens in the per-user ORMLite database: the main album list, one
 * class's album information, its photo list, photo details, and the "more" album list with its
 * photos. init binds every static Dao to the DatabaseHelper for the current role. Because the
 * fields are static, a later init points all instances at the new user's database. Most savers
 * empty their table before inserting, so those tables hold only the last saved object, which the
 * matching getter reads back as the first row. Outside init, failures are printed and turned into
 * -1 or null rather than thrown.
 */
package cn.teltaren.xxt.db;

import android.content.Context;
import android.database.Cursor;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import cn.teltaren.ssp.db.util.DatabaseHelper;
import cn.teltaren.xxt.bean.CampusList;
import cn.teltaren.xxt.bean.ClassAlbumInformation;
import cn.teltaren.xxt.bean.ClassAlbumList;
import cn.teltaren.xxt.bean.MorePhoto;
import cn.teltaren.xxt.bean.MorePhotoList;
import cn.teltaren.xxt.bean.PhotoDetails;
import cn.teltaren.xxt.bean.PhotosList;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 班级相册DAO，包括主界面、照片列表、照片详情和更多界面数据
 */
public class AlbumDao {
	/**
	 * Static Dao handles shared by every AlbumDao instance; init sets each one, and each method
	 * fetches it again from dbHelper if it is found null.
	 */
	private static Dao<ClassAlbumList, Integer> classAlbumListDao;
	private static Dao<ClassAlbumInformation, Integer> classAlbumInfoDao;
	private static Dao<MorePhotoList, Integer> morePhotoListDao;
	private static Dao<MorePhoto, Integer> morePhotoDao;
	private static Dao<PhotosList, Integer> photosListDao;//班级照片列表
	private static Dao<PhotoDetails, Integer> photoDetailsDao;//照片详情
	private static DatabaseHelper dbHelper;
	private static Context appContext;
	private static AlbumDao instance = null;

	/**
	 * Builds a fresh instance on every call and reassigns all shared static fields. The helper is
	 * chosen by the current role's user id and user type, so a role must be set before init runs.
	 */
	public static AlbumDao init(Context context) throws SQLException {
		instance = new AlbumDao();
		appContext = BaseApplication.getAppContext();
		Role currentRole = BaseApplication.getCurrentRole();
		dbHelper = DatabaseHelper.getHelper(appContext,
				currentRole.getUserId(), currentRole.getUserType());
		classAlbumListDao = dbHelper.getClassDao(ClassAlbumList.class);
		classAlbumInfoDao = dbHelper.getClassDao(ClassAlbumInformation.class);
		morePhotoListDao = dbHelper.getClassDao(MorePhotoList.class);
		morePhotoDao = dbHelper.getClassDao(MorePhoto.class);
		photosListDao = dbHelper.getClassDao(PhotosList.class);
		photoDetailsDao = dbHelper.getClassDao(PhotoDetails.class);
		return instance;
	}

	private AlbumDao() {
	}

	/**
	 * 保存主界面班级相册对象
	 * 
	 * @param classAlbumList
	 * @return
	 */
	public long replaceClassAlbumList(ClassAlbumList classAlbumList) {
		// Returns the row count that ORMLite's create reports (1 for one inserted row), or -1 when
		// the argument is null or any step throws.
		long naturalId = -1;
		if (classAlbumList != null) {
			try {
				if (classAlbumListDao == null) {
					classAlbumListDao = dbHelper
							.getClassDao(ClassAlbumList.class);
				}
				// Deletes every row first, so the table keeps only this list and getClassAlbumList
				// finds it as the first row; if create then fails, the table is left empty.
				classAlbumListDao.deleteBuilder().delete();
				naturalId = classAlbumListDao.create(classAlbumList);
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return naturalId;
	}
	
	/**
	 * 主界面班级相册列表
	 * 
	 * @return
	 */
	public ClassAlbumList getClassAlbumList() {
		try {
			if (classAlbumListDao == null) {
				classAlbumListDao = dbHelper.getClassDao(ClassAlbumList.class);
			}
			List<ClassAlbumList> list = classAlbumListDao.queryForAll();
			// Returns the first stored row, or null when the table is empty or the query fails.
			if (list != null && list.size() > 0) {
				return list.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 保存班级相册对象
	 * 
	 * @param albumInfo
	 * @param classId
	 * @return
	 */
	public long saveClassAlbumInformation(ClassAlbumInformation albumInfo, long classId) {
		long naturalId = -1;
		if (albumInfo != null) {
			try {
				// classId is written onto the object before storing so that
				// getClassAlbumInformation can find it by that column.
				albumInfo.setClassId(classId);
				if (classAlbumInfoDao == null) {
					classAlbumInfoDao = dbHelper.getClassDao(ClassAlbumInformation.class);
				}
				// The delete has no where clause, so saving one class's information also removes
				// the rows of every other class; only one class is cached at a time.
				classAlbumInfoDao.deleteBuilder().delete();
				naturalId = classAlbumInfoDao.create(albumInfo);
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return naturalId;
	}
	
	/**
	 * 获取班级相册对象
	 * 
	 * @return
	 */
	public ClassAlbumInformation getClassAlbumInformation(long classId) {
		List<ClassAlbumInformation> list = new ArrayList<ClassAlbumInformation>();
		try {
			if (classAlbumInfoDao == null) {
				classAlbumInfoDao = dbHelper.getClassDao(ClassAlbumInformation.class);
			}
			// Filters on the classId column; with several matches only the first is returned, and
			// null comes back when none match or the query throws.
			QueryBuilder<ClassAlbumInformation, Integer> qb = classAlbumInfoDao.queryBuilder();
			Where<ClassAlbumInformation, Integer> where = qb.where();
			where.eq("classId", classId);
			List<ClassAlbumInformation> list2 = qb.query();
			if (list2 != null && list2.size() > 0) {
				list.addAll(list2);
			}
			if (list != null && list.size() > 0) {
				return list.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 更新班级相册对象
	 * 
	 * @param albumInfo
	 * @param classId
	 */
	public long updateClassAlbumInformation(ClassAlbumInformation albumInfo, long classId) {
		long naturalId = -1;
		if (albumInfo != null) {
			try {
				albumInfo.setClassId(classId);
				if (classAlbumInfoDao == null) {
					classAlbumInfoDao = dbHelper.getClassDao(ClassAlbumInformation.class);
				}
				// ORMLite's update matches the row by the object's id field, so albumInfo must
				// carry the id of a stored row; the result is the updated-row count, which is 0
				// when no row matched.
				naturalId = classAlbumInfoDao.update(albumInfo);
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return naturalId;
	}
	
	/**
	 * 保存班级相册照片列表
	 * 
	 * @param list
	 * @param classId
	 */
	public long savePhotosList(PhotosList list, long classId) {
		long naturalId = -1;
		if (list != null) {
			try {
				list.setClassId(classId);
				if (photosListDao == null) {
					photosListDao = dbHelper.getClassDao(PhotosList.class);
				}
				// Clears all photo lists, whatever their classId, before storing this one.
				photosListDao.deleteBuilder().delete();
				naturalId = photosListDao.create(list);
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return naturalId;
	}
	
	/**
	 * 获取班级相册照片列表
	 * 
	 * @param classId
	 * @return
	 */
	public PhotosList getPhotosList(long classId) {
		PhotosList albumInfo = null;
		try {
			if (photosListDao == null) {
				photosListDao = dbHelper.getClassDao(PhotosList.class);
			}
			List<PhotosList> list = new ArrayList<PhotosList>();
			QueryBuilder<PhotosList, Integer> qb = photosListDao.queryBuilder();
			Where<PhotosList, Integer> where = qb.where();
			where.eq("classId", classId);
			List<PhotosList> list2 = qb.query();
			if (list2 != null && list2.size() > 0) {
				list.addAll(list2);
			}
			if (list != null && list.size() > 0) {
				albumInfo = list.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return albumInfo;
	}

	/**
	 * 保存班级相册照片详情
	 * 
	 * @param details
	 * @return
	 */
	public long savePhotoDetails(final PhotoDetails details) {
		long naturalId = -1;
		if (details != null) {
			try {
				if (photoDetailsDao == null) {
					photoDetailsDao = dbHelper
							.getClassDao(PhotoDetails.class);
				}
				// Unlike the other savers, this one deletes nothing first, so details accumulate
				// and getPhotoDetails returns every row for a photoId.
				naturalId = photoDetailsDao.create(details);
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return naturalId;
	}
	
	/**
	 * 获取班级相册照片详情
	 * 
	 * @param photoId
	 * @return
	 */
	public List<PhotoDetails> getPhotoDetails(long photoId) {
		// Gives an empty list when no row matches the photoId but null when the query throws, so
		// callers must check for both.
		List<PhotoDetails> list = new ArrayList<PhotoDetails>();
		try {
			if (photoDetailsDao == null) {
				photoDetailsDao = dbHelper.getClassDao(PhotoDetails.class);
			}
			QueryBuilder<PhotoDetails, Integer> qb = photoDetailsDao.queryBuilder();
			Where<PhotoDetails, Integer> where = qb.where();
			where.eq("photoId", photoId);
			List<PhotoDetails> list2 = qb.query();
			if (list2 != null && list2.size() > 0) {
				list.addAll(list2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
	
	/**
	 * 保存更多班级相册列表
	 * 
	 * @param morePhotoList
	 * @return
	 */
	public long saveMorePhotoList(MorePhotoList morePhotoList) {
		long naturalId = -1;
		if (morePhotoList != null) {
			try {
				if (morePhotoListDao == null) {
					morePhotoListDao = dbHelper
							.getClassDao(MorePhotoList.class);
				}
				// Clears the table, so getMorePhotoList reads back only this list.
				morePhotoListDao.deleteBuilder().delete();
				naturalId = morePhotoListDao.create(morePhotoList);
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return naturalId;
	}
	
	/**
	 * 获取更多班级相册列表
	 * 
	 * @return
	 */
	public MorePhotoList getMorePhotoList() {
		List<MorePhotoList> list = new ArrayList<MorePhotoList>();
		MorePhotoList morePhotoList = null;
		try {
			if (morePhotoListDao == null) {
				morePhotoListDao = dbHelper.getClassDao(MorePhotoList.class);
			}
			List<MorePhotoList> list2 = morePhotoListDao.queryForAll();
			if (list2 != null && list2.size() > 0) {
				list = list2;
			}
			if (list != null && list.size() > 0) {
				// Takes the first row and fills its items with every MorePhoto row; if
				// getMorePhotos fails, items become null while the list itself is still returned.
				morePhotoList = list.get(0);
				morePhotoList.setItems(getMorePhotos());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return morePhotoList;
	}

	/**
	 * 获取更多相册对象列表
	 * 
	 * @return
	 */
	public List<MorePhoto> getMorePhotos() {
		try {
			if (morePhotoDao == null) {
				morePhotoDao = dbHelper.getClassDao(MorePhoto.class);
			}
			// Every MorePhoto row, unfiltered.
			return morePhotoDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 查询相册对象
	 * 
	 * @param desc
	 * @return
	 */
	public List<MorePhoto> searchMorePhotos(String desc) {
		List<MorePhoto> list = new ArrayList<MorePhoto>();
		Cursor cursor = null;
		try {
			if (morePhotoDao == null) {
				morePhotoDao = dbHelper.getClassDao(MorePhoto.class);
			}
			QueryBuilder<MorePhoto, Integer> qb = morePhotoDao.queryBuilder();
			Where<MorePhoto, Integer> where = qb.where();
			where.like("desc", "%" + desc + "%");
			List<MorePhoto> list2 = qb.query();
			if (list2 != null && list2.size() > 0) {
				list.addAll(list2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
}
