/*
 * Stores notices in the per-user ORMLite database, tagged either with a teacher id or with a
 * msgNotifyType, and keeps their replies through NotifyReplyDao. A notice and its replies are
 * linked by a foreign id built from getMsgId() followed by getDt(): savers write it onto each
 * reply, and getters use it to attach replies back. Notices saved by teacher, and type 1 notices,
 * carry replies; other types are stored alone. Deleting by teacher or by type removes replies only
 * for type 1 notices or notices without a teacher id, while clearNotifyList empties both tables.
 */
package cn.teltaren.xxt.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import cn.teltaren.ssp.db.util.DatabaseHelper;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.bean.NotifyListBean;
import cn.teltaren.xxt.bean.NotifyMyHuiFuBean;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class NotifyListDao {

	private static Dao<NotifyListBean, Integer> notifyListDao;

	private static DatabaseHelper dbHelper;
	private static Context appContext;
	private static NotifyListDao instance = null;

	/**
	 * Each call makes a new instance and rebinds the shared static Dao to the current role's
	 * database.
	 */
	public static NotifyListDao init() throws SQLException {
		instance = new NotifyListDao();
		appContext = BaseApplication.getAppContext();
		Role currentRole = BaseApplication.getCurrentRole();
		dbHelper = DatabaseHelper.getHelper(appContext,
				currentRole.getUserId(), currentRole.getUserType());
		notifyListDao = dbHelper.getClassDao(NotifyListBean.class);
		return instance;
	}

	private NotifyListDao() {

	}

	/**
	 * 获取班级圈,班级通知
	 * 
	 * @param teacherId
	 * @return
	 */
	public List<NotifyListBean> getNotifyListByTeacherId(String teacherId) {
		try {
			if (notifyListDao == null) {
				notifyListDao = dbHelper.getClassDao(NotifyListBean.class);
			}
			List<NotifyListBean> notifyList = queryNotifyListByTeacherId(teacherId);
			
			if (notifyList != null && notifyList.size() > 0) {
				for (NotifyListBean notify : notifyList) {
					// When getMsgId() returns a String, msgId "m7" with dt 1000 gives "m71000",
					// the same key the savers store on each reply; NotifyReplyDao.init runs again
					// for every notice.
					String foreignid = notify.getMsgId() + notify.getDt();

					notify.setResponseItems(NotifyReplyDao.init(appContext).getRepliesByForeignId(foreignid));

				}
			}
			return notifyList;
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取通知类消息
	 * 
	 * @param type
	 * @return
	 */
	public List<NotifyListBean> getNotifyListByType(int type) {
		try {
			if (notifyListDao == null) {
				notifyListDao = dbHelper.getClassDao(NotifyListBean.class);
			}
			List<NotifyListBean> notifyList = queryNotifyListByType(type);
			// Only type 1 notices get their replies looked up and attached; other types are
			// returned without this step.
			if (type == 1) {
				if (notifyList != null && notifyList.size() > 0) {
					for (NotifyListBean notify : notifyList) {
						String foreignid = notify.getMsgId() + notify.getDt();

						notify.setResponseItems(NotifyReplyDao.init(appContext).getRepliesByForeignId(foreignid));

					}
				}
			}

			return notifyList;
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 保存班级圈，通知列表
	 * 
	 * @param notifyLists
	 * @param teacherId
	 * @return
	 */
	public long saveNotifyListForTeacher(List<NotifyListBean> notifyLists,
			String teacherId) {
		// Returns the lines-changed count of the last createOrUpdate only (1 when it inserted or
		// updated a row), or 0 for a null or empty list or on error. Notices saved before a
		// failing one stay saved.
		long naturalId = 0;
		if (notifyLists != null && notifyLists.size() != 0) {
			try {
				if (notifyListDao == null) {
					notifyListDao = dbHelper.getClassDao(NotifyListBean.class);
				}
				Dao.CreateOrUpdateStatus replaceNotifyList = null;
				for (NotifyListBean notifyBean : notifyLists) {
					notifyBean.setTeacherId(teacherId);
					replaceNotifyList = notifyListDao.createOrUpdate(notifyBean);

					String foreignid = notifyBean.getMsgId()
							+ notifyBean.getDt() +"";
					Collection<NotifyMyHuiFuBean> c = notifyBean
							.getResponseItems();
					// Old replies are replaced only when the incoming collection is non-empty; a
					// null or empty collection leaves the replies already stored under this
					// foreign id.
					if (c != null && c.size() > 0) {
						NotifyReplyDao.init(appContext).deleteRepliesByForeignId(foreignid);
						for (NotifyMyHuiFuBean myHuiFuBean : c) {
							myHuiFuBean.setForeignId(foreignid);
							NotifyReplyDao.init(appContext).addReply(myHuiFuBean);
						}
					}
				}
				naturalId = replaceNotifyList.getNumLinesChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return naturalId;
	}

	/**
	 * 保存通知和回复
	 * 
	 * @param notifyLists
	 * @param type
	 * @return
	 */
	public long saveNotifyListForType(List<NotifyListBean> notifyLists,
			int type) {
		long naturalId = 0;
		if (notifyLists != null && notifyLists.size() != 0) {
			try {
				if (notifyListDao == null) {
					notifyListDao = dbHelper.getClassDao(NotifyListBean.class);
				}
				Dao.CreateOrUpdateStatus replaceNotifyList = null;
				for (NotifyListBean notifyBean : notifyLists) {
					// msgNotifyType is overwritten with type so that queryNotifyListByType finds
					// these rows.
					notifyBean.setMsgNotifyType(type);
					replaceNotifyList = notifyListDao.createOrUpdate(notifyBean);
					String foreignid = notifyBean.getMsgId()
							+ notifyBean.getDt()+"";

					// Replies are stored only for type 1; for other types the foreign id is built
					// but not used.
					if (type == 1) {

						Collection<NotifyMyHuiFuBean> c = notifyBean
								.getResponseItems();
						if (c != null && c.size() > 0) {
							NotifyReplyDao.init(appContext).deleteRepliesByForeignId(foreignid);
							for (NotifyMyHuiFuBean myHuiFuBean : c) {
								myHuiFuBean.setForeignId(foreignid);
								NotifyReplyDao.init(appContext).addReply(myHuiFuBean);
							}
						}
					}
				}
				naturalId = replaceNotifyList.getNumLinesChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return naturalId;
	}
	
	/** 查询特定类型的通知 */
	public List<NotifyListBean> queryNotifyListByType(int type) {
		List<NotifyListBean> msgList = null;
		try {
			HashMap<String, Object> field = new HashMap<String, Object>();
			field.put("msgNotifyType", type);
			// Matches msgNotifyType by equality; returns null on failure.
			msgList = notifyListDao.queryForFieldValuesArgs(field);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msgList;
	}

	/** 查询特定老师ID的通知 */
	public List<NotifyListBean> queryNotifyListByTeacherId(String teacherId) {
		List<NotifyListBean> msgList = null;
		try {
			HashMap<String, Object> field = new HashMap<String, Object>();
			field.put("teacherId", teacherId);
			msgList = notifyListDao.queryForFieldValuesArgs(field);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msgList;
	}
	
	/**
	 * 查询特定类型和消息id的通知
	 * @param type
	 * @param msgId
	 * @return
	 */
	public List<NotifyListBean> queryNotifyListByTypeAndMsgId(int type, String msgId) {
		List<NotifyListBean> msgList = null;
		try {
			HashMap<String, Object> field = new HashMap<String, Object>();
			field.put("msgNotifyType", type);
			field.put("msgId", msgId);
			msgList = notifyListDao.queryForFieldValuesArgs(field);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msgList;
	}
	
	/**
	 * 删除特定类型和消息id的通知
	 * 
	 * @param type
	 * @param msgId
	 * @return
	 */
	public boolean deleteNotifyListByTypeAndMsgId(int type, String msgId) {
		List<NotifyListBean> msgList = null;
		try {
			msgList = queryNotifyListByTypeAndMsgId(type, msgId);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// Only the first match is deleted, and its replies are kept; the method returns true only
		// when that delete removed exactly one row.
		if(msgList != null && msgList.size() > 0){
			NotifyListBean notifyListBean = msgList.get(0);
			boolean b = false;
			try {
				if (notifyListDao == null) {
					notifyListDao = dbHelper.getClassDao(NotifyListBean.class);
				}
				int rows = 0;
				if (notifyListBean != null) {
					rows = notifyListDao.delete(notifyListBean);
				}
				b = rows == 1 ? true : false;
			} catch (Exception e1) {
				e1.printStackTrace();
				return false;
			}
			return b;
		}else{
			return false;
		}
	}
	
	/**
	 * 删除通知或者班级圈,同时删除改通知或者班级圈的回复
	 * 
	 * @param notifyListBean
	 * @return
	 */
	private boolean deleteNotifyListBean(NotifyListBean notifyListBean) {
		boolean b = false;
		if (notifyListBean != null) {
			notifyListBean.getNotifylistbeanid();
			try {
				if (notifyListDao == null) {
					notifyListDao = dbHelper.getClassDao(NotifyListBean.class);
				}
				int rows = 0;
				if (notifyListBean != null) {

					// Replies under the notice's foreign id are removed only for type 1 notices or
					// notices with an empty teacherId, before the notice row itself; the method
					// returns true only when exactly one notice row was deleted.
					if (notifyListBean.getMsgNotifyType() == 1
							|| StringUtil.isEmpty(notifyListBean.getTeacherId())) {
						String foreignId = notifyListBean.getMsgId()
								+ notifyListBean.getDt();
						NotifyReplyDao.init(appContext).deleteRepliesByForeignId(foreignId);
					}
					rows = notifyListDao.delete(notifyListBean);
				}
				b = rows == 1 ? true : false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return b;
	}

	/**
	 * 删除老师id对应的消息
	 * 
	 * @param teacherId
	 */
	public void deleteNotifyListByTeacherId(String teacherId) {
		try {
			// Deletes each notice one at a time; deleteNotifyListBean catches its own errors, so
			// one failure does not stop the loop.
			List<NotifyListBean> notifyList = queryNotifyListByTeacherId(teacherId);
			if (notifyList != null && notifyList.size() > 0) {
				for (NotifyListBean notify : notifyList) {
					deleteNotifyListBean(notify);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除某类型的消息
	 * 
	 * @param MsgType
	 */
	public void deleteNotifyListByType(int MsgType) {
		try {
			// Same per-notice deletion as deleteNotifyListByTeacherId, selected by msgNotifyType.
			List<NotifyListBean> notifyList = queryNotifyListByType(MsgType);
			if (notifyList != null && notifyList.size() > 0) {
				for (NotifyListBean notify : notifyList) {
					deleteNotifyListBean(notify);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 删除所有
	 */
	public void clearNotifyList(){
		try {
			if (notifyListDao == null) {
				notifyListDao = dbHelper.getClassDao(NotifyListBean.class);
			}
			DeleteBuilder<NotifyListBean, Integer> db = notifyListDao.deleteBuilder();
			// Removes every notice row, then every reply through NotifyReplyDao, not only the
			// linked ones.
			db.delete();
			
			NotifyReplyDao.init(appContext).clearReplies();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
