/*
 * Reads and writes notice replies (NotifyMyHuiFuBean) keyed by a foreignId string, which
 * NotifyListDao builds from a notice's msgId and dt. NotifyListDao calls init before each use;
 * every call makes a new instance and rebinds the shared static Dao to the current role's
 * database. Replies can be added one at a time, replaced for a foreign id, fetched or deleted by
 * foreign id, or all cleared. Outside init, errors are printed and never thrown.
 */
package cn.teltaren.xxt.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import cn.teltaren.ssp.db.util.DatabaseHelper;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.bean.NotifyMyHuiFuBean;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class NotifyReplyDao {

	private static Dao<NotifyMyHuiFuBean, Integer> notifyReplyDao;
	
	private static DatabaseHelper dbHelper;
	private static Context appContext;
	private static NotifyReplyDao instance = null;
	
	public static NotifyReplyDao init(Context context) throws SQLException {

		appContext = BaseApplication.getAppContext();
		instance = new NotifyReplyDao();
		Role currentRole = BaseApplication.getCurrentRole();
		dbHelper = DatabaseHelper.getHelper(appContext,
				currentRole.getUserId(), currentRole.getUserType());
		notifyReplyDao = dbHelper.getClassDao(NotifyMyHuiFuBean.class);
		return instance;
	}
	
	
	private NotifyReplyDao(){
		
	}
	

	/** 根据通知ID查询回复 */
	public List<NotifyMyHuiFuBean> getRepliesByForeignId(String foreignId) {
		// Returns all replies whose foreignId equals the argument, an empty list when there are
		// none, and null on failure.
		List<NotifyMyHuiFuBean> studentList = null;
		try {
			if (notifyReplyDao == null) {
				notifyReplyDao = dbHelper.getClassDao(NotifyMyHuiFuBean.class);
			}
			HashMap<String, Object> field = new HashMap<String, Object>();
			field.put("foreignId", foreignId);
			studentList = notifyReplyDao
					.queryForFieldValuesArgs(field);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return studentList;
	}

	/** 添加一条回复 */
	public long saveReply(NotifyMyHuiFuBean myHuiFuBean) {
		try {
			if (notifyReplyDao == null) {
				notifyReplyDao = dbHelper.getClassDao(NotifyMyHuiFuBean.class);
			}
			// Returns the count of created rows (1 for one reply), or 0 on failure; addReply
			// behaves the same way.
			return notifyReplyDao.create(myHuiFuBean);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	

	/** 较少字段认为逐条，需要替换 */
	public long replaceReply(NotifyMyHuiFuBean myHuiFuBean) {
		try {
			if (notifyReplyDao == null) {
				notifyReplyDao = dbHelper.getClassDao(NotifyMyHuiFuBean.class);
			}

			// Deletes every reply that shares this reply's foreign id, so after the insert below
			// only this reply remains under that id.
			DeleteBuilder<NotifyMyHuiFuBean, Integer> deleteBuilder = notifyReplyDao.deleteBuilder();
			deleteBuilder.where()
					.eq("foreignId", String.valueOf(myHuiFuBean.getForeignId()));
			int deleteN = deleteBuilder.delete();

			// The re-query feeds only the log line that follows, which records the deleted count
			// and what is left.
			List<NotifyMyHuiFuBean> checkList = notifyReplyDao.queryBuilder()
					.where()
					.eq("foreignId", String.valueOf(myHuiFuBean.getForeignId()))
					.query();
			LogUtil.showLog("MsgNoticeMyReplyDBHelper", deleteN + "  " + checkList);

			long num = notifyReplyDao.create(myHuiFuBean);
			LogUtil.showLog("MsgNoticeMyReplyDBHelper", num + "");
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns 0 whether or not the insert succeeded; the created count is only logged.
		return 0;
	}
	
	/** 添加一条回复 */
	public long addReply(NotifyMyHuiFuBean myHuiFuBean) {
		try {
			if (notifyReplyDao == null) {
				notifyReplyDao = dbHelper.getClassDao(NotifyMyHuiFuBean.class);
			}

			return notifyReplyDao.create(myHuiFuBean);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/** 根据通知ID删除 */
	public void deleteRepliesByForeignId(String foreignId) {
		try {
			if (notifyReplyDao == null) {
				notifyReplyDao = dbHelper.getClassDao(NotifyMyHuiFuBean.class);
			}
			DeleteBuilder<NotifyMyHuiFuBean, Integer> db = notifyReplyDao
					.deleteBuilder();
			Where<NotifyMyHuiFuBean, Integer> where = db.where();
			where.eq("foreignId", foreignId);
			// Removes all replies of one notice; no match simply deletes nothing.
			db.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 删除所有回复 */
	public void clearReplies() {
		try {
			if (notifyReplyDao == null) {
				notifyReplyDao = dbHelper.getClassDao(NotifyMyHuiFuBean.class);
			}
			DeleteBuilder<NotifyMyHuiFuBean, Integer> db = notifyReplyDao
					.deleteBuilder();
			// With no where clause, this removes every reply of every notice.
			db.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
