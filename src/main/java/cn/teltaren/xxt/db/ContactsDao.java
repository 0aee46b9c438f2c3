/*
 * Reads and writes the contacts feature's local database through ORMLite Daos. The Daos come from
 * a DatabaseHelper chosen by the current role's user id and user type. getInstance must run first:
 * it opens that helper and stores every Dao in static fields that all instances share. Many
 * methods fetch a Dao again if its field is null, but some use the fields directly. A full sync
 * goes through replaceContactsBean: it empties the tables, writes the bean, its disabled groups
 * and its groups, and builds per-type summary rows (ContactsGroupDetails) that saveGroupDetails
 * stores. It then runs ContactsSaveTask in a transaction. Group membership is a comma-separated
 * groupIds column, matched with four LIKE patterns. Errors are printed and swallowed, so callers
 * get null, an empty list, 0 or -1 instead of an exception.
 */
package cn.teltaren.xxt.db;

import android.annotation.SuppressLint;
import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import cn.teltaren.ssp.db.util.DatabaseHelper;
import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.bean.ContactsGroupDetails;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.DisableGroups;
import cn.teltaren.xxt.bean.PublicCountDetailsList;
import cn.teltaren.xxt.bean.PublicCountTypeList;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.util.AppGlobals;
import cn.teltaren.xxt.utils.cursor.CursorFiller;
import cn.teltaren.xxt.view.CharacterParser;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import android.database.Cursor;

/**
 * Every field is static, so a ContactsDao object carries no state of its own. Each getInstance
 * call rebinds the helper and all Daos for whichever role is current at that moment, and every
 * previously returned instance sees that change too.
 */
public class ContactsDao {

	/**
	 * Application context from BaseApplication. CursorFiller receives it when it turns raw cursors
	 * into beans.
	 */
	private static Context appContext;
	private static ContactsDao instance = null;
	/**
	 * Per-user helper. Besides handing out ORMLite Daos, it exposes the SQLite databases that the
	 * raw SQL queries below run on.
	 */
	static DatabaseHelper databaseHelper;
	private static Dao<ContactsBean, Integer> contactsBeanDao;
	private static Dao<ContactsGroupDetails, Integer> contactsGroupDetailsDao;
	/**
	 * Not private, unlike most of the Dao fields, so other classes in this package can read or
	 * replace it.
	 */
	static Dao<ContactsInformation, Integer> contactsInformationDao;
	private static Dao<ContactsGroups, Integer> contactsGroupsDao;
	private static Dao<DisableGroups, Integer> disableGroupsDao;
	static CharacterParser characterParser;
	/**
	 * Dao for the public-account category table. It is filled by replacePublicCountTypes and read
	 * by getAllPublicCountTypes.
	 */
	private static Dao<PublicCountTypeList,Integer> publicCountTypeDao;
	/**
	 * Dao for the public-account detail rows. Those rows are looked up by id or by the
	 * publiccounttypelist_id column.
	 */
	private static Dao<PublicCountDetailsList,Integer> publicCountDetailsDao;

	/**
	 * 
	 * 描述：获得dao
	 * 
	 * @param context
	 * @throws SQLException
	 */
	public static ContactsDao getInstance(Context context) throws SQLException {
		// A new object is built on every call, yet all the state lives in statics. Calling this
		// again, as replaceContactsBean does, re-resolves the role and reassigns every Dao for all
		// instances.
		instance = new ContactsDao();
		appContext = BaseApplication.getAppContext();
		// The role decides which database file is opened. A null role throws a
		// NullPointerException here, which getInstance does not catch.
		Role role = BaseApplication.getCurrentRole();
		databaseHelper = DatabaseHelper.getHelper(appContext, role.getUserId(),
				role.getUserType());
		contactsBeanDao = databaseHelper.getClassDao(ContactsBean.class);
		contactsGroupsDao = databaseHelper.getClassDao(ContactsGroups.class);
		contactsInformationDao = databaseHelper
				.getClassDao(ContactsInformation.class);
		contactsGroupDetailsDao = databaseHelper
				.getClassDao(ContactsGroupDetails.class);
		publicCountTypeDao = databaseHelper
				.getClassDao(PublicCountTypeList.class);
		publicCountDetailsDao = databaseHelper
				.getClassDao(PublicCountDetailsList.class);
		disableGroupsDao = databaseHelper.getClassDao(DisableGroups.class);
		characterParser = CharacterParser.getInstance();
		return instance;
	}

	private ContactsDao() {
	}

	/**
	 * 
	 * 描述：返回唯一的联系人列表对象，即最新更新的数据
	 * 
	 * @return ContactsBean
	 */
	@SuppressLint("NewApi")
	public ContactsBean getLastContactsBean() {
		// Starts as null, so both an empty table and a caught exception end in a null return.
		ContactsBean friendsBean = null;
		try {

			if (null == contactsBeanDao) {
				contactsBeanDao = databaseHelper
						.getClassDao(ContactsBean.class);
			}
			// All rows are loaded and the last one in query order is taken. The bean written most
			// recently by replaceContactsBean is assumed to be last, because that method empties
			// the table before inserting.
			List<ContactsBean> beans = contactsBeanDao.queryForAll();
			if (beans != null && beans.size() > 0) {
				friendsBean = beans.get(beans.size() - 1);
			}
			// Only the local list is cleared. The chosen bean was already saved in friendsBean, so
			// clearing does not affect the return value.
			beans.clear();

			return friendsBean;
		} catch (SQLException e) {
			e.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 
	 * 描述：保存组信息
	 * 
	 * @param groupDetails
	 * @return long
	 */
	private long saveGroupDetails(List<ContactsGroupDetails> groupDetails) {
		// A null or empty list returns 0 without touching the database. For a non-empty list each
		// row goes through createOrUpdate, and only the status of the last row is reported. Three
		// rows give 1 when the last write changed a row, not 3.
		long change = 0;
		if (groupDetails != null && groupDetails.size() != 0) {
			try {
				if (null == contactsGroupDetailsDao) {
					contactsGroupDetailsDao = databaseHelper
							.getClassDao(ContactsGroupDetails.class);
				}
				Dao.CreateOrUpdateStatus status = null;
				for (ContactsGroupDetails details : groupDetails) {
					status = contactsGroupDetailsDao.createOrUpdate(details);
				}
				change = status.getNumLinesChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return change;
	}

	/**
	 * 
	 * 描述：在某个分组下的群组数量+1
	 * 
	 * @param groupType
	 */
	private void addGroupNumber(int groupType) {
		// Private. It increments groupNumber on the first summary row whose groupType matches the
		// int argument. addGroupNumberForType does the same job for a string type.
		try {
			if (null == contactsGroupDetailsDao) {
				contactsGroupDetailsDao = databaseHelper
						.getClassDao(ContactsGroupDetails.class);
			}
			// queryForFieldValuesArgs uses selection arguments, so the value is bound and not
			// pasted into SQL text.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("groupType", groupType);
			List<ContactsGroupDetails> list = contactsGroupDetailsDao
					.queryForFieldValuesArgs(map);
			if (list != null && list.size() > 0) {
				ContactsGroupDetails contactsGroupDetails = list.get(0);
				contactsGroupDetails.setGroupNumber(contactsGroupDetails
						.getGroupNumber() + 1);
				contactsGroupDetailsDao.update(contactsGroupDetails);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 描述：根据相应组下面的相应成员
	 * 
	 * @param groupId
	 * @return List<ContactsInformation>
	 */
	public List<ContactsInformation> getContactsByGroupId(String groupId) {
		// Returns every contact whose comma-separated groupIds contains groupId as a whole entry.
		// Suppose groupId is "7". "3,7,9" matches "%,7,%", "7,9" matches "7,%", "3,7" matches
		// "%,7", and "7" matches the equality test. "17,3" matches none of them, because each
		// pattern is anchored at a comma or at the start of the value.
		List<ContactsInformation> contactsInformations = null;
		try {
			// This method fetches the Dao again on every call rather than only when the field is
			// null.
			contactsInformationDao = databaseHelper
					.getClassDao(ContactsInformation.class);
			contactsInformations = new ArrayList<ContactsInformation>();
			String query = "select * from  "
					+ contactsInformationDao.getTableName()
					+ "  where  groupIds like ? or groupIds like ? or groupIds like ? or groupIds = ?";
			String str = groupId;
			// The query runs as raw SQL on the readable database named by AppGlobals.currentTitle,
			// not through the ORMLite query builder. CursorFiller then copies the rows into the
			// list, using the empty ContactsInformation as a template.
			Cursor cursor = databaseHelper
					.getReadableDatabase(AppGlobals.currentTitle).rawQuery(query, new String[] {
					"%," + str + ",%", str + ",%", "%," + str, str });
			ContactsInformation contactsGroup = new ContactsInformation();
			CursorFiller.fillList(appContext, contactsInformations,
					contactsInformationDao, cursor, contactsGroup);
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the caller gets a fresh empty list, never null.
			contactsInformations = new ArrayList<ContactsInformation>();
		}
		return contactsInformations;
	}
	
	/**
	 * 根据组Id获取组里面的联系人（排除type为1的联系人）
	 * @param groupId
	 */
	public List<ContactsInformation> getContactsInGroupExcludingType1(String groupId) {
		// Same four-pattern membership match as getContactsByGroupId, plus a filter that drops
		// contacts of type 1.
		List<ContactsInformation> contactsInformations = null;
		try {
			contactsInformationDao = databaseHelper
					.getClassDao(ContactsInformation.class);
			contactsInformations = new ArrayList<ContactsInformation>();
			String query = "select * from  "
					+ contactsInformationDao.getTableName()
					+ "  where  (groupIds like ? or groupIds like ? or groupIds like ? or groupIds = ?) and type != 1";
			String str = groupId;
			Cursor cursor = databaseHelper
					.getReadableDatabase(AppGlobals.currentTitle).rawQuery(query, new String[] {
					"%," + str + ",%", str + ",%", "%," + str, str });
			ContactsInformation contactsGroup = new ContactsInformation();
			CursorFiller.fillList(appContext, contactsInformations,
					contactsInformationDao, cursor, contactsGroup);
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			contactsInformations = new ArrayList<ContactsInformation>();
		}
		return contactsInformations;
	}

	/**
	 * 
	 * 描述：根据姓名或者电话号码查询contacts表
	 * 
	 * @param key
	 * @return List<ContactInformation>
	 */
	public List<ContactsInformation> searchContacts(String key) {
		// Substring search on name or phone, sorted ascending by contactSort. The key is wrapped
		// in % on both sides, so % or _ inside the key also act as LIKE wildcards. A null key
		// becomes the text "%null%".
		List<ContactsInformation> contactsInformations = null;
		try {
			if (null == contactsInformationDao) {
				contactsInformationDao = databaseHelper
						.getClassDao(ContactsInformation.class);
			}
			QueryBuilder<ContactsInformation, Integer> queryBuilder = contactsInformationDao
					.queryBuilder();
			// where.or(a, b) merges the two like clauses already pushed onto this Where into one
			// OR expression.
			Where<ContactsInformation, Integer> where = queryBuilder.where();
			where.or(where.like("name", "%" + key + "%"),
					where.like("phone", "%" + key + "%"));
			queryBuilder.orderBy("contactSort", true);
			contactsInformations = queryBuilder.query();
		} catch (Exception e) {
			e.printStackTrace();
			contactsInformations = new ArrayList<ContactsInformation>();
		}
		return contactsInformations;
	}

	/***
	 * 根据type=20，查询群组信息表
	 */
	public List<ContactsGroups> getGroupsOfType20() {
		// Selects groups of type 20 whose belong column is not 1. and() with no arguments joins
		// the clause before it with the clause after it.
		List<ContactsGroups> contactsGroups = null;
		try {
			if (null == contactsGroupsDao) {
				contactsGroupsDao = databaseHelper
						.getClassDao(ContactsGroups.class);
			}
			QueryBuilder<ContactsGroups, Integer> queryBuilder = contactsGroupsDao
					.queryBuilder();
			Where<ContactsGroups, Integer> where = queryBuilder.where();
			where.eq("type", 20);
			where.and();
			where.ne("belong", 1);
			contactsGroups = queryBuilder.query();
		} catch (Exception e) {
			e.printStackTrace();
			contactsGroups = new ArrayList<ContactsGroups>();
		}
		return contactsGroups;
	}

	/**
	 * Groups whose name contains key and whose type is 20 or 21. The search is a substring LIKE,
	 * so an empty key matches every group of those types.
	 */
	public List<ContactsGroups> searchGroupsByName(String key) {
		List<ContactsGroups> contactsGroups = null;
		try {
			if (contactsGroupsDao == null) {
				contactsGroupsDao = databaseHelper
						.getClassDao(ContactsGroups.class);
			}
			QueryBuilder<ContactsGroups, Integer> qb = contactsGroupsDao
					.queryBuilder();
			Where<ContactsGroups, Integer> where = qb.where();
			where.like("name", "%" + key + "%");
			where.and();
			where.in("type", 20, 21);
			contactsGroups = qb.query();
		} catch (Exception e) {
			e.printStackTrace();
			contactsGroups = new ArrayList<ContactsGroups>();
		}
		return contactsGroups;
	}

	/***
	 * 根据type=20或者type=21 查询群组信息表
	 */
	public List<ContactsGroups> getGroupsOfType20Or21() {
		// All groups of type 20 or 21, with no filter on belong. This is unlike
		// getGroupsByType(30), which drops groups whose belong is "0".
		List<ContactsGroups> contactsGroups = null;
		try {
			if (null == contactsGroupsDao) {
				contactsGroupsDao = databaseHelper
						.getClassDao(ContactsGroups.class);
			}
			QueryBuilder<ContactsGroups, Integer> queryBuilder = contactsGroupsDao
					.queryBuilder();
			Where<ContactsGroups, Integer> where = queryBuilder.where();
			where.in("type", 20, 21);
			contactsGroups = queryBuilder.query();
		} catch (Exception e) {
			e.printStackTrace();
			contactsGroups = new ArrayList<ContactsGroups>();
		}
		return contactsGroups;
	}

	/**
	 * 查询所有禁用分组
	 */
	public List<DisableGroups> getDisableGroups() {
		// Returns every disabled-group row, or an empty list on error. The rows are written by
		// saveContactsBean and replaceContactsBean.
		List<DisableGroups> disableGroups = null;
		try {
			if (null == disableGroupsDao) {
				disableGroupsDao = databaseHelper
						.getClassDao(DisableGroups.class);
			}
			QueryBuilder<DisableGroups, Integer> queryBuilder = disableGroupsDao
					.queryBuilder();
			disableGroups = queryBuilder.query();
		} catch (Exception e) {
			e.printStackTrace();
			disableGroups = new ArrayList<DisableGroups>();
		}
		return disableGroups;
	}

	/**
	 * 根据id查询联系人
	 * 
	 * @param id
	 */
	public ContactsInformation getContactById(String id) {
		// Matches the id column only. A contact stored under the same id with several types gives
		// back whichever row the query returns first.
		try {

			if (null == contactsInformationDao) {
				contactsInformationDao = databaseHelper
						.getClassDao(ContactsInformation.class);
			}
			QueryBuilder<ContactsInformation, Integer> queryBuilder = contactsInformationDao
					.queryBuilder();
			queryBuilder.where().eq("id", id);
			List<ContactsInformation> contactsInformations = queryBuilder
					.query();
			if (contactsInformations != null && contactsInformations.size() > 0) {
				return contactsInformations.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return null;
	}

	/**
	 * 
	 * 描述：根据id与type从contacts表中获得相应记录
	 * 
	 * @param id
	 * @param type
	 * @return ContactInformation
	 */

	public ContactsInformation getContactByIdAndType(String id, String type) {
		// Both id and type must match. The type is passed as a string and compared to the type
		// column.
		try {

			if (null == contactsInformationDao) {
				contactsInformationDao = databaseHelper
						.getClassDao(ContactsInformation.class);
			}
			QueryBuilder<ContactsInformation, Integer> queryBuilder = contactsInformationDao
					.queryBuilder();
			Where<ContactsInformation, Integer> where = queryBuilder.where();
			where.and(where.eq("id", id), where.eq("type", type));
			List<ContactsInformation> contactsInformations = queryBuilder
					.query();
			if (contactsInformations != null && contactsInformations.size() > 0) {
				return contactsInformations.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return null;
	}

	/**
	 * 
	 * 描述：根据学生id查询联系人
	 * 
	 * @param studentId
	 * @return ArrayList<ContactInformation>
	 */
	public ArrayList<ContactsInformation> getContactsByStudentId(String studentId) {
		// There are three outcomes: null for a null or blank studentId or for an error, an empty
		// list when nothing matches, or the matching rows.
		ArrayList<ContactsInformation> slist = null;
		if (studentId == null || studentId.trim().length() == 0) {
			return null;
		}
		try {
			if (null == contactsInformationDao) {
				contactsInformationDao = databaseHelper
						.getClassDao(ContactsInformation.class);
			}
			QueryBuilder<ContactsInformation, Integer> queryBuilder = contactsInformationDao
					.queryBuilder();
			Where<ContactsInformation, Integer> where = queryBuilder.where();
			// When the configured package name equals "teltaren.xxt.gz" the student id is compared
			// to the id column. For every other package it is compared to the studentId column.
			if ("teltaren.xxt.gz".equals(UserSession.getInstance().getConfig()
					.getPkName())) {
				where.eq("id", studentId);
			} else {
				where.eq("studentId", studentId);
			}
			List<ContactsInformation> contactsInformations = queryBuilder
					.query();
			slist = new ArrayList<ContactsInformation>();
			if (contactsInformations != null && contactsInformations.size() > 0) {
				slist.addAll(contactsInformations);
			}
		} catch (Exception e) {
			slist = null;
			e.printStackTrace();

		}
		return slist;
	}

	// 根据学号获取
	public ContactsInformation getFirstContactByStudentId(String studentId) {
		// Unlike getContactsByStudentId, this always matches the studentId column and returns only
		// the first hit, or null.
		ContactsInformation contactsInfo = null;
		try {

			// Both Daos are fetched again when either one is null, even though only
			// contactsInformationDao is used here.
			if (null == contactsGroupsDao || null == contactsInformationDao) {
				contactsGroupsDao = databaseHelper
						.getClassDao(ContactsGroups.class);
				contactsInformationDao = databaseHelper
						.getClassDao(ContactsInformation.class);
			}
			QueryBuilder<ContactsInformation, Integer> queryBuilder = contactsInformationDao
					.queryBuilder();
			queryBuilder.where().eq("studentId", studentId);
			List<ContactsInformation> contactsInformations = queryBuilder
					.query();
			if (contactsInformations != null && contactsInformations.size() > 0) {
				contactsInfo = contactsInformations.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return contactsInfo;
	}

	/**
	 * First group whose id column equals id, or null. The empty list assigned first is replaced by
	 * the query result.
	 */
	public ContactsGroups getGroupById(String id) {
		try {
			if (null == contactsGroupsDao || null == contactsInformationDao) {
				contactsGroupsDao = databaseHelper
						.getClassDao(ContactsGroups.class);
				contactsInformationDao = databaseHelper
						.getClassDao(ContactsInformation.class);
			}
			List<ContactsGroups> list = new ArrayList<ContactsGroups>();
			HashMap<String, Object> selects = new HashMap<String, Object>();
			selects.put("id", id);
			list = contactsGroupsDao.queryForFieldValuesArgs(selects);
			if (list != null && list.size() > 0) {
				return list.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 
	 * 描述：得到所有ContactsGroupDetails对象
	 * 
	 * @return List<ContactsGroupDetails>
	 */
	public List<ContactsGroupDetails> getAllGroupDetails() {
		// Returns null, not an empty list, if the query throws.
		List<ContactsGroupDetails> contactsGroupDetail = null;
		try {

			if (null == contactsGroupDetailsDao) {
				contactsGroupDetailsDao = databaseHelper
						.getClassDao(ContactsGroupDetails.class);
			}
			contactsGroupDetail = contactsGroupDetailsDao.queryForAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contactsGroupDetail;
	}

	/**
	 * Returns groups of the given type whose belong is not "0", with each group's members
	 * attached. Type 30 is a combined request for types 20 and 21.
	 */
	public List<ContactsGroups> getGroupsByType(int type) {
		List<ContactsGroups> contactsGroups = null;
		List<ContactsGroups> cac = null;
		try {
			if (null == contactsGroupsDao || null == contactsInformationDao) {
				contactsGroupsDao = databaseHelper
						.getClassDao(ContactsGroups.class);
				contactsInformationDao = databaseHelper
						.getClassDao(ContactsInformation.class);
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			// 30 合并查询type=20与type=21的群组
			if (type == 30) {
				map.put("type", 20);
				contactsGroups = contactsGroupsDao.queryForFieldValuesArgs(map);
				map.put("type", 21);
				contactsGroups.addAll(contactsGroupsDao
						.queryForFieldValuesArgs(map));
			} else if (type == 20) {
				contactsGroups = new ArrayList<ContactsGroups>();
				map.put("type", 20);
				contactsGroups = contactsGroupsDao.queryForFieldValuesArgs(map);
			} else if (type == 21) {
				contactsGroups = new ArrayList<ContactsGroups>();
				map.put("type", 21);
				contactsGroups = contactsGroupsDao.queryForFieldValuesArgs(map);
			} else if (type == 2) { // 家长群组
				contactsGroups = new ArrayList<ContactsGroups>();
				map.put("type", 2);
				contactsGroups = contactsGroupsDao.queryForFieldValuesArgs(map);
			} else {
				map.put("type", type);
				contactsGroups = contactsGroupsDao.queryForFieldValuesArgs(map);
			}

			// Groups with belong "0" are left out. A group with a null belong throws at equals,
			// and the catch block then makes the whole method return null.
			cac = new ArrayList<ContactsGroups>();
			if (contactsGroups != null && contactsGroups.size() > 0) {
				for (ContactsGroups group : contactsGroups) {
					if (!group.getBelong().equals("0")) {
						cac.add(group);
					}
				}
			}
			// One contacts query per group, using the same four groupIds patterns as
			// getContactsByGroupId and sorted by contactSort. The result is stored on the group
			// object.
			if (cac != null) {
				for (ContactsGroups contactsGroup : cac) {
					List<ContactsInformation> cis = new ArrayList<ContactsInformation>();
					QueryBuilder<ContactsInformation, Integer> qb = contactsInformationDao
							.queryBuilder();
					Where<ContactsInformation, Integer> where = qb.where();
					where.or(
							where.like("groupIds", "%,"
									+ contactsGroup.getId() + ",%"),
							where.like("groupIds",
									contactsGroup.getId() + ",%"),
							where.like("groupIds", "%,"
									+ contactsGroup.getId()),
							where.eq("groupIds", contactsGroup.getId()));
					qb.orderBy("contactSort", true);
					cis = qb.query();
					contactsGroup.setContactsGroupsList(cis);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			cac = null;
		}
		return cac;
	}

	/**
	 * 
	 * 描述：根据groupsId得到ContactsGroups
	 * 
	 * @param groupsId
	 * @return ContactsGroups
	 */
	public ContactsGroups getGroupByGroupsId(String groupsId) {
		// Matches the groupsId column, which is a different column from the id used by
		// findGroupById. It uses contactsGroupsDao without fetching it again, so getInstance must
		// have run.
		ContactsGroups contactsGroup = null;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("groupsId", groupsId);
		List<ContactsGroups> list;
		try {
			list = contactsGroupsDao.queryForFieldValuesArgs(map);
			if (list != null && list.size() != 0) {
				return list.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contactsGroup;
	}

	/**
	 * 
	 * 描述：根据id得到ContactsGroups
	 * 
	 * @param id
	 * @return ContactsGroups
	 */
	public ContactsGroups findGroupById(String id) {
		// Same lookup on the id column as getGroupById, but without fetching the Dao again when it
		// is null.
		ContactsGroups contactsGroups = null;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		List<ContactsGroups> list;
		try {
			list = contactsGroupsDao.queryForFieldValuesArgs(map);
			if (list != null && list.size() != 0) {
				return list.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contactsGroups;
	}

	/**
	 * 
	 * 描述：根据contactsGroup的id删除该contactsGroup, 并且将对应分组中的群组数量-1
	 * 
	 * @param contactsGroup
	 * @return int
	 */
	public int deleteGroup(ContactsGroups contactsGroup) {
		// Returns the number of rows deleted, or -1 on any error. After the delete, the summary
		// row for the group's type is lowered by one.
		int result = -1;
		try {
			if (contactsGroupsDao == null || contactsGroupDetailsDao == null) {
				contactsGroupsDao = databaseHelper
						.getClassDao(ContactsGroups.class);
				contactsGroupDetailsDao = databaseHelper
						.getClassDao(ContactsGroupDetails.class);
			}
			DeleteBuilder<ContactsGroups, Integer> db = contactsGroupsDao
					.deleteBuilder();
			db.where().eq("id", contactsGroup.getId());
			result = db.delete();
			UpdateBuilder<ContactsGroupDetails, Integer> updateBuilder = contactsGroupDetailsDao
					.updateBuilder();
			// updateColumnExpression makes SQLite compute groupNumber-1 inside the UPDATE, so the
			// current count is never read into Java first.
			updateBuilder.updateColumnExpression("groupNumber",
					"groupNumber-1");
			updateBuilder
					.where()
					.eq("groupType",
							contactsGroup.getType());
			updateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
			result = -1;
		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		}
		return result;
	}

	/**
	 * 更新contactsGroup
	 * 
	 * @param contactsGroup
	 * @param count
	 * @param cis
	 * @param othersCis
	 */
	public void updateGroupCount(ContactsGroups contactsGroup, String count,
			List<ContactsInformation> cis, List<ContactsInformation> othersCis) {
		// Only the count column of the row whose id equals contactsGroup's id is rewritten.
		try {
			if (contactsGroupsDao == null) {
				contactsGroupsDao = databaseHelper
						.getClassDao(ContactsGroups.class);
			}
			UpdateBuilder<ContactsGroups, Integer> updateBuilder = contactsGroupsDao
					.updateBuilder();
			updateBuilder.updateColumnValue("count", count);
			updateBuilder.where().eq("id", contactsGroup.getId());
			updateBuilder.update();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The groupsId argument is compared to the id column, not the groupsId column.
	 */
	public void updateGroupName(String groupsId, String name) {
		try {
			if (contactsGroupsDao == null) {
				contactsGroupsDao = databaseHelper
						.getClassDao(ContactsGroups.class);
			}
			UpdateBuilder<ContactsGroups, Integer> updateBuilder = contactsGroupsDao
					.updateBuilder();
			updateBuilder.updateColumnValue("name", name);
			updateBuilder.where().eq("id", groupsId);
			updateBuilder.update();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 更新联系人的头像
	 * 
	 * @param id
	 * @param type
	 * @param avatarThumb
	 */
	public void updateContactAvatar(String id, int type, String avatarThumb) {
		// The avatar is changed only on the row that matches both id and type. The same id stored
		// under another type is left as it is.
		try {
			if (null == contactsInformationDao) {
				contactsInformationDao = databaseHelper
						.getClassDao(ContactsInformation.class);
			}
			UpdateBuilder<ContactsInformation, Integer> ub = contactsInformationDao
					.updateBuilder();
			ub.updateColumnValue("avatarThumb", avatarThumb);
			Where<ContactsInformation, Integer> w = ub.where();
			w.eq("id", id);
			w.and();
			w.eq("type", type);
			ub.update();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getGroupName(String groupsId) {
		// Returns the group's name, or the default "家长" when no row matches or the query fails. It
		// uses contactsGroupsDao without fetching it again.
		String name = "家长";
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", groupsId);

		List<ContactsGroups> list;
		try {
			list = contactsGroupsDao.queryForFieldValuesArgs(map);
			if (list != null && list.size() > 0) {
				name = list.get(0).getName();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return name;
	}

	/**
	 * 
	 * 描述：通过ContactsBean保存数据
	 * 
	 * @param bean
	 * @return int
	 */
	@SuppressLint("NewApi")
	public int saveContactsBean(ContactsBean bean){
		if (bean != null) {
			try {

				if (null == contactsBeanDao) {
					contactsBeanDao = databaseHelper
							.getClassDao(ContactsBean.class);
				}
				// Only contactsBeanDao is fetched again when null. The summary, disabled and group
				// Daos must already be set by getInstance.
				contactsGroupDetailsDao.deleteBuilder().delete();
				disableGroupsDao.deleteBuilder().delete();
				Iterator<DisableGroups> disableGroupsIterator = null;
				if (bean.getDisableGroups() != null) {
					disableGroupsIterator = bean.getDisableGroups().iterator();
				}
				// Null entries in the bean's disabled list are skipped, not inserted.
				if (disableGroupsIterator != null) {
					while (disableGroupsIterator.hasNext()) {
						DisableGroups disableGroups = disableGroupsIterator
								.next();
						if (disableGroups != null) {
							disableGroupsDao.create(disableGroups);
						}
					}
				}
				// Raw DELETE on the writable database named by AppGlobals.currentTitle. Rows of
				// every other type stay in place.
				String sql = "DELETE FROM  "
						+ contactsGroupsDao.getTableName()
						+ "  where type in(20,21,24)";
				databaseHelper.getWritableDatabase(AppGlobals.currentTitle)
						.execSQL(sql);
				// The kept rows are read back before the bean's groups are inserted. If this read
				// came after the insert, the bean's groups would be counted twice in the
				// summaries.
				List<ContactsGroups> all = new ArrayList<ContactsGroups>();
				String sql1 = "select * from  "
						+ contactsGroupsDao.getTableName();
				Cursor cursor = databaseHelper
						.getReadableDatabase(AppGlobals.currentTitle).rawQuery(
								sql1, null);
				CursorFiller.fillList(appContext, all, contactsGroupsDao, cursor,
						new ContactsGroups());
				if (cursor != null) {
					cursor.close();
				}
				Iterator<ContactsGroups> iterator = null;
				if (bean.getGroups() != null) {
					iterator = bean.getGroups().iterator();
				}
				// Map from group type, as a string, to its groups. Groups whose belong is null or
				// "0" are stored in the table but are not counted in any summary.
				HashMap<String, List<ContactsGroups>> grouplsMap = new HashMap<String, List<ContactsGroups>>();
				if (iterator != null) {
					while (iterator.hasNext()) {
						ContactsGroups contactsGroup = iterator.next();
						contactsGroup.setGroupsBean(bean);
						String groupType = String.valueOf(contactsGroup
								.getType());
						if (!"0".equals(contactsGroup.getBelong())
								&& contactsGroup.getBelong() != null) {
							if (grouplsMap.containsKey(groupType)) {
								grouplsMap.get(groupType).add(contactsGroup);
							} else {
								List<ContactsGroups> gl = new ArrayList<ContactsGroups>();
								gl.add(contactsGroup);
								grouplsMap.put(groupType, gl);
							}
						}
						contactsGroupsDao.create(contactsGroup);
					}
				}
				if (all != null) {
					for (ContactsGroups contactsGroups : all) {
						// The bean link on a kept row is set only in memory. It is not written
						// back to the table.
						contactsGroups.setGroupsBean(bean);
						String groupType = String.valueOf(contactsGroups
								.getType());
						if (!"0".equals(contactsGroups.getBelong())
								&& contactsGroups.getBelong() != null) {
							if (grouplsMap.containsKey(groupType)) {
								grouplsMap.get(groupType).add(contactsGroups);
							} else {
								List<ContactsGroups> gl = new ArrayList<ContactsGroups>();
								gl.add(contactsGroups);
								grouplsMap.put(groupType, gl);
							}
						}
					}
				}
				grouplsMap.entrySet();
				List<ContactsGroupDetails> savedGroupDetails = new ArrayList<ContactsGroupDetails>();
				// For types 1, 2 and 3 the summary number is the total member count across the
				// groups. Two teacher groups with counts 12 and 5 give 17. The thumbnail comes
				// from the first group in the list.
				if (grouplsMap.containsKey("1")) {
					int groupNumber = 0;
					Iterator<ContactsGroups> iterator2 = grouplsMap.get("1")
							.iterator();
					while (iterator2.hasNext()) {
						ContactsGroups contactsGroups = iterator2.next();
						groupNumber += contactsGroups.getCount();
					}
					ContactsGroupDetails details = new ContactsGroupDetails();
					details.setGroupName("老师");
					details.setGroupNumber(groupNumber);
					details.setGroupType(1);
					details.setThumb(grouplsMap.get("1").get(0).getThumb());
					savedGroupDetails.add(details);
				}
				if (grouplsMap.containsKey("2")) {
					int groupNumber = 0;
					Iterator<ContactsGroups> iterator2 = grouplsMap.get("2")
							.iterator();
					while (iterator2.hasNext()) {
						ContactsGroups contactsGroups = iterator2.next();
						groupNumber += contactsGroups.getCount();
					}
					ContactsGroupDetails details = new ContactsGroupDetails();
					details.setGroupName("家长");
					details.setGroupNumber(groupNumber);
					details.setGroupType(2);
					details.setThumb(grouplsMap.get("2").get(0).getThumb());
					savedGroupDetails.add(details);
				}
				if (grouplsMap.containsKey("3")) {
					int groupNumber = 0;
					Iterator<ContactsGroups> iterator2 = grouplsMap.get("3")
							.iterator();
					while (iterator2.hasNext()) {
						ContactsGroups contactsGroups = iterator2.next();
						groupNumber += contactsGroups.getCount();
					}
					ContactsGroupDetails details = new ContactsGroupDetails();
					details.setGroupName("学生");
					details.setGroupNumber(groupNumber);
					details.setGroupType(3);
					details.setThumb(grouplsMap.get("3").get(0).getThumb());
					savedGroupDetails.add(details);
				}
				// For types 20 to 23 the summary number is how many groups there are, not how many
				// members. Three class groups give 3. Type 24 gets no summary row.
				if (grouplsMap.containsKey("20")) {
					int groupNumber = 0;
					Iterator<ContactsGroups> iterator2 = grouplsMap.get("20")
							.iterator();
					while (iterator2.hasNext()) {
						ContactsGroups contactsGroups = iterator2.next();
						groupNumber += contactsGroups.getCount();
					}
					ContactsGroupDetails details = new ContactsGroupDetails();
					details.setGroupName("班级群组");
					details.setGroupNumber(grouplsMap.get("20").size());
					details.setGroupType(20);
					details.setThumb(grouplsMap.get("20").get(0).getThumb());
					savedGroupDetails.add(details);
				}
				if (grouplsMap.containsKey("21")) {
					int groupNumber = 0;
					Iterator<ContactsGroups> iterator2 = grouplsMap.get("21")
							.iterator();
					while (iterator2.hasNext()) {
						ContactsGroups contactsGroups = iterator2.next();
						groupNumber += contactsGroups.getCount();
					}
					ContactsGroupDetails details = new ContactsGroupDetails();
					details.setGroupName("群聊");
					details.setGroupNumber(grouplsMap.get("21").size());
					details.setGroupType(21);
					details.setThumb(grouplsMap.get("21").get(0).getThumb());
					savedGroupDetails.add(details);
				}
				if (grouplsMap.containsKey("22")) {
					int groupNumber = 0;
					Iterator<ContactsGroups> iterator2 = grouplsMap.get("22")
							.iterator();
					while (iterator2.hasNext()) {
						ContactsGroups contactsGroups = iterator2.next();
						groupNumber += contactsGroups.getCount();
					}
					ContactsGroupDetails details = new ContactsGroupDetails();
					details.setGroupName("公众号");
					details.setGroupNumber(grouplsMap.get("22").size());
					details.setGroupType(22);
					details.setThumb(grouplsMap.get("22").get(0).getThumb());
					savedGroupDetails.add(details);
				}
				if (grouplsMap.containsKey("23")) {
					int groupNumber = 0;
					Iterator<ContactsGroups> iterator2 = grouplsMap.get("23")
							.iterator();
					while (iterator2.hasNext()) {
						ContactsGroups contactsGroups = iterator2.next();
						groupNumber += contactsGroups.getCount();
					}
					ContactsGroupDetails details = new ContactsGroupDetails();
					details.setGroupName("群组短信群组");
					details.setGroupNumber(grouplsMap.get("23").size());
					details.setGroupType(23);
					details.setThumb(grouplsMap.get("23").get(0).getThumb());
					savedGroupDetails.add(details);
				}
				// The summary table was emptied at the start, so each createOrUpdate here writes a
				// new row.
				saveGroupDetails(savedGroupDetails);

			} catch (SQLException e) {
				e.printStackTrace();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	@SuppressLint("NewApi")
	public int saveOrUpdateContactsBean(ContactsBean bean) {
		try {
			Iterator<ContactsGroups> iterator = bean.getGroups().iterator();
			HashMap<String, List<ContactsGroups>> grouplsMap = new HashMap<String, List<ContactsGroups>>();
			if (iterator != null) {
				while (iterator.hasNext()) {
					ContactsGroups contactsGroup = iterator.next();
					contactsGroup.setGroupsBean(bean);
					String groupType = String.valueOf(contactsGroup.getType());
					if (!"0".equals(contactsGroup.getBelong())
							&& contactsGroup.getBelong() != null) {
						if (grouplsMap.containsKey(groupType)) {
							grouplsMap.get(groupType).add(contactsGroup);
						} else {
							List<ContactsGroups> gl = new ArrayList<ContactsGroups>();
							gl.add(contactsGroup);
							grouplsMap.put(groupType, gl);
						}
					}
					// createOrUpdate keys on the group's id, so a group already stored is
					// overwritten rather than duplicated.
					contactsGroupsDao.createOrUpdate(contactsGroup);
				}
			}
			// Same summary rules as saveContactsBean: member totals for types 1 to 3, group counts
			// for types 20 to 23.
			List<ContactsGroupDetails> savedGroupDetails = new ArrayList<ContactsGroupDetails>();
			if (grouplsMap.containsKey("1")) {
				int groupNumber = 0;
				Iterator<ContactsGroups> iterator2 = grouplsMap.get("1")
						.iterator();
				while (iterator2.hasNext()) {
					ContactsGroups contactsGroups = iterator2.next();
					groupNumber += contactsGroups.getCount();
				}
				ContactsGroupDetails details = new ContactsGroupDetails();
				details.setGroupName("老师");
				details.setGroupNumber(groupNumber);
				details.setGroupType(1);
				details.setThumb(grouplsMap.get("1").get(0).getThumb());
				savedGroupDetails.add(details);
			}
			if (grouplsMap.containsKey("2")) {
				int groupNumber = 0;
				Iterator<ContactsGroups> iterator2 = grouplsMap.get("2")
						.iterator();
				while (iterator2.hasNext()) {
					ContactsGroups contactsGroups = iterator2.next();
					groupNumber += contactsGroups.getCount();
				}
				ContactsGroupDetails details = new ContactsGroupDetails();
				details.setGroupName("家长");
				details.setGroupNumber(groupNumber);
				details.setGroupType(2);
				details.setThumb(grouplsMap.get("2").get(0).getThumb());
				savedGroupDetails.add(details);
			}
			if (grouplsMap.containsKey("3")) {
				int groupNumber = 0;
				Iterator<ContactsGroups> iterator2 = grouplsMap.get("3")
						.iterator();
				while (iterator2.hasNext()) {
					ContactsGroups contactsGroups = iterator2.next();
					groupNumber += contactsGroups.getCount();
				}
				ContactsGroupDetails details = new ContactsGroupDetails();
				details.setGroupName("学生");
				details.setGroupNumber(groupNumber);
				details.setGroupType(3);
				details.setThumb(grouplsMap.get("3").get(0).getThumb());
				savedGroupDetails.add(details);
			}
			if (grouplsMap.containsKey("20")) {
				int groupNumber = 0;
				Iterator<ContactsGroups> iterator2 = grouplsMap.get("20")
						.iterator();
				while (iterator2.hasNext()) {
					ContactsGroups contactsGroups = iterator2.next();
					groupNumber += contactsGroups.getCount();
				}
				ContactsGroupDetails details = new ContactsGroupDetails();
				details.setGroupName("班级群组");
				details.setGroupNumber(grouplsMap.get("20").size());
				details.setGroupType(20);
				details.setThumb(grouplsMap.get("20").get(0).getThumb());
				savedGroupDetails.add(details);
			}
			if (grouplsMap.containsKey("21")) {
				int groupNumber = 0;
				Iterator<ContactsGroups> iterator2 = grouplsMap.get("21")
						.iterator();
				while (iterator2.hasNext()) {
					ContactsGroups contactsGroups = iterator2.next();
					groupNumber += contactsGroups.getCount();
				}
				ContactsGroupDetails details = new ContactsGroupDetails();
				details.setGroupName("群聊");
				details.setGroupNumber(grouplsMap.get("21").size());
				details.setGroupType(21);
				details.setThumb(grouplsMap.get("21").get(0).getThumb());
				savedGroupDetails.add(details);
			}
			if (grouplsMap.containsKey("22")) {
				int groupNumber = 0;
				Iterator<ContactsGroups> iterator2 = grouplsMap.get("22")
						.iterator();
				while (iterator2.hasNext()) {
					ContactsGroups contactsGroups = iterator2.next();
					groupNumber += contactsGroups.getCount();
				}
				ContactsGroupDetails details = new ContactsGroupDetails();
				details.setGroupName("公众号");
				details.setGroupNumber(grouplsMap.get("22").size());
				details.setGroupType(22);
				details.setThumb(grouplsMap.get("22").get(0).getThumb());
				savedGroupDetails.add(details);
			}
			if (grouplsMap.containsKey("23")) {
				int groupNumber = 0;
				Iterator<ContactsGroups> iterator2 = grouplsMap.get("23")
						.iterator();
				while (iterator2.hasNext()) {
					ContactsGroups contactsGroups = iterator2.next();
					groupNumber += contactsGroups.getCount();
				}
				ContactsGroupDetails details = new ContactsGroupDetails();
				details.setGroupName("群组短信群组");
				details.setGroupNumber(grouplsMap.get("23").size());
				details.setGroupType(23);
				details.setThumb(grouplsMap.get("23").get(0).getThumb());
				savedGroupDetails.add(details);
			}
			saveGroupDetails(savedGroupDetails);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 
	 * 描述：通过ContactsBean与事务保存数据
	 * 
	 * @param bean
	 * @return int
	 */
	@SuppressLint("NewApi")
	public int replaceContactsBean(ContactsBean bean) {
		if (bean != null) {
			try {

				if (null == contactsBeanDao) {
					contactsBeanDao = databaseHelper
							.getClassDao(ContactsBean.class);
				}
				// Only contactsBeanDao is fetched again when null. The five deletes rely on the
				// other Daos set by getInstance.
				contactsGroupDetailsDao.deleteBuilder().delete();
				contactsInformationDao.deleteBuilder().delete();
				contactsGroupsDao.deleteBuilder().delete();
				disableGroupsDao.deleteBuilder().delete();
				contactsBeanDao.deleteBuilder().delete();
				// The table is empty at this point, so this bean is the only row and is what
				// getFirstContactsBean and getLastContactsBean will return.
				contactsBeanDao.create(bean);
				Iterator<DisableGroups> disableGroupsIterator = null;
				if (bean.getDisableGroups() != null) {
					disableGroupsIterator = bean.getDisableGroups().iterator();
				}
				if (disableGroupsIterator != null) {
					while (disableGroupsIterator.hasNext()) {
						DisableGroups disableGroups = disableGroupsIterator
								.next();
						if (disableGroups != null) {
							disableGroupsDao.create(disableGroups);
						}
					}
				}
				Iterator<ContactsGroups> iterator = null;
				if (bean.getGroups() != null) {
					iterator = bean.getGroups().iterator();
				}
				// Groups with a null or "0" belong are saved, but they are left out of the
				// summaries built below.
				HashMap<String, List<ContactsGroups>> grouplsMap = new HashMap<String, List<ContactsGroups>>();
				if (iterator != null) {
					while (iterator.hasNext()) {
						ContactsGroups contactsGroup = iterator.next();
						contactsGroup.setGroupsBean(bean);
						String groupType = String.valueOf(contactsGroup
								.getType());
						if (!"0".equals(contactsGroup.getBelong())
								&& contactsGroup.getBelong() != null) {
							if (grouplsMap.containsKey(groupType)) {
								grouplsMap.get(groupType).add(contactsGroup);
							} else {
								List<ContactsGroups> gl = new ArrayList<ContactsGroups>();
								gl.add(contactsGroup);
								grouplsMap.put(groupType, gl);
							}
						}
						contactsGroupsDao.create(contactsGroup);
					}
				}
				grouplsMap.entrySet();
				List<ContactsGroupDetails> savedGroupDetails = new ArrayList<ContactsGroupDetails>();
				// The summary rules match saveContactsBean. Types 1 to 3 add up member counts, and
				// types 20 to 23 count groups. The thumbnail is taken from the first group of each
				// type.
				if (grouplsMap.containsKey("1")) {
					int groupNumber = 0;
					Iterator<ContactsGroups> iterator2 = grouplsMap.get("1")
							.iterator();
					while (iterator2.hasNext()) {
						ContactsGroups contactsGroups = iterator2.next();
						groupNumber += contactsGroups.getCount();
					}
					ContactsGroupDetails details = new ContactsGroupDetails();
					details.setGroupName("老师");
					details.setGroupNumber(groupNumber);
					details.setGroupType(1);
					details.setThumb(grouplsMap.get("1").get(0).getThumb());
					savedGroupDetails.add(details);
				}
				if (grouplsMap.containsKey("2")) {
					int groupNumber = 0;
					Iterator<ContactsGroups> iterator2 = grouplsMap.get("2")
							.iterator();
					while (iterator2.hasNext()) {
						ContactsGroups contactsGroups = iterator2.next();
						groupNumber += contactsGroups.getCount();
					}
					ContactsGroupDetails details = new ContactsGroupDetails();
					details.setGroupName("家长");
					details.setGroupNumber(groupNumber);
					details.setGroupType(2);
					details.setThumb(grouplsMap.get("2").get(0).getThumb());
					savedGroupDetails.add(details);
				}
				if (grouplsMap.containsKey("3")) {
					int groupNumber = 0;
					Iterator<ContactsGroups> iterator2 = grouplsMap.get("3")
							.iterator();
					while (iterator2.hasNext()) {
						ContactsGroups contactsGroups = iterator2.next();
						groupNumber += contactsGroups.getCount();
					}
					ContactsGroupDetails details = new ContactsGroupDetails();
					details.setGroupName("学生");
					details.setGroupNumber(groupNumber);
					details.setGroupType(3);
					details.setThumb(grouplsMap.get("3").get(0).getThumb());
					savedGroupDetails.add(details);
				}
				if (grouplsMap.containsKey("20")) {
					int groupNumber = 0;
					Iterator<ContactsGroups> iterator2 = grouplsMap.get("20")
							.iterator();
					while (iterator2.hasNext()) {
						ContactsGroups contactsGroups = iterator2.next();
						groupNumber += contactsGroups.getCount();
					}
					ContactsGroupDetails details = new ContactsGroupDetails();
					details.setGroupName("班级群组");
					details.setGroupNumber(grouplsMap.get("20").size());
					details.setGroupType(20);
					details.setThumb(grouplsMap.get("20").get(0).getThumb());
					savedGroupDetails.add(details);
				}
				if (grouplsMap.containsKey("21")) {
					int groupNumber = 0;
					Iterator<ContactsGroups> iterator2 = grouplsMap.get("21")
							.iterator();
					while (iterator2.hasNext()) {
						ContactsGroups contactsGroups = iterator2.next();
						groupNumber += contactsGroups.getCount();
					}
					ContactsGroupDetails details = new ContactsGroupDetails();
					details.setGroupName("群聊");
					details.setGroupNumber(grouplsMap.get("21").size());
					details.setGroupType(21);
					details.setThumb(grouplsMap.get("21").get(0).getThumb());
					savedGroupDetails.add(details);
				}
				if (grouplsMap.containsKey("22")) {
					int groupNumber = 0;
					Iterator<ContactsGroups> iterator2 = grouplsMap.get("22")
							.iterator();
					while (iterator2.hasNext()) {
						ContactsGroups contactsGroups = iterator2.next();
						groupNumber += contactsGroups.getCount();
					}
					ContactsGroupDetails details = new ContactsGroupDetails();
					details.setGroupName("公众号");
					details.setGroupNumber(grouplsMap.get("22").size());
					details.setGroupType(22);
					details.setThumb(grouplsMap.get("22").get(0).getThumb());
					savedGroupDetails.add(details);
				}
				if (grouplsMap.containsKey("23")) {
					int groupNumber = 0;
					Iterator<ContactsGroups> iterator2 = grouplsMap.get("23")
							.iterator();
					while (iterator2.hasNext()) {
						ContactsGroups contactsGroups = iterator2.next();
						groupNumber += contactsGroups.getCount();
					}
					ContactsGroupDetails details = new ContactsGroupDetails();
					details.setGroupName("群组短信群组");
					details.setGroupNumber(grouplsMap.get("23").size());
					details.setGroupType(23);
					details.setThumb(grouplsMap.get("23").get(0).getThumb());
					savedGroupDetails.add(details);
				}
				// getInstance re-resolves the current role and reassigns every static Dao before
				// all summary rows are read.
				List<ContactsGroupDetails> allGroupDetails = getInstance(
						appContext).getAllGroupDetails();
				saveGroupDetails(savedGroupDetails);
				allGroupDetails = getInstance(appContext).getAllGroupDetails();
				// ContactsSaveTask, built from this DAO and the bean, runs inside one ORMLite
				// transaction on the helper's connection source. The deletes and inserts above ran
				// outside that transaction, so a failure here does not undo them.
				try {
					TransactionManager.callInTransaction(
							databaseHelper.getConnectionSource(),
							new ContactsSaveTask(this, bean));
				} catch (SQLException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (SQLException e) {
				e.printStackTrace();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * Adds ",groupsId" to each contact's groupIds and saves the row. "3,7" with groupsId "9"
	 * becomes "3,7,9", which the "%,9" pattern then finds. A null groupIds becomes "null,9". An
	 * exception stops the loop, and rows already updated keep their change.
	 */
	public void appendGroupIdToContacts(List<ContactsInformation> cis,
			String groupsId) {
		if (cis != null) {
			try {
				for (ContactsInformation contactsInformation : cis) {
					if (contactsInformation != null) {
						contactsInformation
								.setGroupIds(contactsInformation.getGroupIds()
										+ "," + groupsId);
						// Uses contactsInformationDao without fetching it again, so getInstance
						// must have run.
						contactsInformationDao.update(contactsInformation);
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 
	 * 描述：get the first ContactsBean from database
	 * 
	 * @return ContactsBean
	 */
	public ContactsBean getFirstContactsBean() {
		try {

			if (null == contactsBeanDao) {
				contactsBeanDao = databaseHelper
						.getClassDao(ContactsBean.class);
			}
			List<ContactsBean> beans = contactsBeanDao.queryForAll();
			if (beans != null && beans.size() > 0) {
				return beans.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return null;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * 获得所有公众号分类
	 */
	public List<PublicCountTypeList> getAllPublicCountTypes() {
		try {
			if (null == publicCountTypeDao) {
				publicCountTypeDao = databaseHelper
						.getClassDao(PublicCountTypeList.class);
			}
			return publicCountTypeDao
					.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * 清空并重新保存公众号分类列表
	 * 
	 * @param types
	 */
	public long replacePublicCountTypes(List<PublicCountTypeList> types) {
		long change = 0;
		if (types != null && types.size() != 0) {
			try {
				if (null == publicCountTypeDao) {
					publicCountTypeDao = databaseHelper
							.getClassDao(PublicCountTypeList.class);
				}
				publicCountTypeDao.deleteBuilder().delete();
				Dao.CreateOrUpdateStatus status = null;
				for (PublicCountTypeList details : types) {
					status = publicCountTypeDao.createOrUpdate(details);
				}
				change = status.getNumLinesChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return change;
	}

	/**
	 * Finds the first category whose id column equals id, sets its isDel field to 0 and saves it.
	 * No match leaves the table unchanged.
	 */
	public void markPublicCountTypeDeleted(int id) {
		try {
			if (null == publicCountTypeDao) {
				publicCountTypeDao = databaseHelper
						.getClassDao(PublicCountTypeList.class);
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("id", id);
			List<PublicCountTypeList> list = publicCountTypeDao
					.queryForFieldValuesArgs(map);
			if (list != null && list.size() > 0) {
				PublicCountTypeList publicCountTypeList = list.get(0);
				publicCountTypeList.setIsDel(0);
				publicCountTypeDao.update(publicCountTypeList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取所有公众号详情
	 */
	public List<PublicCountDetailsList> getAllPublicCountDetails() {
		try {
			if (null == publicCountDetailsDao) {
				publicCountDetailsDao = databaseHelper
						.getClassDao(PublicCountDetailsList.class);
			}
			return publicCountDetailsDao
					.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * 获取公众号详情列表
	 * 
	 * @param id
	 */
	public List<PublicCountDetailsList> getPublicCountDetailsById(int id) {
		List<PublicCountDetailsList> pcdl = null;
		try {
			if (null == publicCountDetailsDao) {
				publicCountDetailsDao = databaseHelper
						.getClassDao(PublicCountDetailsList.class);
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("id", id);
			pcdl = publicCountDetailsDao.queryForFieldValuesArgs(map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pcdl;
	}

	/**
	 * 根据公众号类型id 查询公众号
	 * 
	 * @param id
	 */
	public List<PublicCountDetailsList> getPublicCountDetailsByTypeId(int id) {
		try {
			if (null == publicCountDetailsDao) {
				publicCountDetailsDao = databaseHelper
						.getClassDao(PublicCountDetailsList.class);
			}
			return publicCountDetailsDao
					.queryBuilder().where()
					.eq("publiccounttypelist_id", id).query();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 清空并重新保存公众号的详情列表
	 * 
	 * @param details
	 */
	public long replacePublicCountDetails(
			List<PublicCountDetailsList> details) {
		long change = 0;
		if (details != null && details.size() != 0) {
			try {
				if (null == publicCountDetailsDao) {
					publicCountDetailsDao = databaseHelper
							.getClassDao(PublicCountDetailsList.class);
				}
				publicCountDetailsDao.deleteBuilder().delete();
				Dao.CreateOrUpdateStatus status = null;
				for (PublicCountDetailsList detail : details) {
					status = publicCountDetailsDao.createOrUpdate(detail);
				}
				change = status.getNumLinesChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return change;
	}

	/**
	 * Loads the first row whose id column equals id and saves it with setStatus applied. No match
	 * leaves the table unchanged.
	 */
	public void setPublicCountDetailStatus(String id) {
		try {
			if (null == publicCountDetailsDao) {
				publicCountDetailsDao = databaseHelper
						.getClassDao(PublicCountDetailsList.class);
			}

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("id", id);
			List<PublicCountDetailsList> list = publicCountDetailsDao
					.queryForFieldValuesArgs(map);
			if (list != null && list.size() > 0) {
				PublicCountDetailsList publicCountDetailsList = list.get(0);
				publicCountDetailsList.setStatus(id);
				publicCountDetailsDao.update(publicCountDetailsList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finds the first detail row with this id and stores the following value on it. Nothing is
	 * written when no row matches.
	 */
	public void setPublicCountDetailFollowing(String id, String following) {
		try {
			if (null == publicCountDetailsDao) {
				publicCountDetailsDao = databaseHelper
						.getClassDao(PublicCountDetailsList.class);
			}

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("id", id);
			List<PublicCountDetailsList> list = publicCountDetailsDao
					.queryForFieldValuesArgs(map);
			if (list != null && list.size() > 0) {
				PublicCountDetailsList publicCountDetailsList = list.get(0);
				publicCountDetailsList.setFollowing(following);
				publicCountDetailsDao.update(publicCountDetailsList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新群组和联系人的通讯录
	 * 
	 * @param group
	 *            ,cis, groupsId
	 */
	public void syncGroupAndContacts(HashMap<String, Object> group,
			List<ContactsInformation> cis, String groupsId) {
		try {
			// The type is read from the "grouptype" key. A missing key turns into the text "null",
			// which matches no summary row.
			addGroupNumberForType(String.valueOf(group.get("grouptype")));
			insertGroupFromMap(group);
			appendGroupIdToContacts(cis, groupsId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 群组分类中 群组数量+1
	 * 
	 * @param gruopType
	 */
	private void addGroupNumberForType(String gruopType) {
		try {
			if (null == contactsGroupDetailsDao) {
				contactsGroupDetailsDao = databaseHelper
						.getClassDao(ContactsGroupDetails.class);
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("groupType", gruopType);
			List<ContactsGroupDetails> list = contactsGroupDetailsDao
					.queryForFieldValuesArgs(map);
			if (list != null && list.size() > 0) {
				ContactsGroupDetails contactsGroupDetails = list.get(0);
				contactsGroupDetails.setGroupNumber(contactsGroupDetails
						.getGroupNumber() + 1);
				contactsGroupDetailsDao.update(contactsGroupDetails);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 将群组信息添加到群组列表
	 * 
	 * @param group
	 */
	private void insertGroupFromMap(HashMap<String, Object> group) {

		try {
			if (null == contactsGroupsDao) {
				contactsGroupsDao = databaseHelper
						.getClassDao(ContactsGroups.class);
			}
			List<ContactsGroups> list = new ArrayList<ContactsGroups>();
			// belong takes the id of the first type-21 group whose belong is 0. It stays "" if
			// there is none. Either way it is not "0", so the new group passes the belong filters
			// in getGroupsByType and the class-group methods.
			String belong = "";
			HashMap<String, Object> selects = new HashMap<String, Object>();
			selects.put("belong", 0);
			selects.put("type", 21);
			list = contactsGroupsDao.queryForFieldValuesArgs(selects);
			if (list != null && list.size() > 0) {
				belong = list.get(0).getId();
			}
			ContactsGroups contactsGroups = new ContactsGroups();
			// String.valueOf turns a missing text key into the literal "null" rather than a null
			// field.
			contactsGroups.setId(String.valueOf(group.get("groupid")));
			contactsGroups.setName(String.valueOf(group.get("groupName")));
			contactsGroups.setType(Integer.parseInt(String.valueOf(group
					.get("grouptype"))));
			contactsGroups.setCount(Integer.parseInt(String.valueOf(group
					.get("count"))));
			contactsGroups.setCreaterType(Integer.parseInt(String.valueOf(group
					.get("createType"))));
			contactsGroups.setIsClassGroup(Integer.parseInt(String
					.valueOf(group.get("isCheckGroup"))));
			contactsGroups.setCreater(Long.parseLong(String.valueOf(group
					.get("creater"))));
			contactsGroups.setJid((String.valueOf(group.get("jid"))));
			contactsGroups.setBelong(belong);
			contactsGroupsDao.create(contactsGroups);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取班级群组及其中的联系人
	 * 
	 * @return List<ContactsGroups>
	 */
	public List<ContactsGroups> getClassGroupsWithContacts() {
		List<ContactsGroups> contactsGroups = null;
		List<ContactsGroups> cac = null;
		try {
			if (null == contactsGroupsDao || null == contactsInformationDao) {
				contactsGroupsDao = databaseHelper
						.getClassDao(ContactsGroups.class);
				contactsInformationDao = databaseHelper
						.getClassDao(ContactsInformation.class);
			}
			HashMap<String, Object> selects = new HashMap<String, Object>();
			contactsGroups = new ArrayList<ContactsGroups>();
			selects.put("type", 20); // 班级群组
			contactsGroups = contactsGroupsDao.queryForFieldValuesArgs(selects);
			cac = new ArrayList<ContactsGroups>();
			for (ContactsGroups group : contactsGroups) {
				if (!group.getBelong().equals("0")) { // 所属班级群组
					cac.add(group);
				}
			}

			if (cac != null) {
				for (ContactsGroups contactsGroup : cac) {
					List<ContactsInformation> cis = new ArrayList<ContactsInformation>();
					QueryBuilder<ContactsInformation, Integer> qb = contactsInformationDao
							.queryBuilder();
					// The fourth alternative is a LIKE without wildcards, so it matches the whole
					// groupIds value. It plays the role of the equality test used in
					// getGroupsByType.
					Where<ContactsInformation, Integer> where = qb.where();
					where.or(where.like("groupIds",
							"%," + contactsGroup.getId() + ",%"), where.like(
							"groupIds", contactsGroup.getId() + ",%"),
							where.like("groupIds",
									"%," + contactsGroup.getId()), where.like(
									"groupIds", contactsGroup.getId()));
					qb.orderBy("contactSort", true);
					cis = qb.query();
					contactsGroup.setContactsGroupsList(cis);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			cac = null;
		}
		return cac;
	}

	/**
	 * 获取status为0的班级群组列表及其中的联系人
	 */
	public List<ContactsGroups> getClassGroupsWithContactsByStatus() {
		List<ContactsGroups> contactsGroups = null;
		List<ContactsGroups> cac = null;
		try {
			if (null == contactsGroupsDao || null == contactsInformationDao) {
				contactsGroupsDao = databaseHelper
						.getClassDao(ContactsGroups.class);
				contactsInformationDao = databaseHelper
						.getClassDao(ContactsInformation.class);
			}
			HashMap<String, Object> selects = new HashMap<String, Object>();
			contactsGroups = new ArrayList<ContactsGroups>();
			selects.put("type", 20); // 班级群组
			selects.put("status", 0);
			contactsGroups = contactsGroupsDao.queryForFieldValuesArgs(selects);
			cac = new ArrayList<ContactsGroups>();
			for (ContactsGroups group : contactsGroups) {
				if (!group.getBelong().equals("0")) { // 所属班级群组
					cac.add(group);
				}
			}

			if (cac != null) {
				for (ContactsGroups contactsGroup : cac) {
					List<ContactsInformation> cis = new ArrayList<ContactsInformation>();
					QueryBuilder<ContactsInformation, Integer> qb = contactsInformationDao
							.queryBuilder();
					Where<ContactsInformation, Integer> where = qb.where();
					where.or(where.like("groupIds",
							"%," + contactsGroup.getId() + ",%"), where.like(
							"groupIds", contactsGroup.getId() + ",%"),
							where.like("groupIds",
									"%," + contactsGroup.getId()), where.like(
									"groupIds", contactsGroup.getId()));
					qb.orderBy("contactSort", true);
					cis = qb.query();
					contactsGroup.setContactsGroupsList(cis);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			cac = null;
		}
		return cac;
	}

	/**
	 * 获取班级群组中的联系人列表
	 * 
	 * @return List<ContactsInformation>
	 */
	public List<ContactsInformation> getContactsInClassGroups() {
		List<ContactsInformation> contactsInformations = null;
		try {
			if (null == contactsGroupsDao || null == contactsInformationDao) {
				contactsGroupsDao = databaseHelper
						.getClassDao(ContactsGroups.class);
				contactsInformationDao = databaseHelper
						.getClassDao(ContactsInformation.class);
			}
			HashMap<String, Object> selects = new HashMap<String, Object>();
			List<ContactsGroups> contactsGroups = new ArrayList<ContactsGroups>();
			selects.put("type", 20); // 班级群组
			contactsGroups = contactsGroupsDao.queryForFieldValuesArgs(selects);
			List<ContactsGroups> cac = new ArrayList<ContactsGroups>();
			if (contactsGroups != null && contactsGroups.size() > 0) {
				for (ContactsGroups group : contactsGroups) {
					if (!group.getBelong().equals("0")) { // 所属班级群组
						cac.add(group);
					}
				}
			}
			if (cac != null) {
				List<ContactsInformation> cis = new ArrayList<ContactsInformation>();
				QueryBuilder<ContactsInformation, Integer> qb = contactsInformationDao
						.queryBuilder();
				qb.orderBy("contactSort", true);
				cis = qb.query();
				if (cis != null && cac != null) {
					contactsInformations = new ArrayList<ContactsInformation>();
					for (ContactsInformation information : cis) {
						for (ContactsGroups group : cac) {
							// Commas are added to both ends so that every id is delimited. For
							// groupIds "3,7" the string ",3,7," contains ",7," but not ",17,". The
							// break keeps a contact from being added twice when it belongs to
							// several class groups, and the contactSort order is preserved.
							if (("," + information.getGroupIds() + ",").contains("," + group.getId() + ",")) {
								contactsInformations.add(information);
								break;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			contactsInformations = null;
		}
		return contactsInformations;
	}
}
