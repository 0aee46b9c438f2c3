/*
 * Stores and queries the current user's chat summaries, group, private and notice messages,
 * sent-message records, activities and study messages in a per-user SQLite database. getInstance
 * binds a DatabaseHelper and a set of static ORMLite DAOs for the current role, and the methods
 * then share those statics. Many methods fetch a DAO again when its field is null, and some fetch
 * it on every call. Read methods mostly query the sendgroupsmsgbean table, bucket rows in memory
 * by sender, group or receiver, attach names and thumbnails from the contacts tables, and count
 * rows whose isReaded is 0. Write methods mark rows read, delete them, hide them from the summary
 * list or replace them, and keep image and audio rows in step through MediaDao, which uses the
 * message id as foreign id.
 */
package cn.teltaren.xxt.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import cn.teltaren.ssp.db.util.DatabaseHelper;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.bean.Audio;
import cn.teltaren.xxt.bean.ChatMessage;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.DanliaoNewChatListBean;
import cn.teltaren.xxt.bean.ExtendHuoDongBean;
import cn.teltaren.xxt.bean.GroupNewChatListBean;
import cn.teltaren.xxt.bean.HuoDongBean;
import cn.teltaren.xxt.bean.IStudyMessBean;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.bean.SendMsgAndSmsBean;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.ChatMessageListener;
import cn.teltaren.xxt.util.AppGlobals;
import cn.teltaren.xxt.utils.MessageMenuBuilder;
import cn.teltaren.xxt.utils.cursor.CursorFiller;
import cn.thinkjoy.im.utils.IMThreadManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONObject;

/**
 * All state is static, so an instance carries no data of its own. Every instance works against
 * whichever helper and DAOs the most recent getInstance call bound, including instances obtained
 * earlier.
 */
public class MessageDao {
	/**
	 * Overwritten by every getInstance call, so it only ever holds the most recently created
	 * instance.
	 */
	private static MessageDao instance = null;
	/**
	 * Application context captured by getInstance; it is passed to MediaDao.getInstance and to
	 * CursorFiller.fillList whenever media or cursor rows are handled.
	 */
	static Context context = null;
	/**
	 * DAO for sent-message records, used only by the saveSendMsg and listSendMsg methods.
	 */
	private static Dao<SendMsgAndSmsBean, Integer> sendMsgDao;
	private static Dao<IStudyMessBean, Integer> studyMessDao;
	private static Dao<ExtendHuoDongBean, Integer> extendActivityDao;
	/**
	 * getInstance does not set this DAO or contactsGroupsDao. The listing methods that need
	 * contact names or group thumbnails fetch them from the helper, either lazily when null or on
	 * every call.
	 */
	private static Dao<ContactsInformation, Integer> contactsInfoDao;
	private static Dao<ContactsGroups, Integer> contactsGroupsDao;
	private static Dao<HuoDongBean, Integer> activityDao;
	private static Dao<ChatMessage, Integer> chatMessageDao;
	/**
	 * DAO for the sendgroupsmsgbean table, which most queries and every mark-read update in this
	 * class target.
	 */
	static Dao<SendGroupsMsgBean, Integer> groupMessageDao;
	/**
	 * Helper for the current role's database. Every DAO and every raw query goes through it, so no
	 * method works until getInstance has run at least once.
	 */
	static DatabaseHelper databaseHelper;

	/**
	 * Creates a new instance on every call and rebinds the static DAOs to the helper for the role
	 * that BaseApplication reports as current. Calling it again after a role switch therefore
	 * points every method at the new user's database. Failures from the helper or from a DAO
	 * lookup propagate to the caller, and a null current role fails at role.getUserId().
	 */
	public static MessageDao getInstance() throws Exception {
		context = BaseApplication.getInstance().getApplicationContext();
		instance = new MessageDao();
		Role role = BaseApplication.getCurrentRole();
		databaseHelper = DatabaseHelper.getHelper(context,
				role.getUserId(), role.getUserType());
		// The DAOs are bound one after another from the same helper, so all of them refer to the
		// same per-user database.
		groupMessageDao = databaseHelper
				.getClassDao(SendGroupsMsgBean.class);
		chatMessageDao = databaseHelper.getClassDao(ChatMessage.class);
		studyMessDao = databaseHelper.getClassDao(IStudyMessBean.class);
		activityDao = databaseHelper.getClassDao(HuoDongBean.class);
		extendActivityDao = databaseHelper
				.getClassDao(ExtendHuoDongBean.class);
		sendMsgDao = databaseHelper
				.getClassDao(SendMsgAndSmsBean.class);
		return instance;
	}

	/**
	 * Private, so an instance can only come from getInstance, which also binds the statics the
	 * methods rely on.
	 */
	private MessageDao() {
	}

	/**
	 * 在子线程中发送消息
	 * 
	 * @param msgs
	 * @param callback
	 * @param imgType
	 * @param audioType
	 * @param msgType
	 */
	public void sendMessagesAsyncWithCallback(ArrayList<ChatMessage> msgs,ChatMessageListener callback, String imgType,
			String audioType, int msgType) {
		// A null or empty batch returns before any task exists, so the callback is never invoked
		// in that case.
		if (msgs == null || msgs.size() == 0)
			return;
		// GroupMessageSaveTask holds this DAO and the message batch and does its work on the
		// thread that IMThreadManager starts. This method returns before any message is saved, and
		// results reach the caller only through the ChatMessageListener.
		GroupMessageSaveTask task = new GroupMessageSaveTask(this, msgs, msgType, callback,
				imgType, audioType);
		IMThreadManager.getInstance().start(task);
	}

	/**
	 * 在子线程中发送消息
	 * 
	 * @param list
	 * @param callback
	 * @param imgType
	 * @param audioType
	 * @param mapKeyAndValue
	 * @param boxType
	 */
	public void sendMessagesAsync(List<ChatMessage> list, IApiCallBack callback,
			String imgType, String audioType, JSONObject mapKeyAndValue,int boxType) {
		// Null or empty input is dropped silently, and the IApiCallBack never fires for it.
		if (list == null || list.size() == 0)
			return;
		// MessageSendTask carries the box type, the media type strings and the JSON key/value
		// payload to the background thread, and reports back only through the callback.
		MessageSendTask task = new MessageSendTask(this, list,
				boxType, callback, imgType, audioType, mapKeyAndValue);
		IMThreadManager.getInstance().start(task);
	}

	/**
	 * 读取全部聊天消息，并附上图片、音频和条数统计
	 * 
	 * @return
	 */
	public List<ChatMessage> loadAllChatMessages() {
		// Starts as an empty list so that a failure before the query assignment still returns a
		// non-null list.
		List<ChatMessage> msgs = new ArrayList<ChatMessage>();
		try {
			// Both DAOs are used below. If either one is missing, both are fetched again from the
			// helper before querying.
			if (chatMessageDao == null || groupMessageDao == null) {
				chatMessageDao = databaseHelper.getClassDao(ChatMessage.class);
				groupMessageDao = databaseHelper
						.getClassDao(SendGroupsMsgBean.class);
			}
			// Returns every stored chat row. replaceChatMessage keeps these rows to one per sender
			// or group by deleting the previous row before it inserts.
			msgs = chatMessageDao.queryForAll();
			if (msgs != null) {
				List<SendGroupsMsgBean> sList = null;
				Map<String, Object> params = null;
				for (ChatMessage msg : msgs) {
					// Images and audio are stored apart from the message by MediaDao, keyed on the
					// message id as foreign id. Each chat row gets its media reattached here,
					// which costs two MediaDao lookups per row.
					msg.setImages(MediaDao.getInstance(context)
							.queryImagesByForeignId(msg.getMsgId()));
					msg.setAudios(MediaDao.getInstance(context)
							.queryAudiosByForeignId(msg.getMsgId()));
					// An empty groupId marks a one-to-one chat, whose unread rows are matched by
					// receiver, sender and sendType. Any other groupId matches by group id and
					// group type. Both branches filter isReaded 0, so the list size is the unread
					// sum: two unread rows out of five give 2.
					if ("".equals(msg.getGroupId())) {
						params = new HashMap<String, Object>();
						params.put("receiverId", msg.getReceiverId());
						params.put("senderId", msg.getSenderId());
						params.put("sendType", msg.getSendType());
						params.put("isReaded", 0);
						sList = groupMessageDao.queryForFieldValuesArgs(params);
						if (sList != null)
							msg.setUnReadSum(sList.size());
					} else {
						params = new HashMap<String, Object>();
						params.put("gropuId", msg.getGroupId());
						params.put("groupType", msg.getGroupType());
						params.put("isReaded", 0);
						sList = groupMessageDao.queryForFieldValuesArgs(params);
						if (sList != null)
							msg.setUnReadSum(sList.size());
					}
				}
			}
		} catch (Exception e) {
			// A failure part way through still returns the list, and rows already processed keep
			// the media and counts they were given.
			e.printStackTrace();
		}
		return msgs;
	}

	/**
	 * Returns the newest chat row for a numeric category by filtering, ordering by dt descending
	 * and keeping the first row. Returns null when nothing matches or the query fails.
	 */
	public ChatMessage findLatestChatMessage(int sendType) {
		ChatMessage chatMessage = null;
		try {
			if (chatMessageDao == null) {
				chatMessageDao = databaseHelper.getClassDao(ChatMessage.class);
			}
			QueryBuilder<ChatMessage, Integer> qb = chatMessageDao
					.queryBuilder();
			Where<ChatMessage, Integer> where = qb.where();
			// Arguments 3 and 4 filter sendType directly. 1 requires sendType 1 with senderType 1,
			// 2 or 3. 5 filters only on senderType 22. Each eq pushes a clause that the enclosing
			// and/or consumes, so the nesting reads (sendType=1 AND senderType=1) OR (sendType=1
			// AND senderType=2) OR (sendType=1 AND senderType=3).
			if (sendType == 3 || sendType == 4) {
				where.eq("sendType", String.valueOf(sendType));
			} else if (sendType == 1) {
				where.or(
						where.and(
								where.eq("sendType", String.valueOf(sendType)),
								where.eq("senderType", "1")),
						where.and(
								where.eq("sendType", String.valueOf(sendType)),
								where.eq("senderType", "2")),
						where.and(
								where.eq("sendType", String.valueOf(sendType)),
								where.eq("senderType", "3")));
			} else if (sendType == 5) {
				where.eq("senderType", "22");
			}
			// Descending dt puts the newest row first, and that row is the only one the method
			// keeps.
			qb.orderBy("dt", false);
			List<ChatMessage> list = qb.query();
			if (list != null && list.size() > 0 && list.get(0) != null) {
				chatMessage = list.get(0);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return chatMessage;
	}

	/**
	 * Returns the newest group-table row for a category number, with its unreadcount set to the
	 * number of unread rows in that category. The argument is translated into column filters
	 * below, so it is not always the stored sendType. Returns null when nothing matches or on
	 * failure.
	 */
	public SendGroupsMsgBean findLatestGroupMessage(int sendType) {
		SendGroupsMsgBean sendGroupMsg = null;
		try {
			if (groupMessageDao == null) {
				groupMessageDao = databaseHelper
						.getClassDao(SendGroupsMsgBean.class);
			}
			QueryBuilder<SendGroupsMsgBean, Integer> qb = groupMessageDao
					.queryBuilder();
			Where<SendGroupsMsgBean, Integer> where = qb.where();
			// Translation: 3 and 4 match sendType as given; 6 matches sendType 4, 7 matches 5, 8
			// matches 7, 10 matches 12 and 11 matches 13. 1 matches sendType 1 with senderType 1
			// to 3, 5 matches senderType 22, and 9 matches sendType 11 from any sender other than
			// the current user.
			if (sendType == 3 || sendType == 4) {
				where.eq("sendType", String.valueOf(sendType));
			} else if (sendType == 6) {
				where.eq("sendType", "4");
			} else if (sendType == 1) {
				where.or(
						where.and(
								where.eq("sendType", String.valueOf(sendType)),
								where.eq("senderType", "1")),
						where.and(
								where.eq("sendType", String.valueOf(sendType)),
								where.eq("senderType", "2")),
						where.and(
								where.eq("sendType", String.valueOf(sendType)),
								where.eq("senderType", "3")));
			} else if (sendType == 5) {
				where.eq("senderType", "22");
			} else if (sendType == 7) {
				where.eq("sendType", "5");
			} else if (sendType == 8) {
				where.eq("sendType", "7");
			} else if (sendType == 9) {
				where.and(
						where.eq("sendType", "11"),
						where.ne("senderId", String.valueOf(BaseApplication
								.getCurrentRole().getUserId())));
			} else if (sendType == 10) {
				where.eq("sendType", "12");
			} else if (sendType == 11) {
				where.eq("sendType", "13");
			}
			qb.orderBy("dt", false);
			List<SendGroupsMsgBean> list = qb.query();
			int unreadcount = 0;
			if (list != null && list.size() > 0) {
				// The query already returns newest first, but the rows are re-sorted with
				// SendGroupsMsgRecentComparator, and the head of that order is the row returned.
				Collections.sort(list, new SendGroupsMsgRecentComparator(
						this));
				if (list.get(0) != null) {
					sendGroupMsg = list.get(0);
					// The unread tally covers every matched row, not only the returned one. For
					// example, four matches of which two have isReaded 0 give the returned row an
					// unreadcount of "2".
					for (SendGroupsMsgBean sendmsg : list) {
						if (sendmsg.getIsReaded() == 0) {
							unreadcount++;
						}
					}
					sendGroupMsg.setUnreadcount(String.valueOf(unreadcount));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure discards a half-built result, so callers see null rather than a row
			// without its count.
			sendGroupMsg = null;
		}
		return sendGroupMsg;
	}

	/**
	 * Summarises the unread rows of a category with one aggregate SQL query, joined to
	 * contactsinformation for the sender's name. The method always returns a bean, which stays
	 * empty if the query fails.
	 */
	public SendGroupsMsgBean findUnreadGroupSummary(int sendType) {
		SendGroupsMsgBean sendGroupMsg = new SendGroupsMsgBean();
		Cursor cursor = null;
		// Uses the same translation as findLatestGroupMessage, except that 5 becomes sendType 22
		// instead of a senderType filter and any value not listed becomes -1. For example, 8 is
		// rewritten to 7 and bound as the text "7"; 3 and 4 pass through unchanged.
		if (sendType == 3 || sendType == 4) {
			sendType = sendType;
		} else if (sendType == 6) {
			sendType = 4;
		} else if (sendType == 1) {
			sendType = 1;
		} else if (sendType == 5) {
			sendType = 22;
		} else if (sendType == 7) {
			sendType = 5;
		} else if (sendType == 8) {
			sendType = 7;
		} else if (sendType == 9) {
			sendType = 11;
		} else if (sendType == 10) {
			sendType = 12;
		} else if (sendType == 11) {
			sendType = 13;
		}else {
			sendType = -1;
		}
		try {
			// The translated type is bound as a selection argument, so it reaches SQLite as text.
			String[] args = {String.valueOf(sendType)};
			// count(0) without GROUP BY yields exactly one row even when no unread row matches. In
			// that case the count is 0 and the dt, content and senderName columns are null.
			cursor = databaseHelper
					.getReadableDatabase(AppGlobals.currentTitle)
					.rawQuery(
							"select "
									+ "count(0) as unreadcount,"
									+ "a.dt as dt,"
									+ "a.content as content,"
									+ "b.name as senderName from " + "sendgroupsmsgbean"
									+ " a left join " + "contactsinformation" + " b" + " on a.senderId=b.id"
									+ " where a.sendType = ?"
									+ " and " + "isReaded" + "=0 order by a.dt desc ", args);
			// That single row always exists, so the bean is filled even when the count is 0.
			if (cursor.moveToNext()) {
				sendGroupMsg.setContent(cursor.getString(cursor
						.getColumnIndex("content")));
				sendGroupMsg.setSenderName(cursor.getString(cursor
						.getColumnIndex("senderName")));
				// A null or empty dt is stored as 0 rather than handed to getLong; otherwise the
				// column is read as a long. The zero-count row, for example, ends with dt 0.
				sendGroupMsg.setDt(cursor.getString(cursor.getColumnIndex("dt")) == null
						|| cursor.getString(cursor.getColumnIndex("dt")).equals("") ? 0L : cursor.getLong(cursor.getColumnIndex("dt")));
				sendGroupMsg.setUnreadcount(String.valueOf(cursor.getInt(cursor
						.getColumnIndex("unreadcount"))));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the cursor on both the success path and the exception
			// path.
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return sendGroupMsg;
	}

	/**
	 * Returns the newest row that matches both sendType and subSendType, carrying the unread count
	 * of all matched rows. Returns null when nothing matches or the query fails.
	 */
	public SendGroupsMsgBean findLatestBySendAndSubType(int sendType,
			int subType) {
		SendGroupsMsgBean sendGroupMsg = null;
		try {
			if (groupMessageDao == null) {
				groupMessageDao = databaseHelper
						.getClassDao(SendGroupsMsgBean.class);
			}
			QueryBuilder<SendGroupsMsgBean, Integer> qb = groupMessageDao
					.queryBuilder();
			// The two equality clauses are combined by and, with both values compared as their
			// string forms.
			Where<SendGroupsMsgBean, Integer> where = qb.where();

			where.and(where.eq("sendType", String.valueOf(sendType)),
					where.eq("subSendType", String.valueOf(subType)));
			// The dt-descending order only matters as the input to the re-sort that follows.
			qb.orderBy("dt", false);
			List<SendGroupsMsgBean> list = qb.query();

			int unreadcount = 0;
			if (list != null && list.size() > 0) {
				// The rows are re-sorted with SendGroupsMsgNewestComparator, and the first row of
				// that order is the one returned.
				Collections.sort(list, new SendGroupsMsgNewestComparator(this));
				if (list.get(0) != null) {
					sendGroupMsg = list.get(0);
					// The count runs over the full match set. Three matches with one unread give
					// the returned row an unreadcount of "1".
					for (SendGroupsMsgBean sendmsg : list) {
						if (sendmsg.getIsReaded() == 0) {
							unreadcount++;
						}
					}
					sendGroupMsg.setUnreadcount(String.valueOf(unreadcount));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			sendGroupMsg = null;
		}
		return sendGroupMsg;
	}

	/**
	 * Counts unread group-table rows for categories 1, 3, 4 and 5 by loading the matching rows and
	 * checking isReaded in memory. The filters are the same as those in findLatestChatMessage.
	 * Returns 0 when the query fails.
	 */
	public int countUnreadByType(int sendType) {
		int count = 0;
		try {
			if (groupMessageDao == null) {
				groupMessageDao = databaseHelper
						.getClassDao(SendGroupsMsgBean.class);
			}
			QueryBuilder<SendGroupsMsgBean, Integer> qb = groupMessageDao
					.queryBuilder();
			Where<SendGroupsMsgBean, Integer> where = qb.where();
			// 3 and 4 match sendType as given; 1 needs sendType 1 with senderType 1, 2 or 3; 5
			// matches senderType 22.
			if (sendType == 3 || sendType == 4) {
				where.eq("sendType", String.valueOf(sendType));
			} else if (sendType == 1) {
				where.or(
						where.and(
								where.eq("sendType", String.valueOf(sendType)),
								where.eq("senderType", "1")),
						where.and(
								where.eq("sendType", String.valueOf(sendType)),
								where.eq("senderType", "2")),
						where.and(
								where.eq("sendType", String.valueOf(sendType)),
								where.eq("senderType", "3")));
			} else if (sendType == 5) {
				where.eq("senderType", "22");
			}
			// The ordering does not change the result, because the rows are only tallied.
			qb.orderBy("dt", false);
			List<SendGroupsMsgBean> list = qb.query();
			if (list != null && list.size() > 0) {
				// Each row with isReaded 0 adds one, so six matched rows of which two are unread
				// return 2.
				for (SendGroupsMsgBean msg : list) {
					if (msg.getIsReaded() == 0) {
						count++;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * 获取系统通知列表（sendType为4）
	 * 
	 * @return
	 */
	public List<SendGroupsMsgBean> listGroupMessagesByType(int sendType) {
		// Stays null until the query succeeds. The sendType 4 filter below is fixed, and rows come
		// back newest first.
		List<SendGroupsMsgBean> msgList = null;
		try {
			if (groupMessageDao == null) {
				groupMessageDao = databaseHelper
						.getClassDao(SendGroupsMsgBean.class);
			}
			BaseApplication.getCurrentRole().getUserId();
			QueryBuilder<SendGroupsMsgBean, Integer> qb = groupMessageDao
					.queryBuilder();
			Where<SendGroupsMsgBean, Integer> where = qb.where();
			where.eq("sendType", "4");

			qb.orderBy("dt", false);
			msgList = qb.query();
		} catch (Exception e) {
			e.printStackTrace();
			// Failure is signalled by null rather than an empty list, so callers must check for
			// null.
			msgList = null;
		}

		return msgList;
	}

	/**
	 * Returns the newest row with sendType 1 or 3 outside groupType 22, tagged with the number of
	 * unread rows of those kinds. Returns null when there is no such row or on failure. Both
	 * counts come from two queries run on the same builder.
	 */
	public SendGroupsMsgBean findLatestUnreadChat() {
		try {
			if (groupMessageDao == null) {
				groupMessageDao = databaseHelper
						.getClassDao(SendGroupsMsgBean.class);
			}

			QueryBuilder<SendGroupsMsgBean, Integer> qb = groupMessageDao
					.queryBuilder();
			// First condition: (sendType 1 AND groupType <> 22) OR (sendType 3 AND groupType <>
			// 22), giving all such rows, newest first.
			Where<SendGroupsMsgBean, Integer> where = qb.where();

			where.or(
					where.and(where.eq("sendType", "1"),
							where.ne("groupType", "22")),
					where.and(where.eq("sendType", "3"),
							where.ne("groupType", "22")));
			qb.orderBy("dt", false);

			List<SendGroupsMsgBean> totalmessage = qb.query();

			// qb.where() starts a fresh Where that replaces the earlier conditions on this
			// builder. The second query therefore returns only the unread rows of the same two
			// send types.
			Where<SendGroupsMsgBean, Integer> where1 = qb.where();

			where1.or(
					where1.and(where1.eq("sendType", "1"),
							where1.eq("isReaded", "0"),
							where1.ne("groupType", "22")),
					where1.and(where1.eq("sendType", "3"),
							where1.eq("isReaded", "0"),
							where1.ne("groupType", "22")));
			qb.orderBy("dt", false);

			// Only the size of this list is used, as the unread count.
			List<SendGroupsMsgBean> totalunreadmessage = qb.query();
			if (totalmessage != null && totalmessage.size() > 0) {
				SendGroupsMsgBean contactsGroup = totalmessage.get(0);
				// A null unread list counts as 0. For example, ten matching rows with three unread
				// give the newest row an unreadcount of "3".
				contactsGroup.setUnreadcount(String.valueOf(totalunreadmessage == null ? 0
						: totalunreadmessage.size()));

				return contactsGroup;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Aggregates the unread rows with sendType 1 or 3 in a single raw query and returns a bean
	 * that is never null. The sender name comes from the message row itself, not from a contacts
	 * join.
	 */
	public SendGroupsMsgBean findUnreadSummaryRaw() {
		SendGroupsMsgBean sendGroupMsg = new SendGroupsMsgBean();
		Cursor cursor = null;
		try {
			// The two placeholders of the IN list are bound to "1" and "3" in that order.
			String[] args = { "1", "3" };
			cursor = databaseHelper
					.getReadableDatabase(AppGlobals.currentTitle)
					.rawQuery(
							"select "
									+ "count(0) as unreadcount,"
									+ "a.dt as dt,"
									+ "a.content as content,"
									+ "a.senderName as senderName from " + "sendgroupsmsgbean"
									+ " a " + " where a.sendType in (?,?)"
									+ " and " + "isReaded" + "=0 order by a.dt desc ", args);
			// With no GROUP BY the query yields exactly one row. When nothing matches, the bean
			// ends with unreadcount "0", null content and sender name, and dt 0.
			if (cursor.moveToNext()) {
				sendGroupMsg.setContent(cursor.getString(cursor
						.getColumnIndex("content")));
				sendGroupMsg.setSenderName(cursor.getString(cursor
						.getColumnIndex("senderName")));
				// dt falls back to 0 when the column is null or empty; otherwise it is read as a
				// long.
				sendGroupMsg.setDt(cursor.getString(cursor.getColumnIndex("dt")) == null
						|| cursor.getString(cursor.getColumnIndex("dt")).equals("") ? 0L : cursor.getLong(cursor.getColumnIndex("dt")));
				sendGroupMsg.setUnreadcount(String.valueOf(cursor.getInt(cursor
						.getColumnIndex("unreadcount"))));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return sendGroupMsg;
	}

	/**
	 * Builds one GroupNewChatListBean per group from messages addressed to the current user in
	 * groupType 20 or 21. Each bean carries the newest content and dt, the unread count, and the
	 * group's name and thumbnail. The list is sorted with GroupChatListDescComparator.
	 */
	public ArrayList<GroupNewChatListBean> listGroupNewChats() {
		ArrayList<GroupNewChatListBean> array = new ArrayList<GroupNewChatListBean>();
		Map<String, List<SendGroupsMsgBean>> mapList = new HashMap<String, List<SendGroupsMsgBean>>();
		try {
			if (groupMessageDao == null) {
				groupMessageDao = databaseHelper
						.getClassDao(SendGroupsMsgBean.class);
			}

			int userId = BaseApplication.getCurrentRole().getUserId();

			List<SendGroupsMsgBean> newlist = new ArrayList<SendGroupsMsgBean>();

			String[] args = { String.valueOf(userId) };
			QueryBuilder<SendGroupsMsgBean, Integer> qb = groupMessageDao
					.queryBuilder();
			// The condition is (groupType 21 AND receiverId = user) OR (groupType 20 AND
			// receiverId = user), with the user id compared as text.
			Where<SendGroupsMsgBean, Integer> where = qb.where();

			where.or(where.and(where.eq("groupType", "21"),
					where.eq("receiverId", String.valueOf(userId))), where
					.and(where.eq("groupType", "20"),
							where.eq("receiverId", String.valueOf(userId))));

			qb.orderBy("dt", false);
			List<SendGroupsMsgBean> list = qb.query();

			// The rows arrive dt-descending, so appending keeps each group's list newest first and
			// its element 0 is the latest message of that group.
			if (list != null && list.size() > 0) {
				for (SendGroupsMsgBean group : list) {
					if (mapList.containsKey(group.getGropuId())) {
						List<SendGroupsMsgBean> list2 = mapList
								.get(group.getGropuId());
						list2.add(group);
					} else {
						List<SendGroupsMsgBean> list3 = new ArrayList<SendGroupsMsgBean>();
						list3.add(group);
						mapList.put(group.getGropuId(), list3);
					}
				}
			}

			if (contactsGroupsDao == null) {
				contactsGroupsDao = databaseHelper
						.getClassDao(ContactsGroups.class);
			}

			Set<Entry<String, List<SendGroupsMsgBean>>> set = mapList.entrySet();
			Iterator<Entry<String, List<SendGroupsMsgBean>>> itor = set.iterator();
			int count = 0;
			while (itor.hasNext()) {
				count = 0;
				Entry<String, List<SendGroupsMsgBean>> entry = itor.next();
				// Element 0 is the group's newest row because of the query order, so its content
				// and dt describe the conversation.
				SendGroupsMsgBean groupNewChatListBean = entry.getValue().get(0);
				GroupNewChatListBean newChatListBean = new GroupNewChatListBean();
				newChatListBean
						.setGroupId(groupNewChatListBean.getGropuId());
				newChatListBean.setNewcontent(groupNewChatListBean
						.getContent());
				int len = mapList.get(
						String.valueOf(groupNewChatListBean.getGropuId()))
						.size();

				// Counts the unread rows of this group only; count was reset at the top of the
				// iteration. A group whose rows are read, unread, unread gives "2".
				for (int i = 0; i < len; i++) {

					if (mapList
							.get(String.valueOf(groupNewChatListBean
									.getGropuId())).get(i).getIsReaded() == 0) {
						count++;
					}
				}

				newChatListBean.setCount(String.valueOf(count));
				newChatListBean.setDt(String.valueOf(groupNewChatListBean
						.getDt()));
				// One contacts-groups lookup per group. When no group has that id, the title and
				// album stay unset.
				QueryBuilder<ContactsGroups, Integer> qb2 = contactsGroupsDao
						.queryBuilder();
				Where<ContactsGroups, Integer> where2 = qb2.where();
				where2.eq("id", String.valueOf(groupNewChatListBean.getGropuId()));

				List<ContactsGroups> contactsGroups = qb2.query();
				if (contactsGroups != null && contactsGroups.size() > 0
						&& contactsGroups.get(0) != null) {
					ContactsGroups contactsGroup = contactsGroups.get(0);
					newChatListBean.setTitle(contactsGroup.getName());
					newChatListBean.setAlbum(contactsGroup.getThumb());
				}

				array.add(newChatListBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The sort runs after the catch, so a partial list built before a failure is still
		// returned sorted.
		Collections.sort(array, new GroupChatListDescComparator(this));
		return array;
	}

	/**
	 * Builds one DanliaoNewChatListBean per sender from sendType 1 messages addressed to the
	 * current user whose groupType is 0 or null. Each bean carries the latest content and dt, the
	 * unread count, and the contact's name and avatar.
	 */
	public ArrayList<DanliaoNewChatListBean> listDanliaoNewChats() {
		ArrayList<DanliaoNewChatListBean> array = new ArrayList<DanliaoNewChatListBean>();
		Map<String, List<SendGroupsMsgBean>> mapList = new HashMap<String, List<SendGroupsMsgBean>>();
		try {
			if (groupMessageDao == null) {
				groupMessageDao = databaseHelper
						.getClassDao(SendGroupsMsgBean.class);
			}

			int userId = BaseApplication.getCurrentRole().getUserId();

			List<SendGroupsMsgBean> newlist = new ArrayList<SendGroupsMsgBean>();

			String[] args = { String.valueOf(userId) };
			QueryBuilder<SendGroupsMsgBean, Integer> qb = groupMessageDao
					.queryBuilder();
			// Both groupType 0 and IS NULL are tested, because an equality test never matches a
			// null column, so rows without a group type would otherwise be missed.
			Where<SendGroupsMsgBean, Integer> where = qb.where();

			where.or(
					where.and(where.eq("groupType", "0"),
							where.eq("sendType", "1"),
							where.eq("receiverId", String.valueOf(userId))),
					where.and(where.isNull("groupType"),
							where.eq("sendType", "1"),
							where.eq("receiverId", String.valueOf(userId))));

			qb.orderBy("dt", false);
			List<SendGroupsMsgBean> list = qb.query();
			if (list != null && list.size() > 0) {
				// Buckets are keyed by the sender id as text, and dt-descending order leaves each
				// sender's newest row first.
				for (SendGroupsMsgBean group : list) {
					if (mapList.containsKey(String.valueOf(group.getSenderId()))) {
						List<SendGroupsMsgBean> list2 = mapList.get(String.valueOf(group
								.getSenderId()));
						list2.add(group);
					} else {
						List<SendGroupsMsgBean> list3 = new ArrayList<SendGroupsMsgBean>();
						list3.add(group);
						mapList.put(String.valueOf(group.getSenderId()),
								list3);
					}
				}
			}

			if (contactsInfoDao == null) {
				contactsInfoDao = databaseHelper
						.getClassDao(ContactsInformation.class);
			}

			Set<Entry<String, List<SendGroupsMsgBean>>> set = mapList.entrySet();
			Iterator<Entry<String, List<SendGroupsMsgBean>>> itor = set.iterator();
			int count = 0;
			while (itor.hasNext()) {
				count = 0;
				Entry<String, List<SendGroupsMsgBean>> entry = itor.next();
				SendGroupsMsgBean groupNewChatListBean = entry.getValue().get(0);
				DanliaoNewChatListBean newChatListBean = new DanliaoNewChatListBean();

				newChatListBean.setNewcontent(groupNewChatListBean
						.getContent());
				int len = mapList.get(
						String.valueOf(groupNewChatListBean
								.getSenderId()))
						.size();

				String senderid = String.valueOf(groupNewChatListBean
						.getSenderId());
				newChatListBean.setSenderid(senderid);
				newChatListBean.setIsuser(true);
				for (int i = 0; i < len; i++) {

					if (mapList.get(senderid).get(i).getIsReaded() == 0) {
						count++;
					}
				}
				newChatListBean.setCount(String.valueOf(count));
				newChatListBean.setDt(String.valueOf(groupNewChatListBean
						.getDt()));

				// The contact is matched on id alone. When no contact has that id, the name and
				// album stay unset.
				QueryBuilder<ContactsInformation, Integer> qb2 = contactsInfoDao
						.queryBuilder();
				Where<ContactsInformation, Integer> where2 = qb2.where();
				where2.eq("id", senderid);
				List<ContactsInformation> contactsInformations = qb2.query();

				if (contactsInformations != null
						&& contactsInformations.size() > 0
						&& contactsInformations.get(0) != null) {
					ContactsInformation contactsInformation = contactsInformations
							.get(0);
					newChatListBean.setName(contactsInformation.getName());
					newChatListBean.setAlbum(contactsInformation
							.getAvatarThumb());
				}
				array.add(newChatListBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sorted with DanliaoChatDescComparator after the catch, so partial results are sorted
		// too.
		Collections.sort(array, new DanliaoChatDescComparator(this));

		return array;
	}

	/**
	 * Builds the conversation list from sendType 1 and 3 rows. There is one entry per group, and
	 * the private bucket (group id "0") is split into one entry per sender. Every entry is the
	 * newest row of its bucket, carrying its unread count and the display name and thumbnail from
	 * the contacts tables.
	 */
	public ArrayList<SendGroupsMsgBean> listGroupConversations(
			int filterByDuLao) {
		ArrayList<SendGroupsMsgBean> array = new ArrayList<SendGroupsMsgBean>();
		Map<String, List<SendGroupsMsgBean>> mapList = new HashMap<String, List<SendGroupsMsgBean>>();
		try {
			// This method fetches all three DAOs on every call rather than only when a field is
			// null.
			groupMessageDao = databaseHelper
					.getClassDao(SendGroupsMsgBean.class);
			contactsInfoDao = databaseHelper
					.getClassDao(ContactsInformation.class);
			contactsGroupsDao = databaseHelper
					.getClassDao(ContactsGroups.class);

			QueryBuilder<SendGroupsMsgBean, Integer> qb = groupMessageDao
					.queryBuilder();
			Where<SendGroupsMsgBean, Integer> where = qb.where();

			// With filterByDuLao 0, groupTypes 20, 24 and 22 are all excluded; with any other
			// value only 22 is excluded. A <> test is never true for a null groupType, so rows
			// without a group type are left out in both variants.
			if (filterByDuLao == 0) {
				// 排除班群（20）和家委群（24）
				where.or(
						where.and(where.eq("sendType", "1"),
								where.ne("groupType", "20"),
								where.ne("groupType", "24"),
								where.ne("groupType", "22")),
						where.and(where.eq("sendType", "3"),
								where.ne("groupType", "20"),
								where.ne("groupType", "24"),
								where.ne("groupType", "22")));
			} else {
				where.or(
						where.and(where.eq("sendType", "1"),
								where.ne("groupType", "22")),
						where.and(where.eq("sendType", "3"),
								where.ne("groupType", "22")));
			}
			qb.orderBy("dt", false);
			List<SendGroupsMsgBean> list = qb.query();
			if (list != null && list.size() > 0) {
				for (SendGroupsMsgBean group : list) {
					// Grouping by group id puts every private row, stored with group id "0", into
					// a single bucket that is handled separately below.
					if (mapList.containsKey(String.valueOf(group.getGropuId()))) {
						List<SendGroupsMsgBean> list2 = mapList.get(String.valueOf(group
								.getGropuId()));
						list2.add(group);
					} else {
						List<SendGroupsMsgBean> list3 = new ArrayList<SendGroupsMsgBean>();
						list3.add(group);
						mapList.put(String.valueOf(group.getGropuId()),
								list3);
					}
				}
			}

			Set<Entry<String, List<SendGroupsMsgBean>>> set = mapList.entrySet();
			Iterator<Entry<String, List<SendGroupsMsgBean>>> itor = set.iterator();
			int count = 0;
			while (itor.hasNext()) {
				count = 0;
				Entry<String, List<SendGroupsMsgBean>> entry = itor.next();
				SendGroupsMsgBean groupNewChatListBean = entry.getValue().get(0);
				// The private bucket is not used as it stands. Its messages are queried again for
				// sendType 1 and group id "0", without the groupType exclusions above, and
				// re-bucketed by sender.
				if (groupNewChatListBean.getGropuId().equals("0")) {
					// 私聊消息按发送人再分组
					QueryBuilder<SendGroupsMsgBean, Integer> qb3 = groupMessageDao
							.queryBuilder();
					Where<SendGroupsMsgBean, Integer> where3 = qb3.where();
					where3.and(where3.eq("sendType", "1"),
							where3.eq("gropuId", "0"));
					qb3.orderBy("dt", false);
					List<SendGroupsMsgBean> contactsGroups2 = qb3.query();
					Map<String, List<SendGroupsMsgBean>> mapList2 = new HashMap<String, List<SendGroupsMsgBean>>();

					if (contactsGroups2 != null && contactsGroups2.size() > 0) {
						// dt-descending order again makes the head of each sender bucket that
						// sender's latest private message.
						for (SendGroupsMsgBean group : contactsGroups2) {
							if (mapList2.containsKey(String.valueOf(group
									.getSenderId()))) {
								List<SendGroupsMsgBean> list2 = mapList2.get(String
										.valueOf(group.getSenderId()));
								list2.add(group);
							} else {
								List<SendGroupsMsgBean> list3 = new ArrayList<SendGroupsMsgBean>();
								list3.add(group);
								mapList2.put(String.valueOf(group
										.getSenderId()), list3);
							}
						}
					}

					Set<Entry<String, List<SendGroupsMsgBean>>> set2 = mapList2
							.entrySet();
					Iterator<Entry<String, List<SendGroupsMsgBean>>> itor2 = set2
							.iterator();
					// Each sender's newest row becomes its own entry; entry and
					// groupNewChatListBean are reassigned to it for the rest of this inner loop.
					while (itor2.hasNext()) {
						entry = itor2.next();
						groupNewChatListBean = entry.getValue().get(0);

						String senderId = String
								.valueOf(groupNewChatListBean.getSenderId());
						QueryBuilder<ContactsInformation, Integer> qb2 = contactsInfoDao
								.queryBuilder();
						Where<ContactsInformation, Integer> where2 = qb2
								.where();
						// The contact must match both the id and the type recorded on the message.
						// The same id under two contact types therefore resolves to the type on
						// the message.
						where2.and(where2.eq("id", senderId),
								where2.eq("type", Integer.valueOf(groupNewChatListBean
										.getSenderType())));
						List<ContactsInformation> contactsInformations = qb2
								.query();
						if (contactsInformations != null
								&& contactsInformations.size() > 0
								&& contactsInformations.get(0) != null) {
							ContactsInformation contactsInformation = contactsInformations
									.get(0);
							groupNewChatListBean
									.setSenderName(contactsInformation.getName());
							groupNewChatListBean
									.setSenderThumb(contactsInformation
											.getAvatarThumb());
						}

						int len = mapList2.get(
								String.valueOf(groupNewChatListBean
										.getSenderId())).size();

						// Per-sender unread tally. A sender with three rows, one of them unread,
						// gets "1".
						int count2 = 0;
						for (int i = 0; i < len; i++) {

							if (mapList2.get(
									String.valueOf(groupNewChatListBean
											.getSenderId())).get(i)
									.getIsReaded() == 0) {
								count2++;
							}
						}
						groupNewChatListBean.setUnreadcount(String
								.valueOf(count2));
						array.add(groupNewChatListBean);
					}
				} else {
					// Group entries take their thumbnail and name from the contactsgroups row with
					// that id, when such a row exists.
					QueryBuilder<ContactsGroups, Integer> qb2 = contactsGroupsDao
							.queryBuilder();
					Where<ContactsGroups, Integer> where2 = qb2.where();
					where2.eq("id", groupNewChatListBean.getGropuId());
					List<ContactsGroups> contactsGroups = qb2.query();
					if (contactsGroups != null && contactsGroups.size() > 0
							&& contactsGroups.get(0) != null) {
						ContactsGroups contactsGroup = contactsGroups.get(0);
						groupNewChatListBean.setGroupThumb(contactsGroup
								.getThumb());
						groupNewChatListBean.setGroupName(contactsGroup
								.getName());
					}

					int len = mapList
							.get(String.valueOf(groupNewChatListBean
									.getGropuId())).size();

					// count was reset at the top of this outer iteration, so it tallies only this
					// group's unread rows.
					for (int i = 0; i < len; i++) {
						if (mapList
								.get(String.valueOf(groupNewChatListBean
										.getGropuId())).get(i).getIsReaded() == 0) {
							count++;
						}
					}
					groupNewChatListBean.setUnreadcount(String.valueOf(count));

					array.add(groupNewChatListBean);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The merged group and sender entries are ordered with SendGroupsMsgTimeComparator, after
		// the catch.
		Collections.sort(array, new SendGroupsMsgTimeComparator(this));
		return array;
	}

	/**
	 * Returns one row per sender of sendType 4 messages: the sender's newest row, enriched with
	 * contact name, avatar and that sender's unread count. The list is sorted with
	 * SendGroupsMsgDescComparator.
	 */
	public ArrayList<SendGroupsMsgBean> listSendType4GroupedBySender() {
		ArrayList<SendGroupsMsgBean> array = new ArrayList<SendGroupsMsgBean>();
		Map<String, List<SendGroupsMsgBean>> mapList = new HashMap<String, List<SendGroupsMsgBean>>();
		try {
			groupMessageDao = databaseHelper
					.getClassDao(SendGroupsMsgBean.class);
			contactsInfoDao = databaseHelper
					.getClassDao(ContactsInformation.class);
			contactsGroupsDao = databaseHelper
					.getClassDao(ContactsGroups.class);

			QueryBuilder<SendGroupsMsgBean, Integer> qb = groupMessageDao
					.queryBuilder();
			// Only sendType 4 rows, newest first, so each sender bucket starts with its latest
			// message.
			qb.where().eq("sendType", "4");
			qb.orderBy("dt", false);
			List<SendGroupsMsgBean> list = qb.query();
			if (list != null && list.size() > 0) {
				for (SendGroupsMsgBean group : list) {
					if (mapList.containsKey(String.valueOf(group.getSenderId()))) {
						List<SendGroupsMsgBean> list2 = mapList.get(String.valueOf(group
								.getSenderId()));
						list2.add(group);
					} else {
						List<SendGroupsMsgBean> list3 = new ArrayList<SendGroupsMsgBean>();
						list3.add(group);
						mapList.put(String.valueOf(group.getSenderId()),
								list3);
					}
				}
			}

			Set<Entry<String, List<SendGroupsMsgBean>>> set = mapList.entrySet();
			Iterator<Entry<String, List<SendGroupsMsgBean>>> itor = set.iterator();
			while (itor.hasNext()) {
				Entry<String, List<SendGroupsMsgBean>> entry = itor.next();
				SendGroupsMsgBean sendGroupsMsgBean = entry.getValue().get(0);
				String senderId = String.valueOf(sendGroupsMsgBean.getSenderId());
				QueryBuilder<ContactsInformation, Integer> qb2 = contactsInfoDao
						.queryBuilder();
				Where<ContactsInformation, Integer> where2 = qb2.where();
				// The contact must match both the id and the sender type recorded on the message.
				where2.and(where2.eq("id", senderId),
						where2.eq("type", Integer.valueOf(sendGroupsMsgBean
								.getSenderType())));
				List<ContactsInformation> contactsInformations = qb2.query();
				if (contactsInformations != null
						&& contactsInformations.size() > 0
						&& contactsInformations.get(0) != null) {
					ContactsInformation contactsInformation = contactsInformations
							.get(0);
					sendGroupsMsgBean.setSenderName(contactsInformation.getName());
					sendGroupsMsgBean.setSenderThumb(contactsInformation
							.getAvatarThumb());
				}

				int len = mapList.get(
						String.valueOf(sendGroupsMsgBean.getSenderId())).size();
				// Example: a sender whose rows are unread, read, unread gets unreadcount "2" on
				// the returned row.
				int count = 0;
				for (int i = 0; i < len; i++) {
					if (mapList
							.get(String.valueOf(sendGroupsMsgBean
									.getSenderId())).get(i).getIsReaded() == 0) {
						count++;
					}
				}
				sendGroupsMsgBean.setUnreadcount(String.valueOf(count));
				array.add(sendGroupsMsgBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sorted after the catch, so a failure still yields whatever entries were built, in sorted
		// order.
		Collections.sort(array, new SendGroupsMsgDescComparator(this));
		return array;
	}

	/**
	 * Uses the same per-sender grouping as listSendType4GroupedBySender, but limited to one
	 * subSendType parsed from the string argument.
	 */
	public ArrayList<SendGroupsMsgBean> listSendType4BySubType(
			String subSendType) {
		ArrayList<SendGroupsMsgBean> array = new ArrayList<SendGroupsMsgBean>();
		Map<String, List<SendGroupsMsgBean>> mapList = new HashMap<String, List<SendGroupsMsgBean>>();
		try {
			groupMessageDao = databaseHelper
					.getClassDao(SendGroupsMsgBean.class);
			contactsInfoDao = databaseHelper
					.getClassDao(ContactsInformation.class);
			contactsGroupsDao = databaseHelper
					.getClassDao(ContactsGroups.class);

			QueryBuilder<SendGroupsMsgBean, Integer> qb = groupMessageDao
					.queryBuilder();
			// The condition is sendType "4" AND subSendType equal to the parsed integer. A
			// non-numeric argument throws inside the try, and the method returns an empty list.
			Where<SendGroupsMsgBean, Integer> where = qb.where();
			where.and(where.eq("sendType", "4"),
					where.eq("subSendType", Integer.valueOf(Integer.parseInt(subSendType))));
			qb.orderBy("dt", false);
			List<SendGroupsMsgBean> list = qb.query();
			if (list != null && list.size() > 0) {
				for (SendGroupsMsgBean group : list) {
					if (mapList.containsKey(String.valueOf(group.getSenderId()))) {
						List<SendGroupsMsgBean> list2 = mapList.get(String.valueOf(group
								.getSenderId()));
						list2.add(group);
					} else {
						List<SendGroupsMsgBean> list3 = new ArrayList<SendGroupsMsgBean>();
						list3.add(group);
						mapList.put(String.valueOf(group.getSenderId()),
								list3);
					}
				}
			}

			Set<Entry<String, List<SendGroupsMsgBean>>> set = mapList.entrySet();
			Iterator<Entry<String, List<SendGroupsMsgBean>>> itor = set.iterator();
			while (itor.hasNext()) {
				Entry<String, List<SendGroupsMsgBean>> entry = itor.next();
				SendGroupsMsgBean sendGroupsMsgBean = entry.getValue().get(0);
				String senderId = String.valueOf(sendGroupsMsgBean.getSenderId());
				QueryBuilder<ContactsInformation, Integer> qb2 = contactsInfoDao
						.queryBuilder();
				Where<ContactsInformation, Integer> where2 = qb2.where();
				where2.and(where2.eq("id", senderId),
						where2.eq("type", Integer.valueOf(sendGroupsMsgBean
								.getSenderType())));
				List<ContactsInformation> contactsInformations = qb2.query();
				if (contactsInformations != null
						&& contactsInformations.size() > 0
						&& contactsInformations.get(0) != null) {
					ContactsInformation contactsInformation = contactsInformations
							.get(0);
					sendGroupsMsgBean.setSenderName(contactsInformation.getName());
					sendGroupsMsgBean.setSenderThumb(contactsInformation
							.getAvatarThumb());
				}

				int len = mapList.get(
						String.valueOf(sendGroupsMsgBean.getSenderId())).size();
				int count = 0;
				for (int i = 0; i < len; i++) {
					if (mapList
							.get(String.valueOf(sendGroupsMsgBean
									.getSenderId())).get(i).getIsReaded() == 0) {
						count++;
					}
				}
				sendGroupsMsgBean.setUnreadcount(String.valueOf(count));
				array.add(sendGroupsMsgBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Collections.sort(array, new SendGroupsMsgDescComparator(this));
		return array;
	}

	/**
	 * Per-sender summary of sendType 22 rows with contact name, avatar and unread count. Each
	 * entry is the sender's newest row, and the list is ordered by SendGroupsMsgSortComparator.
	 */
	public ArrayList<SendGroupsMsgBean> listSendType22GroupedBySender() {
		ArrayList<SendGroupsMsgBean> array = new ArrayList<SendGroupsMsgBean>();
		Map<String, List<SendGroupsMsgBean>> mapList = new HashMap<String, List<SendGroupsMsgBean>>();
		try {
			groupMessageDao = databaseHelper
					.getClassDao(SendGroupsMsgBean.class);
			contactsInfoDao = databaseHelper
					.getClassDao(ContactsInformation.class);
			contactsGroupsDao = databaseHelper
					.getClassDao(ContactsGroups.class);

			QueryBuilder<SendGroupsMsgBean, Integer> qb = groupMessageDao
					.queryBuilder();
			// Only sendType 22 rows, newest first, so the bucket heads are each sender's latest
			// message.
			qb.where().eq("sendType", "22");
			qb.orderBy("dt", false);
			List<SendGroupsMsgBean> list = qb.query();
			if (list != null && list.size() > 0) {
				for (SendGroupsMsgBean group : list) {
					if (mapList.containsKey(String.valueOf(group.getSenderId()))) {
						List<SendGroupsMsgBean> list2 = mapList.get(String.valueOf(group
								.getSenderId()));
						list2.add(group);
					} else {
						List<SendGroupsMsgBean> list3 = new ArrayList<SendGroupsMsgBean>();
						list3.add(group);
						mapList.put(String.valueOf(group.getSenderId()),
								list3);
					}
				}
			}

			Set<Entry<String, List<SendGroupsMsgBean>>> set = mapList.entrySet();
			Iterator<Entry<String, List<SendGroupsMsgBean>>> itor = set.iterator();
			while (itor.hasNext()) {
				Entry<String, List<SendGroupsMsgBean>> entry = itor.next();
				SendGroupsMsgBean sendGroupsMsgBean = entry.getValue().get(0);
				String senderId = String.valueOf(sendGroupsMsgBean.getSenderId());
				QueryBuilder<ContactsInformation, Integer> qb2 = contactsInfoDao
						.queryBuilder();
				Where<ContactsInformation, Integer> where2 = qb2.where();
				where2.and(where2.eq("id", senderId),
						where2.eq("type", Integer.valueOf(sendGroupsMsgBean
								.getSenderType())));
				List<ContactsInformation> contactsInformations = qb2.query();
				if (contactsInformations != null
						&& contactsInformations.size() > 0
						&& contactsInformations.get(0) != null) {
					ContactsInformation contactsInformation = contactsInformations
							.get(0);
					sendGroupsMsgBean.setSenderName(contactsInformation.getName());
					sendGroupsMsgBean.setSenderThumb(contactsInformation
							.getAvatarThumb());
				}

				int len = mapList.get(
						String.valueOf(sendGroupsMsgBean.getSenderId())).size();
				int count = 0;
				for (int i = 0; i < len; i++) {
					if (mapList
							.get(String.valueOf(sendGroupsMsgBean
									.getSenderId())).get(i).getIsReaded() == 0) {
						count++;
					}
				}
				sendGroupsMsgBean.setUnreadcount(String.valueOf(count));
				array.add(sendGroupsMsgBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Ordered with SendGroupsMsgSortComparator, like the sendType 5 variant below.
		Collections.sort(array, new SendGroupsMsgSortComparator(this));
		return array;
	}

	/**
	 * Per-sender summary of sendType 5 rows. Unlike the 4 and 22 variants, the contact lookup here
	 * matches on id alone and ignores the sender type.
	 */
	public ArrayList<SendGroupsMsgBean> listSendType5GroupedBySender() {
		ArrayList<SendGroupsMsgBean> array = new ArrayList<SendGroupsMsgBean>();
		Map<String, List<SendGroupsMsgBean>> mapList = new HashMap<String, List<SendGroupsMsgBean>>();
		try {
			groupMessageDao = databaseHelper
					.getClassDao(SendGroupsMsgBean.class);
			contactsInfoDao = databaseHelper
					.getClassDao(ContactsInformation.class);
			contactsGroupsDao = databaseHelper
					.getClassDao(ContactsGroups.class);

			QueryBuilder<SendGroupsMsgBean, Integer> qb = groupMessageDao
					.queryBuilder();
			qb.where().eq("sendType", "5");
			qb.orderBy("dt", false);
			List<SendGroupsMsgBean> list = qb.query();
			if (list != null && list.size() > 0) {
				for (SendGroupsMsgBean group : list) {
					if (mapList.containsKey(String.valueOf(group.getSenderId()))) {
						List<SendGroupsMsgBean> list2 = mapList.get(String.valueOf(group
								.getSenderId()));
						list2.add(group);
					} else {
						List<SendGroupsMsgBean> list3 = new ArrayList<SendGroupsMsgBean>();
						list3.add(group);
						mapList.put(String.valueOf(group.getSenderId()),
								list3);
					}
				}
			}

			Set<Entry<String, List<SendGroupsMsgBean>>> set = mapList.entrySet();
			Iterator<Entry<String, List<SendGroupsMsgBean>>> itor = set.iterator();
			while (itor.hasNext()) {
				Entry<String, List<SendGroupsMsgBean>> entry = itor.next();
				SendGroupsMsgBean sendGroupsMsgBean = entry.getValue().get(0);
				String senderId = String.valueOf(sendGroupsMsgBean.getSenderId());
				QueryBuilder<ContactsInformation, Integer> qb2 = contactsInfoDao
						.queryBuilder();
				// Matching on id alone means any contact with this id supplies the name and
				// avatar, whatever its type.
				qb2.where().eq("id", senderId);
				List<ContactsInformation> contactsInformations = qb2.query();
				if (contactsInformations != null
						&& contactsInformations.size() > 0
						&& contactsInformations.get(0) != null) {
					ContactsInformation contactsInformation = contactsInformations
							.get(0);
					sendGroupsMsgBean.setSenderName(contactsInformation.getName());
					sendGroupsMsgBean.setSenderThumb(contactsInformation
							.getAvatarThumb());
				}

				int len = mapList.get(
						String.valueOf(sendGroupsMsgBean.getSenderId())).size();
				int count = 0;
				for (int i = 0; i < len; i++) {
					if (mapList
							.get(String.valueOf(sendGroupsMsgBean
									.getSenderId())).get(i).getIsReaded() == 0) {
						count++;
					}
				}
				sendGroupsMsgBean.setUnreadcount(String.valueOf(count));
				array.add(sendGroupsMsgBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sorted after the catch with SendGroupsMsgSortComparator.
		Collections.sort(array, new SendGroupsMsgSortComparator(this));
		return array;
	}

	/**
	 * Builds one DanliaoNewChatListBean per sender from sendType 4 messages with msgType 1 sent to
	 * the current user outside any group. Each bean carries the latest content, dt, unread count
	 * and contact details, and the list is sorted with DanliaoChatListDtComparator.
	 */
	public ArrayList<DanliaoNewChatListBean> listDanliaoNotices() {
		ArrayList<DanliaoNewChatListBean> array = new ArrayList<DanliaoNewChatListBean>();
		Map<String, List<SendGroupsMsgBean>> mapList = new HashMap<String, List<SendGroupsMsgBean>>();
		try {
			if (groupMessageDao == null) {
				groupMessageDao = databaseHelper
						.getClassDao(SendGroupsMsgBean.class);
			}

			int userId = BaseApplication.getCurrentRole().getUserId();
			QueryBuilder<SendGroupsMsgBean, Integer> qb = groupMessageDao
					.queryBuilder();
			// The nested or is one operand of the outer and: msgType=1 AND sendType=4 AND
			// receiverId=user AND (groupType=0 OR groupType IS NULL). These values are passed as
			// integers rather than strings.
			Where<SendGroupsMsgBean, Integer> where = qb.where();
			where.and(where.eq("msgType", Integer.valueOf(1)),
					where.eq("sendType", Integer.valueOf(4)),
					where.eq("receiverId", Integer.valueOf(userId)),
					where.or(where.eq("groupType", Integer.valueOf(0)),
							where.isNull("groupType")));
			qb.orderBy("dt", false);
			List<SendGroupsMsgBean> list = qb.query();
			if (list != null && list.size() > 0) {
				for (SendGroupsMsgBean group : list) {
					if (mapList.containsKey(String.valueOf(group.getSenderId()))) {
						List<SendGroupsMsgBean> list2 = mapList.get(String.valueOf(group
								.getSenderId()));
						list2.add(group);
					} else {
						List<SendGroupsMsgBean> list3 = new ArrayList<SendGroupsMsgBean>();
						list3.add(group);
						mapList.put(String.valueOf(group.getSenderId()),
								list3);
					}
				}
			}

			if (contactsInfoDao == null) {
				contactsInfoDao = databaseHelper
						.getClassDao(ContactsInformation.class);
			}

			Set<Entry<String, List<SendGroupsMsgBean>>> set = mapList.entrySet();
			Iterator<Entry<String, List<SendGroupsMsgBean>>> itor = set.iterator();
			while (itor.hasNext()) {
				Entry<String, List<SendGroupsMsgBean>> entry = itor.next();
				SendGroupsMsgBean sendGroupsMsgBean = entry.getValue().get(0);
				DanliaoNewChatListBean newChatListBean = new DanliaoNewChatListBean();
				newChatListBean.setSenderid(String.valueOf(sendGroupsMsgBean
						.getSenderId()));
				newChatListBean.setNewcontent(sendGroupsMsgBean.getContent());
				// Every bean built here is tagged with sendType "4".
				newChatListBean.setSendType("4");
				int len = mapList.get(
						String.valueOf(sendGroupsMsgBean.getSenderId())).size();
				int count = 0;
				for (int i = 0; i < len; i++) {
					if (mapList
							.get(String.valueOf(sendGroupsMsgBean
									.getSenderId())).get(i).getIsReaded() == 0) {
						count++;
					}
				}
				// Example: a sender with five rows, two of them unread, gets count "2", and dt is
				// the newest row's dt as text.
				newChatListBean.setCount(String.valueOf(count));
				newChatListBean.setDt(String.valueOf(sendGroupsMsgBean.getDt()));

				QueryBuilder<ContactsInformation, Integer> qb2 = contactsInfoDao
						.queryBuilder();
				qb2.where().eq("id",
						String.valueOf(sendGroupsMsgBean.getSenderId()));
				List<ContactsInformation> contactsInformations = qb2.query();
				if (contactsInformations != null
						&& contactsInformations.size() > 0
						&& contactsInformations.get(0) != null) {
					ContactsInformation contactsInformation = contactsInformations
							.get(0);
					newChatListBean.setName(contactsInformation.getName());
					newChatListBean.setAlbum(contactsInformation
							.getAvatarThumb());
				}
				array.add(newChatListBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sorted with DanliaoChatListDtComparator after the catch.
		Collections.sort(array, new DanliaoChatListDtComparator(this));
		return array;
	}

	/**
	 * Builds one GroupNewChatListBean per sender of sendType 6 messages. The sender id is used as
	 * the group id, and the title and album come from the sender name and thumbnail stored on the
	 * message, without a contacts lookup.
	 */
	public ArrayList<GroupNewChatListBean> listSendType6Chats() {
		ArrayList<GroupNewChatListBean> array = new ArrayList<GroupNewChatListBean>();
		// Keys are the raw sender id values, not their string forms as in the other grouping
		// methods.
		Map<Object, List<SendGroupsMsgBean>> mapList = new HashMap<Object, List<SendGroupsMsgBean>>();
		try {
			if (groupMessageDao == null) {
				groupMessageDao = databaseHelper
						.getClassDao(SendGroupsMsgBean.class);
			}
			QueryBuilder<SendGroupsMsgBean, Integer> qb = groupMessageDao
					.queryBuilder();
			// sendType is compared as the integer 6 here.
			qb.where().eq("sendType", 6);
			qb.orderBy("dt", false);
			List<SendGroupsMsgBean> list = qb.query();
			if (list != null && list.size() > 0) {
				for (SendGroupsMsgBean group : list) {
					if (mapList.containsKey(group.getSenderId())) {
						List<SendGroupsMsgBean> list2 = mapList.get(group
								.getSenderId());
						list2.add(group);
					} else {
						List<SendGroupsMsgBean> list3 = new ArrayList<SendGroupsMsgBean>();
						list3.add(group);
						mapList.put(group.getSenderId(), list3);
					}
				}
			}

			Set<Entry<Object, List<SendGroupsMsgBean>>> set = mapList.entrySet();
			Iterator<Entry<Object, List<SendGroupsMsgBean>>> itor = set.iterator();
			while (itor.hasNext()) {
				Entry<Object, List<SendGroupsMsgBean>> entry = itor.next();
				SendGroupsMsgBean sendGroupsMsgBean = entry.getValue().get(0);
				GroupNewChatListBean newChatListBean = new GroupNewChatListBean();
				// The sender id stands in the group id slot, so list items built here are keyed by
				// sender.
				newChatListBean.setGroupId(String.valueOf(sendGroupsMsgBean
						.getSenderId()));
				newChatListBean.setNewcontent(sendGroupsMsgBean.getContent());
				newChatListBean.setTitle(sendGroupsMsgBean.getSenderName());
				int len = mapList.get(sendGroupsMsgBean.getSenderId()).size();
				int count = 0;
				for (int i = 0; i < len; i++) {
					if (mapList
							.get(Long.valueOf(sendGroupsMsgBean.getSenderId()))
							.get(i).getIsReaded() == 0) {
						count++;
					}
				}
				newChatListBean.setCount(String.valueOf(count));
				newChatListBean.setDt(String.valueOf(sendGroupsMsgBean.getDt()));
				newChatListBean.setAlbum(sendGroupsMsgBean.getSenderThumb());
				array.add(newChatListBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// GroupChatDtComparator, defined at the end of this class, puts the item with the largest
		// dt first.
		Collections.sort(array, new GroupChatDtComparator());
		return array;
	}

	/**
	 * Loads a whole conversation in chronological order. For groupType 0 it returns the private
	 * messages between receiverId and the current user in either direction; otherwise it returns
	 * every sendType 3 row of the group whose id is receiverId. Returns null on failure.
	 */
	public <T> List<Object> listGroupMessages(String receiverId,
			int boxType, int groupType) {
		ArrayList<Object> msgList;
		Cursor cursor = null;
		try {
			if (groupMessageDao == null) {
				groupMessageDao = databaseHelper
						.getClassDao(SendGroupsMsgBean.class);
			}
			msgList = new ArrayList<Object>();
			BaseApplication.getCurrentRole().getUserId();
			// groupType 0 selects the private-chat query; any other value is treated as a group
			// conversation.
			if (groupType == 0) {
				// 私聊
				int userId = BaseApplication.getCurrentRole().getUserId();
				// The four placeholders cover both directions, (receiverId, userId) then (userId,
				// receiverId), so sent and received messages both appear.
				String[] args = { String.valueOf(receiverId),
						String.valueOf(userId), String.valueOf(userId),
						String.valueOf(receiverId) };
				cursor = databaseHelper
						.getReadableDatabase(AppGlobals.currentTitle)
						.rawQuery(
								"SELECT * FROM sendgroupsmsgbean  WHERE ((receiverId=? AND senderId=? ) OR (receiverId=? AND senderId=?))"
										+ " and groupType = 0 and sendType  = 1 order by dt",
								args);
				// CursorFiller turns each cursor row into a SendGroupsMsgBean through
				// groupMessageDao and appends it to msgList.
				CursorFiller.fillList(context, msgList, groupMessageDao,
						cursor, new SendGroupsMsgBean());
			} else {
				String[] args = { String.valueOf(receiverId) };
				cursor = databaseHelper
						.getReadableDatabase(AppGlobals.currentTitle)
						.rawQuery(
								"SELECT * FROM sendgroupsmsgbean  WHERE gropuId = ? and sendType = 3 order by dt",
								args);
				CursorFiller.fillList(context, msgList, groupMessageDao,
						cursor, new SendGroupsMsgBean());
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Closing in finally releases the cursor on both the success path and the exception
			// path.
			if (cursor != null) {
				cursor.close();
			}
		}
		return msgList;
	}

	/**
	 * Works like listGroupMessages but keeps only rows with isReaded 0, oldest first. Failures are
	 * logged through LogUtil before it returns null.
	 */
	public <T> List<Object> loadUnreadGroupMessages(String receiverId,
			int boxType, int groupType) {
		ArrayList<Object> msgList;
		Cursor cursor = null;
		try {
			if (groupMessageDao == null) {
				groupMessageDao = databaseHelper
						.getClassDao(SendGroupsMsgBean.class);
			}
			msgList = new ArrayList<Object>();
			new ArrayList<Object>();
			BaseApplication.getCurrentRole().getUserId();
			// groupType 0 selects the private query with both directions; any other value reads
			// the group's sendType 3 rows.
			if (groupType == 0) {
				// 私聊
				int userId = BaseApplication.getCurrentRole().getUserId();
				String[] args = { String.valueOf(receiverId),
						String.valueOf(userId), String.valueOf(userId),
						String.valueOf(receiverId) };
				cursor = databaseHelper
						.getReadableDatabase(AppGlobals.currentTitle)
						.rawQuery(
								"SELECT * FROM sendgroupsmsgbean  WHERE ((receiverId=? AND senderId=? ) OR (receiverId=? AND senderId=?))"
										+ " and groupType = 0 and sendType = 1 and isReaded = 0 order by dt",
								args);
				CursorFiller.fillList(context, msgList, groupMessageDao,
						cursor, new SendGroupsMsgBean());
				// Closing here and nulling the variable stops the finally block from closing the
				// same cursor a second time.
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
			} else {
				String[] args = { String.valueOf(receiverId) };
				cursor = databaseHelper
						.getReadableDatabase(AppGlobals.currentTitle)
						.rawQuery(
								"SELECT * FROM sendgroupsmsgbean  WHERE gropuId = ? and sendType = 3 and isReaded = 0  order by dt",
								args);
				CursorFiller.fillList(context, msgList, groupMessageDao,
						cursor, new SendGroupsMsgBean());
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
			}
			new ArrayList<Object>(msgList);
		} catch (Exception e) {
			LogUtil.showLog("MessageDao", "e = " + e.toString());
			e.printStackTrace();
			// Null tells the caller the read failed, as distinct from an empty conversation.
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return msgList;
	}

	/**
	 * Returns every row of one group and group type. The query has no ORDER BY, so rows come in
	 * whatever order SQLite yields them. It relies on groupMessageDao already being bound, and a
	 * failure returns the rows read so far or an empty list.
	 */
	public List<Object> listGroupMessagesByGroup(String groupId,
			int boxType, int groupType) {
		ArrayList<Object> msgList = new ArrayList<Object>();
		Cursor cursor = null;
		try {
			// Both the group id and the group type are bound as text.
			String[] args = { String.valueOf(groupId),
					String.valueOf(groupType) };
			cursor = databaseHelper
					.getReadableDatabase(AppGlobals.currentTitle)
					.rawQuery(
							"SELECT * FROM sendgroupsmsgbean  WHERE gropuId = ? AND groupType=?",
							args);
			// Rows are appended to a list created before the try, so the result is never null.
			CursorFiller.fillList(context, msgList, groupMessageDao, cursor,
					new SendGroupsMsgBean());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return msgList;
	}

	/**
	 * True only when some row matches both dt and msgId together. Query failures are swallowed and
	 * reported as false.
	 */
	public boolean isMessageExist(String dt, String msgId) {
		boolean exist = false;
		new ArrayList<SendGroupsMsgBean>();
		try {
			if (groupMessageDao == null) {
				groupMessageDao = databaseHelper
						.getClassDao(SendGroupsMsgBean.class);
			}
			Map<String, Object> params = new HashMap<String, Object>();
			// Both values go into one field-value map, which the DAO combines with AND.
			params.put("dt", dt);
			params.put("msgId", msgId);
			List<SendGroupsMsgBean> list = groupMessageDao
					.queryForFieldValuesArgs(params);
			if (list != null && list.size() > 0) {
				exist = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return exist;
	}

	/**
	 * Checks for any row with this msgId. A failure also reads as false, so callers cannot tell an
	 * error from absence.
	 */
	public boolean isMsgIdExist(String msgId) {
		boolean exist = false;
		new ArrayList<SendGroupsMsgBean>();
		try {
			if (groupMessageDao == null) {
				groupMessageDao = databaseHelper
						.getClassDao(SendGroupsMsgBean.class);
			}
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("msgId", msgId);
			List<SendGroupsMsgBean> list = groupMessageDao
					.queryForFieldValuesArgs(params);
			if (list != null && list.size() > 0) {
				exist = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return exist;
	}

	/**
	 * Removes the audio rows whose foreign id is the message id, through MediaDao; the message row
	 * itself is not touched.
	 */
	public void deleteAudiosByMsgId(String msgId) {
		try {
			MediaDao.getInstance(context).deleteAudiosByForeignId(msgId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the image rows whose foreign id is the message id; the message row itself stays.
	 */
	public void deleteImagesByMsgId(String msgId) {
		try {
			MediaDao.getInstance(context).deleteImagesByForeignId(msgId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns every sendType 6 row from one sender, unordered. The list stays empty if the query
	 * fails.
	 */
	public List<SendGroupsMsgBean> listNoticesBySender(
			String senderId) {
		List<SendGroupsMsgBean> list = new ArrayList<SendGroupsMsgBean>();
		try {
			if (groupMessageDao == null) {
				groupMessageDao = databaseHelper
						.getClassDao(SendGroupsMsgBean.class);
			}

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("senderId", senderId);
			// 6 is passed as an integer, while senderId stays the caller's string.
			params.put("sendType", 6);
			list = groupMessageDao.queryForFieldValuesArgs(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	// +++++++++++++++++++++++++++消息读取与已读操作

	public void markChatMessagesRead(ChatMessage msg, int boxType) {
		// Sets isReaded to 1 on the group-table rows behind one chat summary. For box 1 it matches
		// the summary's receiver, sender and sendType; for box 3 its group id and group type; for
		// box 4 its receiver and sender with sendType 4.
		try {
			if (groupMessageDao == null) {
				groupMessageDao = databaseHelper
						.getClassDao(SendGroupsMsgBean.class);
			}

			UpdateBuilder<SendGroupsMsgBean, Integer> ub = groupMessageDao
					.updateBuilder();
			// 清空未读状态
			ub.updateColumnValue("isReaded", 1);
			Where<SendGroupsMsgBean, Integer> where = ub.where();
			// The boxType argument chooses which identifying columns of msg are matched; the
			// update itself is the same for each box.
			if (boxType == 1) {
				// 设置为已读
				where.and(where.eq("receiverId",
						String.valueOf(msg.getReceiverId())), where.eq(
						"senderId", String.valueOf(msg.getSenderId())), where
						.eq("sendType", String.valueOf(msg.getSendType())));
			} else if (boxType == 3) {
				where.and(
						where.eq("gropuId", msg
								.getGroupId()),
						where.eq("groupType",
								String.valueOf(msg.getGroupType())));
			} else if (boxType == 4) {
				// 设置为已读
				where.and(where.eq("receiverId",
						String.valueOf(msg.getReceiverId())), where.eq(
						"senderId", String.valueOf(msg.getSenderId())),
						where.eq("sendType", String.valueOf(boxType)));
			}
			ub.update();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}

	/**
	 * 标记消息为已读
	 */
	public void markMessagesRead(String receiverId, String senderId,
								 String groupId, String groupType, int boxType) {
		// Marks one conversation read using explicit ids rather than a ChatMessage. Failures are
		// printed and otherwise ignored.
		try {
			if (groupMessageDao == null) {
				groupMessageDao = databaseHelper
						.getClassDao(SendGroupsMsgBean.class);
			}

			UpdateBuilder<SendGroupsMsgBean, Integer> ub = groupMessageDao
					.updateBuilder();
			// 清空未读状态
			ub.updateColumnValue("isReaded", 1);
			Where<SendGroupsMsgBean, Integer> where = ub.where();
			// Box 1 matches both directions of the private conversation, (receiver, sender) or
			// swapped. The trailing and().eq makes that whole or AND groupType = 0, so group
			// messages between the same two ids stay unread. Box 3 marks every row of the group
			// regardless of type. Box 4 needs receiver, sender and sendType 4.
			if (boxType == 1) {
				where.or(
						where.and(where.eq("receiverId", receiverId),
								where.eq("senderId", senderId)),
						where.and(where.eq("senderId", receiverId),
								where.eq("receiverId", senderId)));
				where.and().eq("groupType", 0);
			} else if (boxType == 3) {
				where.eq("gropuId", groupId);
			} else if (boxType == 4) {
				// 设置为已读
				where.and(where.eq("receiverId", receiverId),
						where.eq("senderId", senderId),
						where.eq("sendType", String.valueOf(boxType)));
			}
			ub.update();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Marks every row of one sendType read in a single UPDATE, with the type compared as text.
	 */
	public void markTypeRead(int sendType) {
		try {
			if (groupMessageDao == null) {
				groupMessageDao = databaseHelper
						.getClassDao(SendGroupsMsgBean.class);
			}
			UpdateBuilder<SendGroupsMsgBean, Integer> ub = groupMessageDao
					.updateBuilder();
			// 清空未读状态
			ub.updateColumnValue("isReaded", 1);
			// There is no receiver or sender filter, so all users' rows of that type in this
			// database are affected.
			ub.where().eq("sendType", String.valueOf(sendType));
			ub.update();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks read only the rows that match receiver, sender, sendType and subSendType together.
	 */
	public void markSubTypeRead(int sendType, int subType, String receiverId,
								String senderId) {
		try {
			if (groupMessageDao == null) {
				groupMessageDao = databaseHelper
						.getClassDao(SendGroupsMsgBean.class);
			}
			UpdateBuilder<SendGroupsMsgBean, Integer> ub = groupMessageDao
					.updateBuilder();
			// Setting the column and building the where both just configure the builder, so their
			// order does not matter before update() runs.
			Where<SendGroupsMsgBean, Integer> where = ub.where();
			// 清空未读状态
			ub.updateColumnValue("isReaded", 1);
			where.and(where.eq("receiverId", receiverId),
					where.eq("senderId", senderId),
					where.eq("sendType", String.valueOf(sendType)),
					where.eq("subSendType", String.valueOf(subType)));

			ub.update();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks read the sendType 6 rows from one sender.
	 */
	public void markNoticesReadBySender(String senderId) {
		try {
			if (groupMessageDao == null) {
				groupMessageDao = databaseHelper
						.getClassDao(SendGroupsMsgBean.class);
			}
			UpdateBuilder<SendGroupsMsgBean, Integer> ub = groupMessageDao
					.updateBuilder();
			// 清空未读状态
			ub.updateColumnValue("isReaded", 1);
			// The chained and() joins sendType = 6 and senderId into one condition.
			ub.where().eq("sendType", 6).and().eq("senderId",
					senderId);

			ub.update();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks every sendType 5 row read, with no sender or receiver filter.
	 */
	public void markHomeworkRead() {
		try {
			if (groupMessageDao == null) {
				groupMessageDao = databaseHelper
						.getClassDao(SendGroupsMsgBean.class);
			}
			UpdateBuilder<SendGroupsMsgBean, Integer> ub = groupMessageDao
					.updateBuilder();
			// 清空未读状态
			ub.updateColumnValue("isReaded", 1);
			// 5 is compared as an integer here, while most other updates pass string values.
			ub.where().eq("sendType", 5);

			ub.update();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// +++++++++++++++++++++++++++增删改查基本操作
	public long replaceChatMessage(ChatMessage msg) {
		// Keeps one chat row per conversation. Rows with the same sender (when groupId is "0") or
		// the same groupId are deleted, then msg is inserted and its images and audio are saved
		// under its msgId. A null msg does nothing, and the method always returns 0.
		try {
			if (msg != null) {
				if (chatMessageDao == null) {
					chatMessageDao = databaseHelper
							.getClassDao(ChatMessage.class);
				}
				DeleteBuilder<ChatMessage, Integer> qb = chatMessageDao
						.deleteBuilder();
				// groupId "0" marks a private chat, which is identified by sender; any other value
				// identifies a group.
				if (msg.getGroupId().equals("0")) {
					qb.where().eq("senderId", String.valueOf(msg.getSenderId()));
					qb.delete();
				} else {
					qb.where().eq("groupId", msg.getGroupId());
					qb.delete();
				}
				// The insert comes after the delete so the new row is not removed along with the
				// old ones.
				chatMessageDao.create(msg);
				saveImages(msg.getImages(), msg.getMsgId());
				saveAudios(msg.getAudios(), msg.getMsgId());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Inserts without removing earlier rows, using chatMessageDao as bound by getInstance. Returns
	 * 1 on success and 0 when msg is null or a step fails. If saving media fails after the insert,
	 * the row stays but 0 is returned.
	 */
	public long insertChatMessage(ChatMessage msg) {
		long result = 0;
		try {
			if (msg != null) {
				// The row is created before its media are saved, so the foreign id written onto
				// each image and audio is the msgId just stored.
				chatMessageDao.create(msg);
				saveImages(msg.getImages(), msg.getMsgId());
				saveAudios(msg.getAudios(), msg.getMsgId());
				result = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Deletes the stored row that has msg's id, then inserts msg again. Returns the create count
	 * (1 on success), or -1 on any failure.
	 */
	public int replaceGroupMessage(SendGroupsMsgBean msg) {
		int arg = -1;
		try {
			if (groupMessageDao == null) {
				groupMessageDao = databaseHelper
						.getClassDao(SendGroupsMsgBean.class);
			}
			// ORMLite's delete(T) removes by the entity's id, so only the row with that id is
			// cleared before the insert.
			groupMessageDao.delete(msg);
			arg = groupMessageDao.create(msg);
		} catch (Exception e) {
			e.printStackTrace();
			arg = -1;
		}
		return arg;
	}

	/**
	 * 保存图片信息
	 * 
	 * @param images
	 * @param foreignId
	 */
	private void saveImages(List<Image> images, String foreignId)
			throws Exception {
		// Stamps each image with the message id as foreign id before saving it. This is the key
		// queryImagesByForeignId uses in loadAllChatMessages. Null or empty lists are skipped.
		if (images != null && images.size() > 0) {
			for (Image image : images) {
				image.setForeign_id(foreignId);
				MediaDao.getInstance(context).saveImage(image);
			}
		}
	}

	/**
	 * 保存音频信息
	 * 
	 * @param audios
	 * @param foreignId
	 */
	private void saveAudios(List<Audio> audios, String foreignId)
			throws Exception {
		// Same as saveImages for audio: the foreign id links each clip to its message for
		// queryAudiosByForeignId.
		if (audios != null && audios.size() > 0) {
			for (Audio audio : audios) {
				audio.setForeign_id(foreignId);
				MediaDao.getInstance(context).saveAudio(audio);
			}
		}
	}

	/**
	 * Tries an update first. If exactly one row was updated, the message already existed, and 1 is
	 * returned without touching media. Otherwise its images and audio are saved and the row is
	 * created, returning the create count. Null input or a failure returns 0.
	 */
	public long saveGroupMessage(SendGroupsMsgBean msg) {
		try {
			if (msg != null) {
				if (groupMessageDao == null) {
					groupMessageDao = databaseHelper
							.getClassDao(SendGroupsMsgBean.class);
				}
				// update(msg) matches by the entity id and returns the number of rows changed, so
				// 0 means no stored row had that id.
				int id = groupMessageDao.update(msg);
				long result;
				if (id == 1) {
					// msgId存在
					result = 1;
				} else {
					// Media are written only on this new-row path, so re-saving an existing
					// message never duplicates its images or audio.
					saveImages(msg.getImages(), msg.getMsgId());
					saveAudios(msg.getAudios(), msg.getMsgId());
					result = groupMessageDao.create(msg);
				}
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * A delete builder with no where removes every chat row. Returns 1 on success and 0 on
	 * failure.
	 */
	public int clearChatMessages() {
		int result = 0;
		try {
			if (chatMessageDao == null) {
				chatMessageDao = databaseHelper
						.getClassDao(ChatMessage.class);
			}
			// Only the chat summary table is emptied; group-table rows and media are untouched.
			chatMessageDao.deleteBuilder().delete();
			result = 1;
		} catch (Exception e) {
			e.printStackTrace();
			result = 0;
		}
		return result;
	}

	/**
	 * Returns the number of rows deleted by id: 0 when none matched, and also 0 when the call
	 * failed, since the catch is empty.
	 */
	public int deleteChatMessageById(int id) {
		int j = 0;
		try {
			if (chatMessageDao == null) {
				chatMessageDao = databaseHelper
						.getClassDao(ChatMessage.class);
			}
			// deleteById matches the integer primary key.
			j = chatMessageDao.deleteById(id);

		} catch (Exception e) {
		}
		return j;
	}

	/**
	 * Removes a group's rows from both the group message table and the chat summary table, in that
	 * order.
	 */
	public void deleteGroupMessages(String groupId) {
		try {
			if (groupMessageDao == null) {
				groupMessageDao = databaseHelper
						.getClassDao(SendGroupsMsgBean.class);
			}
			if (chatMessageDao == null) {
				chatMessageDao = databaseHelper
						.getClassDao(ChatMessage.class);
			}
			// The group table matches its gropuId column; the chat table below matches groupId.
			DeleteBuilder<SendGroupsMsgBean, Integer> qb = groupMessageDao
					.deleteBuilder();
			qb.where().eq("gropuId", groupId);
			qb.delete();
			DeleteBuilder<ChatMessage, Integer> qb1 = chatMessageDao
					.deleteBuilder();
			qb1.where().eq("groupId", groupId);
			qb1.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the group-table rows of a private conversation in both directions with groupType 0,
	 * then the chat summary rows from senderId with groupType 0.
	 */
	public void deletePrivateMessages(String receiverId, String senderId) {
		try {
			if (groupMessageDao == null) {
				groupMessageDao = databaseHelper
						.getClassDao(SendGroupsMsgBean.class);
			}
			if (chatMessageDao == null) {
				chatMessageDao = databaseHelper
						.getClassDao(ChatMessage.class);
			}
			DeleteBuilder<SendGroupsMsgBean, Integer> qb = groupMessageDao
					.deleteBuilder();
			// The and().eq after the or makes the whole two-direction condition AND groupType = 0.
			Where<SendGroupsMsgBean, Integer> where = qb.where();
			where.or(
					where.and(where.eq("receiverId", receiverId),
							where.eq("senderId", senderId)),
					where.and(where.eq("senderid", receiverId),
							where.eq("receiverId", senderId)));
			where.and().eq("groupType", 0);

			qb.delete();

			DeleteBuilder<ChatMessage, Integer> qb1 = chatMessageDao
					.deleteBuilder();
			// The chat table is matched by sender only, so the summary row for that sender's
			// private chat is removed.
			qb1.where().eq("senderId", senderId).and().eq("groupType", 0);
			qb1.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the rows with this msgId, given as an int and compared as text, from both tables.
	 * Every exception is caught here, although the signature declares one.
	 */
	public void deleteMessagesByMsgId(int id) throws Exception {
		try {
			if (groupMessageDao == null) {
				groupMessageDao = databaseHelper
						.getClassDao(SendGroupsMsgBean.class);
			}

			if (chatMessageDao == null) {
				chatMessageDao = databaseHelper
						.getClassDao(ChatMessage.class);
			}

			DeleteBuilder<SendGroupsMsgBean, Integer> qb = groupMessageDao
					.deleteBuilder();
			// The group table is cleared first, then the chat summary table, under the same msgId.
			qb.where().eq("msgId", String.valueOf(id));
			qb.delete();
			DeleteBuilder<ChatMessage, Integer> qb1 = chatMessageDao
					.deleteBuilder();
			qb1.where().eq("msgId", String.valueOf(id));
			qb1.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the group-table rows whose groupType is not 22 and whose sendType is not 5. A <>
	 * test is never true for a null groupType, so such rows survive.
	 */
	public void deleteNonSystemMessages() throws Exception {
		try {
			if (groupMessageDao == null) {
				groupMessageDao = databaseHelper
						.getClassDao(SendGroupsMsgBean.class);
			}

			DeleteBuilder<SendGroupsMsgBean, Integer> db = groupMessageDao
					.deleteBuilder();
			// Both values are compared as their string forms, "22" and "5".
			db.where().ne("groupType", String.valueOf(22)).and()
					.ne("sendType", String.valueOf(5));
			db.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Equality lookup on the chat table's groupId; returns an empty list on failure and passes the
	 * int directly as the value.
	 */
	public List<ChatMessage> listChatMessagesByGroupId(int groupId) {
		List<ChatMessage> messages = new ArrayList<ChatMessage>();
		try {
			if (chatMessageDao == null) {
				chatMessageDao = databaseHelper
						.getClassDao(ChatMessage.class);
			}
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("groupId", groupId);
			messages = chatMessageDao.queryForFieldValuesArgs(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return messages;
	}

	/**
	 * Chat rows from one sender, unordered; an empty list on failure.
	 */
	public List<ChatMessage> listChatMessagesBySender(int senderId) {
		List<ChatMessage> messages = new ArrayList<ChatMessage>();
		try {
			if (chatMessageDao == null) {
				chatMessageDao = databaseHelper
						.getClassDao(ChatMessage.class);
			}
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("senderId", senderId);
			messages = chatMessageDao.queryForFieldValuesArgs(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return messages;
	}

	/**
	 * Chat rows of one group type, unordered; an empty list on failure.
	 */
	public List<ChatMessage> listChatMessagesByGroupType(int groupType) {
		List<ChatMessage> msglist = new ArrayList<ChatMessage>();
		try {
			if (chatMessageDao == null) {
				chatMessageDao = databaseHelper
						.getClassDao(ChatMessage.class);
			}
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("groupType", groupType);
			msglist = chatMessageDao.queryForFieldValuesArgs(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msglist;
	}

	/**
	 * Runs the same query as listChatMessagesByGroupType and returns an independent result list.
	 */
	public List<ChatMessage> listChatMessagesByGroupTypeAgain(
			int groupType) {
		List<ChatMessage> msglist = new ArrayList<ChatMessage>();
		try {
			if (chatMessageDao == null) {
				chatMessageDao = databaseHelper
						.getClassDao(ChatMessage.class);
			}
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("groupType", groupType);
			msglist = chatMessageDao.queryForFieldValuesArgs(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msglist;
	}

	/**
	 * 根据发送类型获取消息列表
	 * 
	 * @param sendType
	 * @return
	 */
	public List<ChatMessage> listChatMessagesBySendType(int sendType) {
		// Chat rows of one sendType, unordered; the list stays empty when the query fails.
		List<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
		try {
			if (chatMessageDao == null) {
				chatMessageDao = databaseHelper
						.getClassDao(ChatMessage.class);
			}
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("sendType", sendType);
			chatMessages = chatMessageDao.queryForFieldValuesArgs(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return chatMessages;
	}

	/**
	 * 将通知数据转换为ChatMessage[实体]
	 * 
	 * @param senderId
	 *            发信人ID
	 */
	public List<ChatMessage> convertNoticesToChatMessages(
			String senderId) {
		// Loads the sendType 6 rows from one sender and copies their fields into new ChatMessage
		// objects. A failed query leaves the list empty, so an empty result is returned.
		List<SendGroupsMsgBean> list = new ArrayList<SendGroupsMsgBean>();
		List<ChatMessage> msglimst = new ArrayList<ChatMessage>();
		try {
			if (groupMessageDao == null) {
				groupMessageDao = databaseHelper
						.getClassDao(SendGroupsMsgBean.class);
			}

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("sendType", "6");
			params.put("senderId", senderId);
			// "6" is passed as text here, while listNoticesBySender passes the integer 6.
			list = groupMessageDao.queryForFieldValuesArgs(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// One ChatMessage per stored row, in the order the DAO returned them; the stored rows
		// themselves are not changed.
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				ChatMessage chatMessage = new ChatMessage();
				chatMessage.setContent(list.get(i).getContent());
				chatMessage.setDt(list.get(i).getDt());
				chatMessage.setGroupId(String.valueOf(list.get(i).getDt()));
				chatMessage.setGroupName(list.get(i).getGroupName());
				chatMessage.setGroupThumb(list.get(i).getGroupThumb());
				chatMessage.setGroupType(list.get(i).getGroupType());
				chatMessage.setId(list.get(i).getId());
				chatMessage.setIsSending(list.get(i).getIsSending());
				chatMessage.setMessageType(list.get(i).getMessageType());
				chatMessage.setMsgType(list.get(i).getMsgType());
				chatMessage.setReceiverId(String.valueOf(list.get(i)
						.getReceiverId()));
				chatMessage.setReceiverName(list.get(i).getRecevierName());
				chatMessage.setReceiverType(String.valueOf(list.get(i)
						.getMessageType()));
				chatMessage.setSenderId(list.get(i).getSenderId());
				chatMessage.setSenderName(list.get(i).getSenderName());
				chatMessage.setSenderType(list.get(i).getSenderType());
				chatMessage.setSendType(list.get(i).getSendType());
				chatMessage.setUrl(list.get(i).getUrl());
				chatMessage.setTitle(list.get(i).getTitle());
				msglimst.add(chatMessage);
			}
		}
		return msglimst;
	}

	/**
	 * Unread rows of one group type, with isReaded passed as the string "0"; an empty list on
	 * failure.
	 */
	public List<SendGroupsMsgBean> listUnreadByGroupType(int groupType) {
		List<SendGroupsMsgBean> contactsGroups = new ArrayList<SendGroupsMsgBean>();
		try {
			if (groupMessageDao == null) {
				groupMessageDao = databaseHelper
						.getClassDao(SendGroupsMsgBean.class);
			}
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("groupType", groupType);
			params.put("isReaded", "0");
			contactsGroups = groupMessageDao.queryForFieldValuesArgs(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contactsGroups;
	}

	/**
	 * Unread rows of one sendType, with isReaded passed as "0"; an empty list on failure.
	 */
	public List<SendGroupsMsgBean> listUnreadBySendType(int sendType) {
		List<SendGroupsMsgBean> contactsGroups = new ArrayList<SendGroupsMsgBean>();
		try {
			if (groupMessageDao == null) {
				groupMessageDao = databaseHelper
						.getClassDao(SendGroupsMsgBean.class);
			}
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("sendType", sendType);
			params.put("isReaded", "0");
			contactsGroups = groupMessageDao.queryForFieldValuesArgs(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contactsGroups;
	}

	// sendmsg table

	public long saveSendMsg(SendMsgAndSmsBean msg) {
		// Inserts a sent-message record and returns the create result when it is positive,
		// otherwise 0. Null input returns 0 without touching the database.
		try {
			if (sendMsgDao == null) {
				sendMsgDao = databaseHelper
						.getClassDao(SendMsgAndSmsBean.class);
			}
			if (msg != null) {
				// create returns the number of rows inserted, so 1 is the usual success value.
				long id = sendMsgDao.create(msg);
				if (id > 0) {
					return id;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * queryForFieldValues matches each map entry by equality and combines them with AND; results
	 * are unordered.
	 */
	public List<SendMsgAndSmsBean> listSendMsgByUser(
			long userId) {
		List<SendMsgAndSmsBean> msgList = new ArrayList<SendMsgAndSmsBean>();
		try {
			if (sendMsgDao == null) {
				sendMsgDao = databaseHelper
						.getClassDao(SendMsgAndSmsBean.class);
			}
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", userId);
			msgList = sendMsgDao.queryForFieldValues(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msgList;
	}

	/**
	 * Sent records for one user with the given isSend flag; an empty list on failure.
	 */
	public List<SendMsgAndSmsBean> listSendMsgByUserAndSend(
			long userId, int isSend) {
		List<SendMsgAndSmsBean> msgList = new ArrayList<SendMsgAndSmsBean>();
		try {
			if (sendMsgDao == null) {
				sendMsgDao = databaseHelper
						.getClassDao(SendMsgAndSmsBean.class);
			}
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", userId);
			params.put("isSend", isSend);
			msgList = sendMsgDao.queryForFieldValues(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msgList;
	}

	/**
	 * Sent records for one user and receiver name, matched exactly.
	 */
	public List<SendMsgAndSmsBean> listSendMsgByUserAndReceiver(
			 long userId,
			String receiveName) {
		List<SendMsgAndSmsBean> msgList = new ArrayList<SendMsgAndSmsBean>();
		try {
			if (sendMsgDao == null) {
				sendMsgDao = databaseHelper
						.getClassDao(SendMsgAndSmsBean.class);
			}
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", userId);
			params.put("receiveName", receiveName);
			msgList = sendMsgDao.queryForFieldValues(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msgList;
	}

	// 拓展活动

	/**
	 * 根据用户和ID查找活动
	 * 
	 * @param userId
	 * @param id
	 * @return
	 */
	public ExtendHuoDongBean findExtendActivity(long userId, int id) {
		// Returns the first extended activity with this user and id, or null. A failed query also
		// returns null.
		List<ExtendHuoDongBean> list = new ArrayList<ExtendHuoDongBean>();
		try {
			extendActivityDao = databaseHelper
					.getClassDao(ExtendHuoDongBean.class);
			QueryBuilder<ExtendHuoDongBean, Integer> qb = extendActivityDao
					.queryBuilder();
			qb.where().eq("userId", userId).and().eq("id", id);
			list = qb.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (list != null && list.size() > 0) {
			return list.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Replaces by key: any stored rows with the same user and id are deleted before the activity
	 * is created, so at most one row per pair remains after a successful call. Always returns 0,
	 * whatever happened.
	 */
	public long saveExtendActivity(ExtendHuoDongBean activity) {
		try {
			extendActivityDao = databaseHelper
					.getClassDao(ExtendHuoDongBean.class);
			if (activity != null) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("userId", activity.getUserId());
				params.put("id", activity.getId());

				Collection<ExtendHuoDongBean> list = extendActivityDao
						.queryForFieldValues(params);
				// The delete and the create are separate calls. If the create fails after the
				// delete, no row for that pair remains.
				if (list != null && list.size() > 0) {
					extendActivityDao.delete(list);
				}
				extendActivityDao.create(activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Updates by the entity's id column and returns the number of rows changed, or 0 on failure.
	 */
	public int updateExtendActivity(ExtendHuoDongBean activity) {
		int arg = 0;
		try {
			extendActivityDao = databaseHelper
					.getClassDao(ExtendHuoDongBean.class);
			arg = extendActivityDao.update(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arg;
	}

	// 发布的

	/**
	 * 查询早于updateTime的已发布活动数据（单页10条）
	 * 
	 * @param userId
	 * @param updateTime
	 * @return
	 */
	public List<HuoDongBean> listActivitiesPage(long userId, long updateTime) {
		// The DAO is fetched on every call, and failures leave the list empty.
		List<HuoDongBean> activities = new ArrayList<HuoDongBean>();
		try {
			activityDao = databaseHelper.getClassDao(HuoDongBean.class);
			QueryBuilder<HuoDongBean, Integer> qb = activityDao.queryBuilder();
			Where<HuoDongBean, Integer> where = qb.where();
			where.eq("userId", userId).and().eq("isPublish", "1");
			// With updateTime 0 or less the first page is returned. Otherwise only activities
			// updated strictly before it are returned, newest first, 10 per page. Passing the last
			// item's updateTime from page one yields page two.
			if (updateTime > 0) {
				where.and().lt("updateTime", updateTime);
			}
			// The limit and the order are applied together, so the 10 rows are the most recently
			// updated ones that pass the filter.
			qb.limit(10L);
			qb.orderBy("updateTime", false);
			activities = qb.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return activities;
	}

	/**
	 * 根据pId查找已发布的活动
	 * 
	 * @param userId
	 * @param pId
	 * @return
	 */
	public HuoDongBean findPublishedActivity(long userId, String pId) {
		// The pId argument is matched against the id column together with userId and isPublish
		// "1". Returns null when none match or on failure.
		List<HuoDongBean> list = new ArrayList<HuoDongBean>();
		try {
			activityDao = databaseHelper.getClassDao(HuoDongBean.class);
			QueryBuilder<HuoDongBean, Integer> qb = activityDao.queryBuilder();
			qb.where().eq("userId", userId).and().eq("id", pId).and()
					.eq("isPublish", "1");
			list = qb.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (list != null && list.size() > 0) {
			return list.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Upsert keyed on user and id. When a row exists, its stored isRead is copied into the
	 * incoming activity before the update, so the read flag survives. Otherwise the activity is
	 * created. Always returns 0.
	 */
	public long saveActivity(HuoDongBean activity) {
		try {
			activityDao = databaseHelper.getClassDao(HuoDongBean.class);
			if (activity != null) {
				// 如存在，更新设置
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("userId", activity.getUserId());
				params.put("id", activity.getId());
				List<HuoDongBean> list = activityDao
						.queryForFieldValues(params);
				// Only the first matching row's isRead is copied across.
				if (list != null && list.size() > 0) {
					// 保留原有的isRead
					activity.setIsRead(list.get(0).getIsRead());
					activityDao.update(activity);
				} else {
					activityDao.create(activity);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Returns the title of the published activity with the largest pId for this user. Returns an
	 * empty string when none exists or the query fails.
	 */
	public String findPublishedActivityTitle(int userId) {
		List<HuoDongBean> list = new ArrayList<HuoDongBean>();
		try {
			activityDao = databaseHelper.getClassDao(HuoDongBean.class);
			QueryBuilder<HuoDongBean, Integer> qb = activityDao.queryBuilder();
			qb.where().eq("userId", userId).and().eq("isPublish", "1");
			// Descending pId puts the highest pId first, and only that row's title is used.
			qb.orderBy("pId", false);
			list = qb.query();

			if (list != null && list.size() > 0) {
				return list.get(0).getTitle();
			} else {
				return "";
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 修改活动
	 * 
	 * @param activity
	 * @return
	 */
	public int updateActivity(HuoDongBean activity) {
		// Updates by id and returns rows changed, or 0 on failure.
		int arg = 0;
		try {
			activityDao = databaseHelper.getClassDao(HuoDongBean.class);
			arg = activityDao.update(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arg;
	}

	/**
	 * 删除活动
	 * 
	 * @param isPublish
	 * @param userId
	 * @return
	 */
	public long deleteActivities(int isPublish, int userId) {
		// Loads the activities that match the publish flag and user, then deletes them one by one.
		// isPublish is matched as its string form. Always returns 0.
		try {
			activityDao = databaseHelper.getClassDao(HuoDongBean.class);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("isPublish", String.valueOf(isPublish));
			params.put("userId", userId);
			List<HuoDongBean> list = activityDao
					.queryForFieldValues(params);
			if (list != null && list.size() > 0) {
				for (HuoDongBean activity : list) {
					activityDao.delete(activity);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	// === IStudy messages

	public List<IStudyMessBean> listStudyMessages(long userId) {
		// All study messages of one user, unordered; an empty list on failure.
		List<IStudyMessBean> list = new ArrayList<IStudyMessBean>();
		try {
			studyMessDao = databaseHelper.getClassDao(IStudyMessBean.class);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", userId);
			list = studyMessDao.queryForFieldValues(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Updates when a row with the same user and id exists, and otherwise creates. Unlike
	 * saveActivity, nothing from the stored row is carried over. Always returns 0.
	 */
	public long saveStudyMessage(IStudyMessBean mess) {
		try {
			studyMessDao = databaseHelper.getClassDao(IStudyMessBean.class);
			if (mess != null) {

				Map<String, Object> params = new HashMap<String, Object>();
				params.put("userId", mess.getUserId());
				params.put("id", mess.getId());
				List<IStudyMessBean> list = studyMessDao
						.queryForFieldValues(params);
				// Presence is checked by user and id, but update(mess) itself writes by the
				// entity's id column.
				if (list != null && list.size() > 0) {
					// update
					studyMessDao.update(mess);
				} else {
					studyMessDao.create(mess);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Deletes every study message of one user, one row at a time. Always returns 0.
	 */
	public long deleteStudyMessages(int userId) {
		try {
			studyMessDao = databaseHelper.getClassDao(IStudyMessBean.class);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", userId);
			List<IStudyMessBean> list = studyMessDao
					.queryForFieldValues(params);
			if (list != null && list.size() > 0) {
				for (IStudyMessBean i : list) {
					studyMessDao.delete(i);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Updates the message by its id column and returns an empty list whatever the outcome.
	 */
	public List<IStudyMessBean> updateStudyMessage(
			IStudyMessBean mess) {
		List<IStudyMessBean> list = new ArrayList<IStudyMessBean>();
		try {
			studyMessDao = databaseHelper.getClassDao(IStudyMessBean.class);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", mess.getUserId());
			params.put("id", mess.getId());
			params.put("isRead", mess.getIsRead());
			studyMessDao.update(mess);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Deletes by the bean's id and returns the rows removed, or 0 on failure. It uses the DAO as
	 * bound by getInstance.
	 */
	public int deleteGroupMessage(SendGroupsMsgBean bean) {
		int result = 0;
		try {
			result = groupMessageDao.delete(bean);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 每个接收人只保留最新的一条消息后返回
	 * 
	 * @param sender
	 * @param sendType
	 * @return
	 */
	public List<SendGroupsMsgBean> listLatestPerReceiver(
			int sender, int sendType) {
		// Works only on rows from this sender with this sendType and msgType 0.
		List<SendGroupsMsgBean> list = new ArrayList<SendGroupsMsgBean>();
		try {
			QueryBuilder<SendGroupsMsgBean, Integer> qb = groupMessageDao
					.queryBuilder();
			qb.where().eq("sendType", sendType).and().eq("senderId", sender)
					.and().eq("msgType", 0);
			qb.orderBy("dt", false);
			// dt-descending order makes element 0 of each receiver bucket that receiver's newest
			// message. A receiver with rows at dt 900 and 400 keeps the 900 row.
			List<SendGroupsMsgBean> receivers = qb.query();
			Map<String, List<SendGroupsMsgBean>> mapList = new HashMap<String, List<SendGroupsMsgBean>>();

			if (receivers != null && receivers.size() > 0) {
				SendGroupsMsgBean sendGroupsMsgBean = null;
				for (int i = 0; i < receivers.size(); i++) {
					sendGroupsMsgBean = receivers.get(i);

					if (mapList.containsKey(String.valueOf(sendGroupsMsgBean
							.getReceiverId()))) {
						List<SendGroupsMsgBean> list2 = mapList.get(String
								.valueOf(sendGroupsMsgBean.getReceiverId()));
						list2.add(sendGroupsMsgBean);
					} else {
						List<SendGroupsMsgBean> list3 = new ArrayList<SendGroupsMsgBean>();
						list3.add(sendGroupsMsgBean);
						mapList.put(
								String.valueOf(sendGroupsMsgBean.getReceiverId()),
								list3);
					}

				}
				Set<Entry<String, List<SendGroupsMsgBean>>> set = mapList.entrySet();
				Iterator<Entry<String, List<SendGroupsMsgBean>>> itor = set.iterator();
				while (itor.hasNext()) {
					Entry<String, List<SendGroupsMsgBean>> entry = itor.next();
					// Only the head of each bucket is kept. HashMap iteration order is arbitrary,
					// which is why the sort follows.
					list.add(entry.getValue().get(0));
				}

				// 依照接受发送时间排序
				Collections.sort(list, new SendGroupsMsgDtInclusiveComparator(
						this));

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取对某个人员的所有群消息
	 * 
	 * @param receiverId
	 * @param sendType
	 * @return
	 */
	public List<SendGroupsMsgBean> listGroupMessagesByReceiver(
			String receiverId, int sendType) {
		// Every row of this sendType addressed to receiverId, unordered. Failure returns null
		// rather than an empty list.
		List<SendGroupsMsgBean> receivers = null;
		try {
			QueryBuilder<SendGroupsMsgBean, Integer> qb = groupMessageDao
					.queryBuilder();
			qb.where().eq("sendType", sendType).and().eq("receiverId", receiverId);
			receivers = qb.query();
		} catch (Exception e) {
			e.printStackTrace();
			receivers = null;
		}
		return receivers;
	}

	/**
	 * 获取文本消息列表
	 * 
	 * @param senderId
	 * @param sendType
	 * @return
	 */
	public List<SendGroupsMsgBean> listGroupMessagesByMsgType(
			String senderId, int sendType) {
		// Rows of this sendType from senderId with msgType 1. Null on failure.
		List<SendGroupsMsgBean> list = null;
		try {
			QueryBuilder<SendGroupsMsgBean, Integer> qb = groupMessageDao
					.queryBuilder();
			qb.where().eq("sendType", sendType).and().eq("senderId", senderId)
					.and().eq("msgType", 1);
			list = qb.query();
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * 获取子类型为0的消息
	 * 
	 * @param senderId
	 * @param sendType
	 * @return
	 */
	public List<SendGroupsMsgBean> listGroupMessagesBySubType(
			String senderId, int sendType) {
		// Rows of this sendType from senderId whose subSendType is "0". Null on failure.
		List<SendGroupsMsgBean> list = null;
		try {
			QueryBuilder<SendGroupsMsgBean, Integer> qb = groupMessageDao
					.queryBuilder();
			qb.where().eq("sendType", sendType).and()
					.eq("senderId", senderId).and().eq("subSendType", "0");
			list = qb.query();
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * Keeps the newest message per sender for one receiver, sendType and msgType. The result is
	 * not sorted, so its order follows HashMap iteration.
	 */
	public List<SendGroupsMsgBean> listLatestPerSender(
			int receiver, int sendType, int msgType) {
		List<SendGroupsMsgBean> list = new ArrayList<SendGroupsMsgBean>();
		try {

			Map<String, List<SendGroupsMsgBean>> mapList = new HashMap<String, List<SendGroupsMsgBean>>();
			QueryBuilder<SendGroupsMsgBean, Integer> qb = groupMessageDao
					.queryBuilder();
			qb.where().eq("receiverId", receiver).and()
					.eq("sendType", sendType).and()
					.eq("msgType", msgType);
			qb.orderBy("dt", false);
			List<SendGroupsMsgBean> senders = qb.query();

			if (senders != null && senders.size() > 0) {
				for (SendGroupsMsgBean r2 : senders) {
					// The bucket key joins sender type and id, for example "2_15", so the same id
					// under two sender types gives two entries.
					if (mapList.containsKey(r2.getSenderType() + "_"
							+ r2.getSenderId())) {
						List<SendGroupsMsgBean> list2 = mapList.get(r2.getSenderType()
								+ "_" + r2.getSenderId());
						list2.add(r2);
					} else {
						List<SendGroupsMsgBean> list3 = new ArrayList<SendGroupsMsgBean>();
						list3.add(r2);
						mapList.put(
								r2.getSenderType() + "_"
										+ String.valueOf(r2.getSenderId()),
								list3);
					}
				}
			}
			Set<Entry<String, List<SendGroupsMsgBean>>> set = mapList.entrySet();
			Iterator<Entry<String, List<SendGroupsMsgBean>>> itor = set.iterator();
			while (itor.hasNext()) {
				Entry<String, List<SendGroupsMsgBean>> entry = itor.next();
				// Element 0 of each bucket is that sender's newest row, because of the
				// dt-descending query.
				list.add(entry.getValue().get(0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * First chat row with this msgId, or null. It relies on chatMessageDao already being bound.
	 */
	public ChatMessage findChatMessageByMsgId(String msgId) {
		try {
			QueryBuilder<ChatMessage, Integer> qb = chatMessageDao
					.queryBuilder();
			qb.where().eq("msgId", msgId);
			List<ChatMessage> list = qb.query();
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
	 * Counts every unread row in the group table by loading them all. Returns 0 on failure.
	 */
	public int countUnreadGroupMessages() {
		int count = 0;
		try {
			QueryBuilder<SendGroupsMsgBean, Integer> qb = groupMessageDao
					.queryBuilder();
			qb.where().eq("isReaded", "0");
			List<SendGroupsMsgBean> list = qb.query();
			// Sorting does not change the size, which is the only thing the method returns.
			Collections.sort(list, new SendGroupsMsgDtComparator(this));
			if (list != null && list.size() > 0) {
				count = list.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Marks every sendType 11 row read, compared as an integer.
	 */
	public void markSendType11Read() {
		try {
			if (groupMessageDao == null) {
				groupMessageDao = databaseHelper
						.getClassDao(SendGroupsMsgBean.class);
			}
			UpdateBuilder<SendGroupsMsgBean, Integer> ub = groupMessageDao
					.updateBuilder();
			// 清空未读状态
			ub.updateColumnValue("isReaded", 1);
			ub.where().eq("sendType", 11);
			ub.update();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks every sendType 13 row read.
	 */
	public void markSendType13Read() {
		try {
			if (groupMessageDao == null) {
				groupMessageDao = databaseHelper
						.getClassDao(SendGroupsMsgBean.class);
			}
			UpdateBuilder<SendGroupsMsgBean, Integer> ub = groupMessageDao
					.updateBuilder();
			// 清空未读状态
			ub.updateColumnValue("isReaded", 1);
			ub.where().eq("sendType", 13);
			ub.update();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks every sendType 12 row read.
	 */
	public void markSendType12Read() {
		try {
			if (groupMessageDao == null) {
				groupMessageDao = databaseHelper
						.getClassDao(SendGroupsMsgBean.class);
			}
			UpdateBuilder<SendGroupsMsgBean, Integer> ub = groupMessageDao
					.updateBuilder();
			// 清空未读状态
			ub.updateColumnValue("isReaded", 1);
			ub.where().eq("sendType", 12);
			ub.update();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks every sendType 7 row read.
	 */
	public void markSendType7Read() {
		try {
			if (groupMessageDao == null) {
				groupMessageDao = databaseHelper
						.getClassDao(SendGroupsMsgBean.class);
			}
			UpdateBuilder<SendGroupsMsgBean, Integer> ub = groupMessageDao
					.updateBuilder();
			// 清空未读状态
			ub.updateColumnValue("isReaded", 1);
			ub.where().eq("sendType", 7);

			ub.update();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * sendType 5 rows, loaded newest first and then re-sorted with SendGroupsMsgDescComparator.
	 * Null on failure.
	 */
	public List<SendGroupsMsgBean> listSendType5Sorted() {
		List<SendGroupsMsgBean> list = null;
		try {
			if (groupMessageDao == null) {
				groupMessageDao = databaseHelper
						.getClassDao(SendGroupsMsgBean.class);
			}
			QueryBuilder<SendGroupsMsgBean, Integer> qb = groupMessageDao
					.queryBuilder();
			qb.where().eq("sendType", "5");
			qb.orderBy("dt", false);
			list = qb.query();
			if (list != null && list.size() > 0) {
				// The re-sort is skipped for an empty list, which is returned as it is.
				Collections
						.sort(list, new SendGroupsMsgDescComparator(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * status为0代表在主页标记所有作业消息已读，为1代表进入指定作业详情进行单条已读
	 * 
	 * @param msgId
	 * @param status
	 */
	public void markSendType5Read(String msgId, String status) {
		// Marks sendType 5 rows read: all of them for status "0", or only the one msgId for status
		// "1". A null status throws at equals, is caught, and nothing is updated.
		try {
			if (groupMessageDao == null) {
				groupMessageDao = databaseHelper
						.getClassDao(SendGroupsMsgBean.class);
			}
			UpdateBuilder<SendGroupsMsgBean, Integer> ub = groupMessageDao
					.updateBuilder();
			// 清空未读状态
			ub.updateColumnValue("isReaded", 1);
			// status is compared against the strings "0" and "1", not numbers.
			if (status.equals("0")) {
				ub.where().eq("sendType", 5);
			} else if (status.equals("1")) {
				ub.where().eq("sendType", 5).and().eq("msgId",
						msgId);
			}
			ub.update();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Marks read the sendType 5 rows that carry this tid value.
	 */
	public void markSendType5ReadByTid(long tid){
		try {
			if (groupMessageDao == null) {
				groupMessageDao = databaseHelper
						.getClassDao(SendGroupsMsgBean.class);
			}
			UpdateBuilder<SendGroupsMsgBean, Integer> ub = groupMessageDao
					.updateBuilder();
			// 清空未读状态
			ub.updateColumnValue("isReaded", 1);
				ub.where().eq("sendType", 5).and().eq("tid", tid);
				ub.update();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes every row of one sendType, compared as the given string. Exceptions are caught here,
	 * although the signature declares one.
	 */
	public void deleteGroupMessagesBySendType(String sendType)
			throws Exception {
		try {
			if (groupMessageDao == null) {
				groupMessageDao = databaseHelper
						.getClassDao(SendGroupsMsgBean.class);
			}

			DeleteBuilder<SendGroupsMsgBean, Integer> db = groupMessageDao
					.deleteBuilder();
			db.where().eq("sendType", sendType);
			db.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks read every row with this msgId, whatever its type.
	 */
	public void markMsgIdRead(String msgId) {
		try {
			if (groupMessageDao == null) {
				groupMessageDao = databaseHelper
						.getClassDao(SendGroupsMsgBean.class);
			}
			UpdateBuilder<SendGroupsMsgBean, Integer> ub = groupMessageDao
					.updateBuilder();
			// 清空未读状态
			ub.updateColumnValue("isReaded", 1);
			// 设置为已读
			ub.where().eq("msgId", msgId);
			ub.update();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Assembles the summary list. It holds one entry per group chat (sendType 3, groupType 21) and
	 * one per private sender (sendType 1), then one entry for the newest row of sendType 4 or 14.
	 * Placeholders are added when no rows of type 4 or 14 exist. Rows flagged isdeletefromlist are
	 * left out of the counted entries.
	 */
	public ArrayList<SendGroupsMsgBean> listMessageSummaries() {
		ArrayList<SendGroupsMsgBean> array = new ArrayList<SendGroupsMsgBean>();
		List<String> list = new ArrayList<String>();
		Cursor cursor = null;
		Cursor cursor2 = null;
		Cursor cursor3 = null;
		Cursor cursor4 = null;
		Cursor cursor5 = null;
		try {
			new SendGroupsMsgBean();
			// Subquery a yields one row per group id and subquery b counts the unread rows per
			// group. The left join keeps groups with no unread rows; their count comes back null,
			// which getInt reads as 0.
			cursor = databaseHelper
					.getReadableDatabase(AppGlobals.currentTitle)
					.rawQuery(
							"select * ,a.dt as dt, a.gropuId as gropuId,b.cc as totalunreadcount from "
									+ "(select * from sendgroupsmsgbean  where sendType = 3 and  groupType = 21 and isdeletefromlist = 0 group by gropuId  )a "
									+ "left join (select gropuId, count(*)cc from(select * from sendgroupsmsgbean where  sendType = 3 and  groupType = 21 and isdeletefromlist = 0 ) "
									+ "where isReaded=0 group by gropuId) b on a.gropuId = b.gropuId order by dt desc",
							null);

			// Each row becomes a bean with content, sender, dt, group id, name, thumbnail and
			// type, plus the joined unread total.
			while (cursor.moveToNext()) {

				SendGroupsMsgBean sendGroupsMsgBean = new SendGroupsMsgBean();
				sendGroupsMsgBean.setContent(cursor.getString(cursor
						.getColumnIndex("content")));
				sendGroupsMsgBean.setSenderName(cursor.getString(cursor
						.getColumnIndex("senderName")));
				sendGroupsMsgBean.setDt(cursor.getLong(cursor
						.getColumnIndex("dt")));
				sendGroupsMsgBean.setSendType(cursor.getInt(cursor
						.getColumnIndex("sendType")));
				sendGroupsMsgBean.setSenderId(cursor.getInt(cursor
						.getColumnIndex("senderId")));
				sendGroupsMsgBean.setUnreadcount(String.valueOf(cursor.getInt(cursor
						.getColumnIndex("totalunreadcount"))));

				sendGroupsMsgBean.setGroupName(cursor.getString(cursor
						.getColumnIndex("groupName")));
				sendGroupsMsgBean.setGropuId(cursor.getString(cursor
						.getColumnIndex("gropuId")));

				sendGroupsMsgBean.setGroupThumb(cursor.getString(cursor
						.getColumnIndex("groupThumb")));
				sendGroupsMsgBean.setGroupType(cursor.getInt(cursor
						.getColumnIndex("groupType")));
				array.add(sendGroupsMsgBean);
			}

			if (cursor != null) {
				cursor.close();
				cursor = null;
			}

			// The same pattern keyed by sender id for private messages. These entries get group id
			// "0", an empty thumbnail and group type 0 below.
			cursor2 = databaseHelper
					.getReadableDatabase(AppGlobals.currentTitle)
					.rawQuery(
							"select * ,a.dt as dt, a.senderId as senderId,b.cc as totalunreadcount from "
									+ "(select * from sendgroupsmsgbean  where sendType =1 and isdeletefromlist = 0 group by senderId  )a "
									+ "left join (select senderId, count(*)cc from(select * from sendgroupsmsgbean where  sendType = 1 and isdeletefromlist = 0 ) "
									+ "where isReaded=0 group by senderId) b on a.senderId = b.senderId order by dt desc",
							null);
			while (cursor2.moveToNext()) {

				SendGroupsMsgBean sendGroupsMsgBean = new SendGroupsMsgBean();
				sendGroupsMsgBean.setContent(cursor2.getString(cursor2
						.getColumnIndex("content")));
				sendGroupsMsgBean.setSenderName(cursor2.getString(cursor2
						.getColumnIndex("senderName")));
				sendGroupsMsgBean.setSenderId(cursor2.getInt(cursor2
						.getColumnIndex("senderId")));
				sendGroupsMsgBean.setSendType(cursor2.getInt(cursor2
						.getColumnIndex("sendType")));
				sendGroupsMsgBean.setSenderThumb(cursor2.getString(cursor2
						.getColumnIndex("senderThumb")));
				sendGroupsMsgBean.setDt(cursor2.getLong(cursor2
						.getColumnIndex("dt")));

				// Fixed group values mark the entry as a private conversation for whatever
				// consumes the list.
				sendGroupsMsgBean.setGropuId("0");
				sendGroupsMsgBean.setGroupThumb("");

				sendGroupsMsgBean.setGroupType(0);

				sendGroupsMsgBean.setUnreadcount(String.valueOf(cursor2.getInt(cursor2
						.getColumnIndex("totalunreadcount"))));

				array.add(sendGroupsMsgBean);
			}
			if (cursor2 != null) {
				cursor2.close();
				cursor2 = null;
			}

			// Reads the single newest row of sendType 4 or 14, with a scalar subquery counting all
			// unread rows of both types together.
			cursor4 = databaseHelper
					.getReadableDatabase(AppGlobals.currentTitle)
					.rawQuery(
							"select *,dt,(select count(*)cc from( select * from sendgroupsmsgbean where  sendType in(4,14) and isdeletefromlist = 0 order by dt desc )"
									+ "where isReaded=0) as totalunreadcount from sendgroupsmsgbean where  sendType in(4,14)  and isdeletefromlist = 0 order by dt desc limit 1",
							null);

			// Checks whether any sendType 4 row exists at all, ignoring isdeletefromlist.
			cursor3 = databaseHelper
					.getReadableDatabase(AppGlobals.currentTitle)
					.rawQuery(
							"select * from sendgroupsmsgbean where  sendType = 4 ",
							null);
			// With no sendType 4 rows, a placeholder with dt 8 and unread "0" goes to the front of
			// the list.
			if (cursor3.getCount() == 0) {
				SendGroupsMsgBean sendGroupsMsgBean = new SendGroupsMsgBean();
				sendGroupsMsgBean.setContent("暂时未收到新通知~");
				sendGroupsMsgBean.setTitle("收到的通知");
				sendGroupsMsgBean.setDt(8);
				sendGroupsMsgBean.setUnreadcount("0");
				sendGroupsMsgBean.setSendType(4);
				array.add(0, sendGroupsMsgBean);
			}
			if (cursor3 != null) {
				cursor3.close();
				cursor3 = null;
			}

			cursor5 = databaseHelper
					.getReadableDatabase(AppGlobals.currentTitle)
					.rawQuery(
							"select * from sendgroupsmsgbean where  sendType = 14  ",
							null);

			// With no sendType 14 rows, a placeholder with dt 7 is appended at the end instead.
			if (cursor5.getCount() == 0) {
				SendGroupsMsgBean sendGroupsMsgBean = new SendGroupsMsgBean();
				sendGroupsMsgBean.setTitle("共享资料");
				sendGroupsMsgBean.setContent("暂时没有新的共享资料~");
				sendGroupsMsgBean.setDt(7);
				sendGroupsMsgBean.setUnreadcount("0");
				sendGroupsMsgBean.setSendType(14);
				array.add(sendGroupsMsgBean);
			}

			// At most one row, because of limit 1. It is appended after any placeholders, with the
			// combined unread count of types 4 and 14.
			while (cursor4.moveToNext()) {
				list.add(String.valueOf(cursor4.getInt(cursor4
						.getColumnIndex("sendType"))));
				SendGroupsMsgBean sendGroupsMsgBean = new SendGroupsMsgBean();
				sendGroupsMsgBean.setContent(cursor4.getString(cursor4
						.getColumnIndex("content")));
				sendGroupsMsgBean.setSenderName(cursor4.getString(cursor4
						.getColumnIndex("senderName")));
				sendGroupsMsgBean.setSendType(cursor4.getInt(cursor4
						.getColumnIndex("sendType")));
				sendGroupsMsgBean.setDt(cursor4.getLong(cursor4
						.getColumnIndex("dt")));
				sendGroupsMsgBean.setUnreadcount(String.valueOf(cursor4.getInt(cursor4
						.getColumnIndex("totalunreadcount"))));
				array.add(sendGroupsMsgBean);
			}

			if (cursor4 != null) {
				cursor4.close();
				cursor4 = null;
			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			// finally closes any cursor still open after an exception. Cursors closed earlier were
			// set to null so they are skipped here.
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
			if (cursor2 != null) {
				cursor2.close();
				cursor2 = null;
			}
			if (cursor3 != null) {
				cursor3.close();
				cursor3 = null;
			}
			if (cursor4 != null) {
				cursor4.close();
				cursor4 = null;
			}
			if(cursor5!=null){
				cursor5.close();
			}
		}
		return array;
	}

	/**
	 * Builds the home list. It first adds placeholders for sendTypes 5, 4, 14 and 16 when the
	 * table has none of them, then one entry per existing type among those four, then one combined
	 * entry (sendType 40) for private and group-21 chats. There is no try block, so database
	 * errors reach the caller.
	 */
	public ArrayList<SendGroupsMsgBean> listHomeSummaries() {
		ArrayList<SendGroupsMsgBean> array = new ArrayList<SendGroupsMsgBean>();
		SendGroupsMsgBean msgBean = new SendGroupsMsgBean();
		List<String> list = new ArrayList<String>();
		Cursor cursor = null;
		Cursor cursor2 = null;
		Cursor cursor3 = null;
		Cursor cursor4 = null;
		Cursor cursor5 = null;
		// Groups rows of sendTypes 4, 5, 14 and 16 by type and left-joins per-type unread counts.
		// A type with no unread rows gets a null count, which is read as 0.
		cursor = databaseHelper
				.getReadableDatabase(AppGlobals.currentTitle)
				.rawQuery(
						"select * ,a.dt as dt, a.gropuId as gropuId,a.sendType as sendType,b.cc as totalunreadcount from "
								+ "(select * from sendgroupsmsgbean  where sendType in(4,5,14,16) and isdeletefromlist = 0 group by sendType  )a "
								+ "left join (select sendType, count(*)cc from(select * from sendgroupsmsgbean where  sendType in(4,5,14,16) and isdeletefromlist = 0 ) "
								+ "where isReaded=0 group by sendType) b on a.sendType = b.sendType order by dt desc",
						null);
		// Counts all sendType 5 rows, including hidden ones, to decide whether a placeholder is
		// needed.
		cursor3 = databaseHelper
				.getReadableDatabase(AppGlobals.currentTitle)
				.rawQuery("select * from sendgroupsmsgbean where  sendType = 5  ",
						null);
		if (cursor3.getCount() == 0) {
			SendGroupsMsgBean sendGroupsMsgBean = new SendGroupsMsgBean();
			sendGroupsMsgBean.setTitle("作业");
			// A role with level 4 and isFreeArea 0 gets a different placeholder text. A null role
			// falls through to the default text.
			if (BaseApplication.getCurrentRole() != null
					&& BaseApplication.getCurrentRole().getLevel() == 4
					&& BaseApplication.getCurrentRole().getIsFreeArea() == 0) {
				sendGroupsMsgBean.setContent("该内容，需开通“和校园”才能使用");
			} else {
				sendGroupsMsgBean.setContent("老师还没有布置新的作业~");
			}

			// Placeholder dt values 10, 9, 7 and 6 are small fixed numbers rather than real times,
			// and they descend in the order the placeholders are added.
			sendGroupsMsgBean.setDt(10);
			sendGroupsMsgBean.setUnreadcount("0");
			sendGroupsMsgBean.setSendType(5);
			array.add(sendGroupsMsgBean);
		}
		if (cursor3 != null) {
			cursor3.close();
			cursor3 = null;
		}

		cursor4 = databaseHelper
				.getReadableDatabase(AppGlobals.currentTitle)
				.rawQuery("select * from sendgroupsmsgbean where  sendType = 4 ",
						null);
		if (cursor4.getCount() == 0) {
			SendGroupsMsgBean sendGroupsMsgBean = new SendGroupsMsgBean();
			sendGroupsMsgBean.setTitle("通知");
			if (BaseApplication.getCurrentRole() != null
					&& BaseApplication.getCurrentRole().getLevel() == 4
					&& BaseApplication.getCurrentRole().getIsFreeArea() == 0) {
				sendGroupsMsgBean.setContent("该内容，需开通“和校园”才能使用");
			} else {
				sendGroupsMsgBean.setContent("暂时没有新的通知~");
			}
			sendGroupsMsgBean.setDt(9);
			sendGroupsMsgBean.setUnreadcount("0");
			sendGroupsMsgBean.setSendType(4);
			array.add(sendGroupsMsgBean);
		}
		if (cursor4 != null) {
			cursor4.close();
			cursor4 = null;
		}

		cursor5 = databaseHelper
				.getReadableDatabase(AppGlobals.currentTitle)
				.rawQuery(
						"select * from sendgroupsmsgbean where  sendType = 14  ",
						null);
		if (cursor5.getCount() == 0) {
			SendGroupsMsgBean sendGroupsMsgBean = new SendGroupsMsgBean();
			sendGroupsMsgBean.setTitle("共享资料");
			sendGroupsMsgBean.setContent("暂时没有新的共享资料~");
			sendGroupsMsgBean.setDt(7);
			sendGroupsMsgBean.setUnreadcount("0");
			sendGroupsMsgBean.setSendType(14);
			array.add(sendGroupsMsgBean);
		}
		if(cursor5 != null){
			cursor5.close();
			cursor5 = null;
		}

		// The same existence check for sendType 16, with a dt 6 placeholder.
		cursor2 = databaseHelper
				.getReadableDatabase(AppGlobals.currentTitle)
				.rawQuery("select * from sendgroupsmsgbean where  sendType = 16 "
						, null);
		if (cursor2.getCount() == 0) {
			SendGroupsMsgBean sendGroupsMsgBean = new SendGroupsMsgBean();
			sendGroupsMsgBean.setTitle("投票");
			sendGroupsMsgBean.setContent("暂时没有新的投票~");
			sendGroupsMsgBean.setDt(6);
			sendGroupsMsgBean.setUnreadcount("0");
			sendGroupsMsgBean.setSendType(16);
			array.add(sendGroupsMsgBean);
		}
		if(cursor2 != null){
			cursor2.close();
			cursor2 = null;
		}



		// Real rows are appended after the placeholders, one per sendType present among the four.
		while (cursor.moveToNext()) {
			list.add(String.valueOf(cursor.getInt(cursor
					.getColumnIndex("sendType"))));
			SendGroupsMsgBean sendGroupsMsgBean = new SendGroupsMsgBean();
			sendGroupsMsgBean.setContent(cursor.getString(cursor
					.getColumnIndex("content")));
			sendGroupsMsgBean.setSenderName(cursor.getString(cursor
					.getColumnIndex("senderName")));
			sendGroupsMsgBean.setDt(cursor.getLong(cursor
					.getColumnIndex("dt")));
			sendGroupsMsgBean.setSendType(cursor.getInt(cursor
					.getColumnIndex("sendType")));
			sendGroupsMsgBean.setUnreadcount(String.valueOf(cursor.getInt(cursor
					.getColumnIndex("totalunreadcount"))));

			sendGroupsMsgBean.setGroupName(cursor.getString(cursor
					.getColumnIndex("groupName")));
			sendGroupsMsgBean.setGropuId(cursor.getString(cursor
					.getColumnIndex("gropuId")));
			array.add(sendGroupsMsgBean);
		}
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}

		// Reads the newest row across private messages and group-21 messages, with a scalar
		// subquery counting all their unread rows.
		cursor = databaseHelper
				.getReadableDatabase(AppGlobals.currentTitle)
				.rawQuery(
						"select *,(select count(*)cc from( select * from sendgroupsmsgbean  where  isdeletefromlist = 0 "
								+ "and (sendType = 1 or (sendType = 3 and  groupType = 21)) order by dt desc  )where isReaded=0) as totalunreadcount  "
								+ "from sendgroupsmsgbean where  isdeletefromlist = 0 and (sendType = 1 or (sendType = 3 and  groupType = 21)) order by dt desc limit 1",
						null);
		// The existence check here ignores isdeletefromlist, so hidden rows still suppress the
		// placeholder.
		cursor2 = databaseHelper
				.getReadableDatabase(AppGlobals.currentTitle)
				.rawQuery("select * from sendgroupsmsgbean where  sendType = 1 or (sendType = 3 and  groupType = 21) "
						, null);
		if (cursor2.getCount() == 0) {
			SendGroupsMsgBean sendGroupsMsgBean = new SendGroupsMsgBean();
			sendGroupsMsgBean.setTitle("讨论组消息");
			sendGroupsMsgBean.setContent("暂时没有新的讨论组消息~");
			sendGroupsMsgBean.setDt(8);
			sendGroupsMsgBean.setUnreadcount("0");
			sendGroupsMsgBean.setSendType(40);
			// The sendType 40 placeholder goes at index 2, or at the end if fewer than two entries
			// exist. With four placeholders already in the list, it becomes the third entry.
			array.add(Math.min(2, array.size()), sendGroupsMsgBean);
		}
		if (cursor2 != null) {
			cursor2.close();
			cursor2 = null;
		}

		while (cursor.moveToNext()) {
			SendGroupsMsgBean sendGroupsMsgBean = new SendGroupsMsgBean();
			sendGroupsMsgBean.setContent(cursor.getString(cursor
					.getColumnIndex("content")));
			sendGroupsMsgBean.setSenderName(cursor.getString(cursor
					.getColumnIndex("senderName")));
			sendGroupsMsgBean.setGroupName(cursor.getString(cursor
					.getColumnIndex("groupName")));
			// Rows of sendType 1 or 3 are relabelled 40, so private and group chats both appear as
			// the same combined entry.
			if (cursor.getInt(cursor
					.getColumnIndex("sendType")) == 1 || cursor.getInt(cursor
					.getColumnIndex("sendType")) == 3) {
				sendGroupsMsgBean.setSendType(40);
			}else {
				sendGroupsMsgBean.setSendType(cursor.getInt(cursor
						.getColumnIndex("sendType")));
			}
			sendGroupsMsgBean.setDt(cursor.getLong(cursor
					.getColumnIndex("dt")));
			sendGroupsMsgBean.setUnreadcount(String.valueOf(cursor.getInt(cursor
					.getColumnIndex("totalunreadcount"))));
			sendGroupsMsgBean.setSenderId(cursor.getInt(cursor
					.getColumnIndex("senderId")));

			sendGroupsMsgBean.setGropuId(cursor.getString(cursor
					.getColumnIndex("gropuId")));
			sendGroupsMsgBean.setGroupThumb(cursor.getString(cursor
					.getColumnIndex("groupThumb")));
			sendGroupsMsgBean.setGroupType(cursor.getInt(cursor
					.getColumnIndex("groupType")));
			array.add(sendGroupsMsgBean);
		}
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		return array;
	}

	/**
	 * Returns one entry per class-group type, mapping groupType 20 to sendType 44 and groupType 24
	 * to 45, with unread counts. It adds placeholders when one of the two types is missing. When
	 * no such rows exist, the list comes from MessageMenuBuilder.buildGroupItems instead.
	 */
	public ArrayList<SendGroupsMsgBean> listClassGroupSummaries() {
		ArrayList<SendGroupsMsgBean> array = new ArrayList<SendGroupsMsgBean>();
		SendGroupsMsgBean msgBean = new SendGroupsMsgBean();
		List<String> list = new ArrayList<String>();
		Cursor cursor = null;
		// One row per group type, left-joined with its unread count; a missing count is read as 0.
		cursor = databaseHelper
				.getReadableDatabase(AppGlobals.currentTitle)
				.rawQuery(
						"select * ,a.dt as dt, a.groupType as groupType,b.cc as totalunreadcount from "
								+ "(select * from sendgroupsmsgbean  where sendType = 3 and  (groupType = 20 or groupType = 24)   group by groupType  )a "
								+ "left join (select groupType, count(*)cc from(select * from sendgroupsmsgbean where  sendType = 3 and  (groupType = 20 or groupType = 24) ) "
								+ "where isReaded=0 group by groupType) b on a.groupType = b.groupType order by dt desc",
						null);

		// On an empty result, list stays empty, so the placeholder checks below add nothing to the
		// builder's items.
		if (cursor.getCount() == 0) {
			array = MessageMenuBuilder
					.buildGroupItems(BaseApplication.getCurrentRole());
		} else {
			while (cursor.moveToNext()) {
				// list records which of 44 and 45 were found, for the placeholder checks after the
				// loop.
				if (cursor.getInt(cursor.getColumnIndex("groupType")) == 20) {
					list.add(String.valueOf(44));
				} else if (cursor.getInt(cursor.getColumnIndex("groupType")) == 24) {
					list.add(String.valueOf(45));
				}
				SendGroupsMsgBean sendGroupsMsgBean = new SendGroupsMsgBean();
				sendGroupsMsgBean.setContent(cursor.getString(cursor
						.getColumnIndex("content")));
				sendGroupsMsgBean.setSenderName(cursor.getString(cursor
						.getColumnIndex("senderName")));
				sendGroupsMsgBean.setDt(cursor.getLong(cursor
						.getColumnIndex("dt")));
				if (cursor.getInt(cursor.getColumnIndex("groupType")) == 20) {
					sendGroupsMsgBean.setSendType(44);
				} else if (cursor.getInt(cursor.getColumnIndex("groupType")) == 24) {
					sendGroupsMsgBean.setSendType(45);
				}

				sendGroupsMsgBean.setUnreadcount(String.valueOf(cursor
						.getInt(cursor.getColumnIndex("totalunreadcount"))));

				sendGroupsMsgBean.setGroupName(cursor.getString(cursor
						.getColumnIndex("groupName")));
				sendGroupsMsgBean.setTitle(cursor.getString(cursor
						.getColumnIndex("groupName")));
				sendGroupsMsgBean.setGropuId(cursor.getString(cursor
						.getColumnIndex("gropuId")));
				sendGroupsMsgBean.setGroupType(cursor.getInt(cursor
						.getColumnIndex("groupType")));
				sendGroupsMsgBean.setGroupThumb(cursor.getString(cursor
						.getColumnIndex("groupThumb")));
				sendGroupsMsgBean.setMessageType(cursor.getInt(cursor
						.getColumnIndex("messageType")));
				array.add(sendGroupsMsgBean);

			}
		}
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}

		// The 44 placeholder's content is the role's class name followed by a greeting, or an
		// empty string when the class name is null.
		if(list!=null&&list.size()>0){
			if (!list.contains(String.valueOf(44))) {
				SendGroupsMsgBean sendGroupsMsgBean = new SendGroupsMsgBean();
				sendGroupsMsgBean.setTitle("班群");
				sendGroupsMsgBean.setGroupName("班群");
				sendGroupsMsgBean.setContent(BaseApplication
						.getCurrentRole().getClassName() == null ? ""
						: (BaseApplication.getCurrentRole().getClassName()
						+ "欢迎您~"));
				sendGroupsMsgBean.setDt(10);
				sendGroupsMsgBean.setUnreadcount("0");
				sendGroupsMsgBean.setSendType(44);
				array.add(sendGroupsMsgBean);
			}
		}
		if(list!=null&&list.size()>0){
			if (!list.contains(String.valueOf(45))) {
				// The 45 placeholder depends on the role. userType 1 needs subRoleType 5 and a
				// positive classId; any other user type needs isCommittee 1.
				if(BaseApplication.getCurrentRole().getUserType() == 1){
					if(BaseApplication.getCurrentRole()
							.getSubRoleType()==5&&BaseApplication.getCurrentRole().getClassId()>0){
						SendGroupsMsgBean sendGroupsMsgBean = new SendGroupsMsgBean();
						sendGroupsMsgBean.setTitle("家委群");
						sendGroupsMsgBean.setGroupName("家委群");
						sendGroupsMsgBean.setContent(BaseApplication
								.getCurrentRole().getClassName() == null ? ""
								: (BaseApplication.getCurrentRole().getClassName()
								+ "家委群欢迎您~"));
						sendGroupsMsgBean.setDt(9);
						sendGroupsMsgBean.setUnreadcount("0");
						sendGroupsMsgBean.setSendType(45);
						array.add(sendGroupsMsgBean);
					}
				}else {
					if(BaseApplication.getCurrentRole().getIsCommittee()==1) {
						SendGroupsMsgBean sendGroupsMsgBean = new SendGroupsMsgBean();
						sendGroupsMsgBean.setTitle("家委群");
						sendGroupsMsgBean.setContent(BaseApplication
								.getCurrentRole().getClassName() == null ? ""
								: (BaseApplication.getCurrentRole().getClassName()
								+ "家委群欢迎您~"));
						sendGroupsMsgBean.setDt(9);
						sendGroupsMsgBean.setUnreadcount("0");
						sendGroupsMsgBean.setSendType(45);
						array.add(sendGroupsMsgBean);
					}
				}
			}
		}

		return array;
	}

	/**
	 * Returns one unread row per sendType above 3, through GROUP BY; which row of a type is
	 * returned is left to SQLite. There is no try block, so errors propagate.
	 */
	public ArrayList<SendGroupsMsgBean> listUnreadSendTypeAbove3() {
		ArrayList<SendGroupsMsgBean> array = new ArrayList<SendGroupsMsgBean>();
		SendGroupsMsgBean msgBean = new SendGroupsMsgBean();
		List<String> list = new ArrayList<String>();
		Cursor cursor = null;
		// A null selection-argument array is passed because the query has no placeholders.
		cursor = databaseHelper
				.getReadableDatabase(AppGlobals.currentTitle)
				.rawQuery(
						"select * from sendgroupsmsgbean where sendType > 3 and isReaded = 0 group by sendType order by dt desc",
						null);

		while (cursor.moveToNext()) {
			list.add(String.valueOf(cursor.getInt(cursor
					.getColumnIndex("sendType"))));
			SendGroupsMsgBean sendGroupsMsgBean = new SendGroupsMsgBean();
			sendGroupsMsgBean.setContent(cursor.getString(cursor
					.getColumnIndex("content")));
			sendGroupsMsgBean.setSenderName(cursor.getString(cursor
					.getColumnIndex("senderName")));
			sendGroupsMsgBean.setDt(cursor.getLong(cursor
					.getColumnIndex("dt")));
			sendGroupsMsgBean.setSendType(cursor.getInt(cursor
					.getColumnIndex("sendType")));
			sendGroupsMsgBean.setIsReaded(cursor.getInt(cursor
					.getColumnIndex("isReaded")));
			sendGroupsMsgBean.setGroupName(cursor.getString(cursor
					.getColumnIndex("groupName")));
			sendGroupsMsgBean.setGropuId(cursor.getString(cursor
					.getColumnIndex("gropuId")));
			array.add(sendGroupsMsgBean);

		}
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		return array;
	}

	/**
	 * 将消息从消息总列表中移除（标记isdeletefromlist）
	 * 
	 * @param sendGroupsMsgBean
	 */
	public void deleteFromList(SendGroupsMsgBean sendGroupsMsgBean){
		Cursor cursor = databaseHelper
				.getReadableDatabase(AppGlobals.currentTitle)
				.rawQuery(
						"select * from sendgroupsmsgbean where sendType > 3 and isReaded = 0 group by sendType order by dt desc",
						null);


		cursor.close();
		String sql = "";
		// Hides rows from the summary lists by setting isdeletefromlist to 1 rather than deleting
		// them. Types 4, 5, 14 and 16 hide their whole type; 40 hides all private rows and all
		// group-21 rows; 1 hides one sender's private rows; 3 hides one group's group-21 rows.
		int sendType = sendGroupsMsgBean.getSendType();
		if(sendType == 5||sendType == 4||sendType == 14||sendType == 16){
			sql = "UPDATE sendgroupsmsgbean  SET isdeletefromlist  =  1 WHERE sendType = '" + String.valueOf(sendType)+ "'";

		}else if(sendType == 40){
			sql = "UPDATE sendgroupsmsgbean  SET isdeletefromlist  =  1 WHERE sendType = 1 or (sendType = 3 and groupType = 21 )";

		}else if(sendType == 1){
			sql = "UPDATE sendgroupsmsgbean  SET isdeletefromlist  =  1 WHERE sendType = 1" + " and senderId='"
					+ sendGroupsMsgBean.getSenderId()+ "'";
		}else if(sendType == 3){
			// sqlEscapeString quotes the group id and doubles any single quote inside it before it
			// goes into the statement.
			sql = "UPDATE sendgroupsmsgbean  SET isdeletefromlist  =  1 WHERE sendType = 3" + " and groupType = 21 and gropuId = "
					+ DatabaseUtils.sqlEscapeString(String.valueOf(sendGroupsMsgBean.getGropuId()));
		}
		// The update runs on the writable database outside any try, so SQL errors reach the
		// caller.
		databaseHelper.getWritableDatabase(AppGlobals.currentTitle).execSQL(sql);
	}

	/**
	 * 消息内容页列表
	 * 
	 * @param sendType
	 *            相当于消息列表页的点击的sendType
	 * @param senderId
	 *            发送人Id
	 * @param gropuId
	 *            组Id
	 * @param groupType
	 *            组类型
	 * @param messageType
	 * @param senderType
	 * @param dt
	 * @param type
	 *            1：早于dt，2：晚于dt
	 * @param isMarkRead
	 *            为1时把查到的消息标记为已读
	 * @return
	 */
	public List<SendGroupsMsgBean> queryGroupMessages(int sendType,
													  int senderId, String gropuId, int groupType, int messageType,int senderType,long dt,int type,int isMarkRead) {

		// Builds a SELECT from the filters that are non-zero; a zero or "0" argument drops its
		// condition. Example: sendType 3, gropuId "12", groupType 21, others 0, dt 5000 and type 1
		// give WHERE sendType='3' and gropuId='12' and groupType='21' and dt < 5000 order by dt
		// desc limit 10.
		List<SendGroupsMsgBean> list = new ArrayList<SendGroupsMsgBean>();
		try {
			groupMessageDao = databaseHelper
					.getClassDao(SendGroupsMsgBean.class);
			String sql = "SELECT * FROM sendgroupsmsgbean  WHERE  sendType ='"
					+ String.valueOf(sendType) + "'";
			// Only the group id is escaped; the other values are numbers turned into text.
			if (!gropuId.equals("0")) {
				sql = sql + " and gropuId =" + DatabaseUtils.sqlEscapeString(gropuId);
			}

			if (senderId != 0) {
				sql = sql + " and senderId ='" + String.valueOf(senderId) + "'";
			}

			if (groupType != 0) {
				sql = sql + " and groupType ='" + String.valueOf(groupType)
						+ "'";
			}

			if (messageType != 0) {
				sql = sql + " and messageType ='"
						+ String.valueOf(messageType) + "'";
			}

			if (senderType != 0) {
				sql = sql + " and senderType ='"
						+ String.valueOf(senderType) + "'";
			}

			// A positive dt pages relative to it: type 1 takes the 10 rows just before dt, newest
			// first, and type 2 the 10 just after, oldest first. With dt 0 or less the 10 newest
			// are taken. A positive dt with any other type adds neither an order nor a limit.
			if(dt > 0){
				if (type == 1) {
					sql = sql + " and dt < " + String.valueOf(dt);
					sql = sql + " order by dt desc limit 10 ";
				} else if (type == 2) {
					sql = sql + " and dt > " + String.valueOf(dt);
					sql = sql + " order by dt limit 10 ";
				}
			}else {
				sql = sql + " order by dt desc limit 10 ";
			}

			// The raw query runs with no selection arguments, since every value is already in the
			// string.
			Cursor cursor = databaseHelper
					.getReadableDatabase(AppGlobals.currentTitle).rawQuery(sql,
							null);
			CursorFiller.fillList(context, list, groupMessageDao, cursor,
					new SendGroupsMsgBean());
			if (cursor != null) {
				cursor.close();
			}
			// The page is re-sorted with SendGroupsMsgOldestComparator whichever direction it was
			// fetched in.
			Collections.sort(list, new SendGroupsMsgOldestComparator(this));
		}catch(Exception e){
				e.printStackTrace();
		}
			// Marking read happens only for a non-empty page, and outside the try, so a database
			// error there reaches the caller. It reuses the filters except senderId.
			if(isMarkRead == 1){
				if(list!=null&&list.size()>0){
				if(isMarkRead == 1){
					String sql = "UPDATE sendgroupsmsgbean  SET isReaded  =  1  WHERE sendType = '" + String.valueOf(sendType)+ "'";
					if (!gropuId.equals("0")) {
						sql = sql + " and gropuId=" + DatabaseUtils.sqlEscapeString(gropuId);
					}

					if (groupType != 0) {
						sql = sql + " and groupType ='"+ String.valueOf(groupType) + "'";
					}

					if (senderType != 0) {
						sql = sql + " and senderType ='"+ String.valueOf(senderType) + "'";
					}

					if (messageType != 0) {
						sql = sql + " and messageType ='"
								+ String.valueOf(messageType) + "'";
					}

					// The dt bound comes from the first row of the sorted page: type 1 marks rows
					// older than it, type 2 rows newer than it.
					if(type == 1){
						sql = sql + " and dt < "+ list.get(0).getDt();
					}else if(type == 2){
						sql = sql + " and dt > "+ list.get(0).getDt();
					}
					databaseHelper.getWritableDatabase(AppGlobals.currentTitle).execSQL(sql);
				}
			}

		}
		return list;
	}

	/**
	 * 根据ID查找活动
	 *
	 * @param aid
	 * @return
	 */
	public HuoDongBean findActivityById(String aid) {
		// Matches the id column only, with no user or publish filter, and returns the first hit or
		// null.
		List<HuoDongBean> list = new ArrayList<HuoDongBean>();
		try {
			activityDao = databaseHelper.getClassDao(HuoDongBean.class);
			QueryBuilder<HuoDongBean, Integer> qb = activityDao.queryBuilder();
			qb.where().eq("id", aid);
			list = qb.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (list != null && list.size() > 0) {
			return list.get(0);
		} else {
			return null;
		}
	}

	public List<SendGroupsMsgBean> listUnreadPage(int sendType,
												  String groupId, int groupType, int messageType, int senderType, int isMarkRead) {

		// Returns the 10 oldest unread rows that match the non-zero filters. When isMarkRead is 1,
		// it then marks read every row matching the same filters, not only the 10 returned, and
		// that update runs outside the try.
		ArrayList<SendGroupsMsgBean> list = new ArrayList<SendGroupsMsgBean>();
		try {
			groupMessageDao = databaseHelper
					.getClassDao(SendGroupsMsgBean.class);
			String sql = "SELECT * FROM sendgroupsmsgbean  WHERE isReaded = 0 and  sendType ='"
					+ String.valueOf(sendType) + "'";
			if (!groupId.equals("0")) {
				sql = sql + " and gropuId =" + DatabaseUtils.sqlEscapeString(groupId);
			}

			if (groupType != 0) {
				sql = sql + " and groupType ='" + String.valueOf(groupType)
						+ "'";
			}

			if (messageType != 0) {
				sql = sql + " and messageType ='"
						+ String.valueOf(messageType) + "'";
			}

			if (senderType != 0) {
				sql = sql + " and senderType ='"
						+ String.valueOf(senderType) + "'";
			}

			// Ascending dt with limit 10 gives the oldest unread rows first.
			sql = sql + " order by dt limit 10 ";

			Cursor cursor = databaseHelper
					.getReadableDatabase(AppGlobals.currentTitle).rawQuery(sql,
							null);
			CursorFiller.fillList(context, list, groupMessageDao, cursor,
					new SendGroupsMsgBean());
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The update runs even when the page is empty.
		if(isMarkRead == 1){
			String sql = "UPDATE sendgroupsmsgbean  SET isReaded  =  1  WHERE sendType = '" + String.valueOf(sendType)+ "'";
			if (!groupId.equals("0")) {
				sql = sql + " and gropuId=" + DatabaseUtils.sqlEscapeString(groupId);
			}

			if (groupType != 0) {
				sql = sql + " and groupType ='"+ String.valueOf(groupType) + "'";
			}

			if (senderType != 0) {
				sql = sql + " and senderType ='"+ String.valueOf(senderType) + "'";
			}

			if (messageType != 0) {
				sql = sql + " and messageType ='"
						+ String.valueOf(messageType) + "'";
			}

			if (senderType != 0) {
				sql = sql + " and senderType ='"
						+ String.valueOf(senderType) + "'";
			}
			databaseHelper.getWritableDatabase(AppGlobals.currentTitle).execSQL(sql);
		}

		return list;
	}

	public SendGroupsMsgBean findLatestReadMessage(int sendType,
												   String groupId, int groupType, int messageType) {

		// Newest row already marked read that matches the filters, or null.
		List<SendGroupsMsgBean> list = new ArrayList<SendGroupsMsgBean>();
		try {
			groupMessageDao = databaseHelper
					.getClassDao(SendGroupsMsgBean.class);
			String sql = "SELECT * FROM sendgroupsmsgbean  WHERE isReaded = 1 and  sendType ='"
					+ String.valueOf(sendType) + "'";
			if (!groupId.equals("0")) {
				sql = sql + " and gropuId =" + DatabaseUtils.sqlEscapeString(groupId);
			}

			if (groupType != 0) {
				sql = sql + " and groupType ='" + String.valueOf(groupType)
						+ "'";
			}

			if (messageType != 0) {
				sql = sql + " and messageType ='"
						+ String.valueOf(messageType) + "'";
			}

			// Descending order with limit 1 keeps just the latest read row.
			sql = sql + " order by dt desc limit 1 ";

			Cursor cursor = databaseHelper
					.getReadableDatabase(AppGlobals.currentTitle).rawQuery(sql,
							null);
			CursorFiller.fillList(context, list, groupMessageDao, cursor,
					new SendGroupsMsgBean());
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (list != null && list.size() > 0) {
			return list.get(0);
		} else {
			return null;
		}
	}

	public List<SendGroupsMsgBean> listUnreadBySender(int sendType,
													  String groupId, int groupType, int senderType, int messageType) {

		// All unread rows matching the filters, oldest first, with no limit.
		ArrayList<SendGroupsMsgBean> list = new ArrayList<SendGroupsMsgBean>();
		try {
			groupMessageDao = databaseHelper
					.getClassDao(SendGroupsMsgBean.class);
			String sql = "SELECT * FROM sendgroupsmsgbean  WHERE isReaded = 0 and  sendType ='"
					+ String.valueOf(sendType) + "'";
			if (!groupId.equals("0")) {
				sql = sql + " and gropuId =" + DatabaseUtils.sqlEscapeString(groupId);
			}

			if (groupType != 0) {
				sql = sql + " and groupType ='" + String.valueOf(groupType)
						+ "'";
			}

			if (senderType != 0) {
				sql = sql + " and senderType ='" + String.valueOf(senderType)
						+ "'";
			}

			if (messageType != 0) {
				sql = sql + " and messageType ='" + String.valueOf(messageType)
						+ "'";
			}

			// Ascending dt returns the conversation in reading order.
			sql = sql + " order by dt ";

			Cursor cursor = databaseHelper
					.getReadableDatabase(AppGlobals.currentTitle).rawQuery(sql,
							null);
			CursorFiller.fillList(context, list, groupMessageDao, cursor,
					new SendGroupsMsgBean());
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	// 查看某人下的最新分页
	public List<SendGroupsMsgBean> listMessagesBySenderPage(int sendType,
															int senderId, String groupId, int groupType, int messageType) {

		// Takes the 10 newest rows for the filters, then re-sorts them with
		// SendGroupsMsgEarliestComparator.
		ArrayList<SendGroupsMsgBean> list = new ArrayList<SendGroupsMsgBean>();
		try {
			groupMessageDao = databaseHelper
					.getClassDao(SendGroupsMsgBean.class);
			String sql = "SELECT * FROM sendgroupsmsgbean  WHERE sendType ='"
					+ String.valueOf(sendType) + "'";
			if (!groupId.equals("0")) {
				sql = sql + " and gropuId =" + DatabaseUtils.sqlEscapeString(groupId);
			}

			if (groupType != 0) {
				sql = sql + " and groupType ='" + String.valueOf(groupType)
						+ "'";
			}

			if (messageType != 0) {
				sql = sql + " and messageType ='"
						+ String.valueOf(messageType) + "'";
			}

			if (senderId != 0) {
				sql = sql + " and senderId ='" + String.valueOf(senderId) + "'";
			}

			sql = sql + " order by dt desc limit 10";

			Cursor cursor = databaseHelper
					.getReadableDatabase(AppGlobals.currentTitle).rawQuery(sql,
							null);
			CursorFiller.fillList(context, list, groupMessageDao, cursor,
					new SendGroupsMsgBean());
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The sort runs after the catch, so a failure still returns the rows read so far, sorted.
		Collections.sort(list, new SendGroupsMsgEarliestComparator(this));
		return list;
	}

	public List<SendGroupsMsgBean> queryMessagesByTime(int sendType,
													   String groupId, int groupType, int messageType, int senderType,
													   long dt, int dtMode) {

		// dtMode 0 keeps rows before dt and 1 keeps rows after it; a dt of 0 or less applies no
		// time bound. Results are oldest first with no limit, and a failure returns null rather
		// than an empty list.
		try {
			groupMessageDao = databaseHelper
					.getClassDao(SendGroupsMsgBean.class);
			ArrayList<SendGroupsMsgBean> list = new ArrayList<SendGroupsMsgBean>();
			String sql = "SELECT * FROM sendgroupsmsgbean  WHERE sendType ='"
					+ String.valueOf(sendType) + "'";
			if (!groupId.equals("0")) {
				sql = sql + " and gropuId =" + DatabaseUtils.sqlEscapeString(groupId);
			}

			if (groupType != 0) {
				sql = sql + " and groupType ='" + String.valueOf(groupType)
						+ "'";
			}

			if (messageType != 0) {
				sql = sql + " and messageType ='"
						+ String.valueOf(messageType) + "'";
			}

			if (senderType != 0) {
				sql = sql + " and senderType ='"
						+ String.valueOf(senderType) + "'";
			}

			// The dt bound is written as a quoted value, such as dt <'5000'.
			if (dt > 0) {
				if (dtMode == 0) {
					sql = sql + " and dt <'" + String.valueOf(dt) + "'";
				} else if (dtMode == 1) {
					sql = sql + " and dt >'" + String.valueOf(dt) + "'";
				}
			}

			sql = sql + " order by dt ";

			Cursor cursor = databaseHelper
					.getReadableDatabase(AppGlobals.currentTitle).rawQuery(sql,
							null);
			CursorFiller.fillList(context, list, groupMessageDao, cursor,
					new SendGroupsMsgBean());
			if (cursor != null) {
				cursor.close();
			}
			// Returning inside the try means only the catch path reaches the null return below.
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public ArrayList<SendGroupsMsgBean> listSendType3Groups(int category) {
		// Groups sendType 3 rows of groupType 20 by group id, newest row first. Each group gets
		// its name and thumbnail and the unread count per group, and the list is then sorted with
		// SendGroupsMsgLatestComparator.
		ArrayList<SendGroupsMsgBean> array = new ArrayList<SendGroupsMsgBean>();
		Map<String, List<SendGroupsMsgBean>> mapList = new HashMap<String, List<SendGroupsMsgBean>>();
		try {
			groupMessageDao = databaseHelper
					.getClassDao(SendGroupsMsgBean.class);
			contactsInfoDao = databaseHelper
					.getClassDao(ContactsInformation.class);
			contactsGroupsDao = databaseHelper
					.getClassDao(ContactsGroups.class);

			QueryBuilder<SendGroupsMsgBean, Integer> qb = groupMessageDao
					.queryBuilder();
			Where<SendGroupsMsgBean, Integer> where = qb.where();

			where.and(where.eq("sendType", "3"),
					where.eq("groupType", "20"));
			// dt-descending order makes each bucket's element 0 its group's latest message.
			qb.orderBy("dt", false);
			List<SendGroupsMsgBean> list = qb.query();
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					Object object = list.get(i);
					if (object instanceof SendGroupsMsgBean) {
						SendGroupsMsgBean group = (SendGroupsMsgBean) object;
						if (mapList.containsKey(String.valueOf(group
								.getGropuId()))) {
							List<SendGroupsMsgBean> list2 = mapList.get(String.valueOf(group
									.getGropuId()));
							list2.add(group);
						} else {
							List<SendGroupsMsgBean> list3 = new ArrayList<SendGroupsMsgBean>();
							list3.add(group);
							mapList.put(
									String.valueOf(group.getGropuId()),
									list3);
						}
					}
				}
			}

			Set<Entry<String, List<SendGroupsMsgBean>>> set = mapList.entrySet();
			Iterator<Entry<String, List<SendGroupsMsgBean>>> itor = set.iterator();
			while (itor.hasNext()) {
				Entry<String, List<SendGroupsMsgBean>> entry = itor.next();
				SendGroupsMsgBean sendGroupsMsgBean = entry.getValue().get(0);

				QueryBuilder<ContactsGroups, Integer> qb2 = contactsGroupsDao
						.queryBuilder();
				Where<ContactsGroups, Integer> where2 = qb2.where();
				where2.eq("id", sendGroupsMsgBean.getGropuId());
				List<ContactsGroups> contactsGroups = qb2.query();
				if (contactsGroups.size() > 0) {
					ContactsGroups contactsGroup2 = contactsGroups.get(0);
					sendGroupsMsgBean.setGroupThumb(contactsGroup2.getThumb());
					sendGroupsMsgBean.setGroupName(contactsGroup2.getName());
				}

				// Example: a group whose rows are unread, unread, read gets unreadcount "2" on its
				// newest row.
				int len = mapList.get(String.valueOf(sendGroupsMsgBean
						.getGropuId())).size();
				int count = 0;
				for (int i = 0; i < len; i++) {
					if (mapList.get(
							String.valueOf(sendGroupsMsgBean
									.getGropuId())).get(i)
							.getIsReaded() == 0) {
						count++;
					}
				}
				sendGroupsMsgBean.setUnreadcount(String.valueOf(count));
				array.add(sendGroupsMsgBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sorted after the catch, so partial results are ordered too.
		Collections.sort(array, new SendGroupsMsgLatestComparator(this));
		return array;
	}

	/**
	 * Reads one conversation through raw SQL: for groupType 0 by the two participant ids,
	 * otherwise by group id with sendType 3 and isReaded 0. Rows are ordered by dt, and the method
	 * returns null on failure.
	 */
	public List<SendGroupsMsgBean> listGroupMessagesUnread(
			String receiverId, int boxType, int groupType) {
		ArrayList<SendGroupsMsgBean> msgList;
		try {
			if (groupMessageDao == null) {
				groupMessageDao = databaseHelper
						.getClassDao(SendGroupsMsgBean.class);
			}
			msgList = new ArrayList<SendGroupsMsgBean>();
			BaseApplication.getCurrentRole().getUserId();
			// groupType 0 chooses the private query; any other value treats receiverId as a group
			// id.
			if (groupType == 0) {
				// 私聊
				int userId2 = BaseApplication.getCurrentRole().getUserId();

				String[] args = { String.valueOf(receiverId),
						String.valueOf(userId2), String.valueOf(userId2),
						String.valueOf(receiverId) };

				Cursor cursor = databaseHelper
						.getReadableDatabase(AppGlobals.currentTitle)
						.rawQuery(
								"SELECT * FROM sendgroupsmsgbean "
										+ " WHERE (receiverId=? AND senderId=? ) OR (receiverId=? AND senderId=?) and "
										+ "groupType" + " = 0" + " and " + "sendType"
										+ "  = " + 1 + " and " + "isReaded" + " = 0"
										+ " order by dt", args);
				CursorFiller.fillList(context, msgList, groupMessageDao,
						cursor, new SendGroupsMsgBean());
				if (cursor != null)
					cursor.close();
			} else {
				String[] args;
				Cursor cursor;
				args = new String[] { String.valueOf(receiverId) };

				cursor = databaseHelper
						.getReadableDatabase(AppGlobals.currentTitle)
						.rawQuery(
								"SELECT * FROM sendgroupsmsgbean "
										+ " WHERE gropuId = ? and sendType = 3 and isReaded = 0 order by dt",
								args);
				CursorFiller.fillList(context, msgList, groupMessageDao,
						cursor, new SendGroupsMsgBean());
				if (cursor != null)
					cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			msgList = null;
		}
		return msgList;

	}

	/**
	 * Newest row in the whole group table, or null when the table is empty or the query fails.
	 */
	public SendGroupsMsgBean findLatestMessage() {
		SendGroupsMsgBean sendGroupsMsgBean = null;
		List<SendGroupsMsgBean> list = new ArrayList<SendGroupsMsgBean>();
		try {
			groupMessageDao = databaseHelper
					.getClassDao(SendGroupsMsgBean.class);
			String sql = "SELECT * FROM sendgroupsmsgbean ";

			// Descending dt with limit 1 selects just the latest row.
			sql = sql + " order by dt desc limit 1 ";

			Cursor cursor = databaseHelper
					.getReadableDatabase(AppGlobals.currentTitle).rawQuery(sql,
							null);
			CursorFiller.fillList(context, list, groupMessageDao, cursor,
					new SendGroupsMsgBean());
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (list != null && list.size() > 0) {
			sendGroupsMsgBean = list.get(0);
		}
		return sendGroupsMsgBean;
	}

	/**
	 * Raw-SQL form of markTypeRead. It has no try, so errors reach the caller.
	 */
	public void markSendTypeRead(int sendType) {
		String sql;
		sql = "UPDATE sendgroupsmsgbean  SET isReaded  =  1 WHERE sendType = '"
				+ String.valueOf(sendType) + "' ";
		databaseHelper.getWritableDatabase(AppGlobals.currentTitle).execSQL(sql);
	}

	/**
	 * Sets isreadaudio to 1 on the rows with this msgId; the id is escaped and quoted.
	 */
	public void markAudioRead(String msgId) {
		String sql;
		sql = "UPDATE sendgroupsmsgbean  SET isreadaudio  =  1 WHERE msgId = "
				+ DatabaseUtils.sqlEscapeString(String.valueOf(msgId)) + " ";
		databaseHelper.getWritableDatabase(AppGlobals.currentTitle).execSQL(sql);
	}

	/**
	 * Empties the group table through a delete builder with no where. Failures are printed and
	 * otherwise ignored.
	 */
	public void deleteAllGroupMessages() {
		try {
			if (groupMessageDao == null) {
				groupMessageDao = databaseHelper
						.getClassDao(SendGroupsMsgBean.class);
			}
			groupMessageDao.deleteBuilder().delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the newest chat row of sendType 22 with subSendType 213 (argument 1) or 214
	 * (argument 2), or null.
	 */
	public ChatMessage findActivityMessage(int sendType) {
		ChatMessage chatMessage = null;
		try {
			if (chatMessageDao == null) {
				chatMessageDao = databaseHelper
						.getClassDao(ChatMessage.class);
			}
			QueryBuilder<ChatMessage, Integer> qb = chatMessageDao
					.queryBuilder();
			Where<ChatMessage, Integer> where = qb.where();
			// The chosen pair is combined with and, and both values are passed as integers.
			if (sendType == 1) {
				where.and(where.eq("sendType", 22),
						where.eq("subSendType", 213));
			} else if (sendType == 2) {
				where.and(where.eq("sendType", 22),
						where.eq("subSendType", 214));
			}
			qb.orderBy("dt", false);
			List<ChatMessage> list = qb.query();
			if (list != null && list.size() > 0 && list.get(0) != null) {
				chatMessage = list.get(0);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return chatMessage;
	}

	/**
	 * 替换消息的msgId，并同步更新音频和图片的foreign_id
	 *
	 * @param oldMsgId
	 * @param newMsgId
	 * @param isSending
	 * @param dt
	 */
	public void updateMessageIds(String oldMsgId, String newMsgId,
								 int isSending, long dt) {
		// Re-keys a message: its row gets the new msgId, sending state and dt, then the audio and
		// image rows whose foreign id was the old msgId move to the new one, so media lookups by
		// msgId keep finding them. The three statements run separately, not in one transaction.
		String sql = "UPDATE sendgroupsmsgbean SET isSending = " + isSending
				+ ", msgId = " + DatabaseUtils.sqlEscapeString(String.valueOf(newMsgId)) + ", dt = " + dt
				+ " WHERE msgId = " + DatabaseUtils.sqlEscapeString(String.valueOf(oldMsgId)) + ";";
		databaseHelper.getWritableDatabase(AppGlobals.currentTitle)
				.execSQL(sql);

		// The media updates come after the message update and use the same escaped old and new
		// ids.
		sql = "UPDATE audio SET foreign_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(newMsgId))
				+ " WHERE foreign_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(oldMsgId)) + ";";
		databaseHelper.getWritableDatabase(AppGlobals.currentTitle)
				.execSQL(sql);
		sql = "UPDATE image SET foreign_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(newMsgId))
				+ " WHERE foreign_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(oldMsgId)) + ";";
		databaseHelper.getWritableDatabase(AppGlobals.currentTitle)
				.execSQL(sql);
	}

	/**
	 * Rewrites the url of every audio row attached to msgId; both values are escaped.
	 */
	public void updateAudioUrl(String msgId, String url) {
		String sql;
		sql = "UPDATE audio SET url = " + DatabaseUtils.sqlEscapeString(String.valueOf(url))
				+ " WHERE foreign_id = "
				+ DatabaseUtils.sqlEscapeString(String.valueOf(msgId)) + " ; ";
		databaseHelper.getWritableDatabase(AppGlobals.currentTitle).execSQL(sql);
	}

	/**
	 * Rewrites the original and thumb urls of every image row attached to msgId.
	 */
	public void updateImageUrls(String msgId, String picUrl,
								String thumbUrl) {
		String sql;
		sql = "UPDATE image SET original = " + DatabaseUtils.sqlEscapeString(String.valueOf(picUrl))
				+ ", thumb = " + DatabaseUtils.sqlEscapeString(String.valueOf(thumbUrl))
				+ " WHERE foreign_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(msgId)) + " ; ";
		databaseHelper.getWritableDatabase(AppGlobals.currentTitle).execSQL(sql);

	}


	/**
	 * Marks read the rows of one sendType whose tid equals the escaped value. There is no try
	 * block.
	 */
	public void markTidRead(int sendType, String tid) {
		databaseHelper
				.getWritableDatabase(AppGlobals.currentTitle)
				.execSQL(
						"UPDATE sendgroupsmsgbean SET isReaded = 1 WHERE sendType = '"
								+ sendType + "' and tid="
								+ DatabaseUtils.sqlEscapeString(String.valueOf(tid)) + ";");
	}

	/**
	 * Newest row for this sendType and tid, or null when none exists or the query fails.
	 */
	public SendGroupsMsgBean findByTypeAndTid(int sendType,
											  String tid) {

		List<SendGroupsMsgBean> list = new ArrayList<SendGroupsMsgBean>();
		try {
			groupMessageDao = databaseHelper
					.getClassDao(SendGroupsMsgBean.class);
			String sql = "SELECT * FROM sendgroupsmsgbean where sendType='"
					+ sendType
					+ "' and tid=" + DatabaseUtils.sqlEscapeString(String.valueOf(tid));
			sql = sql + " order by dt desc limit 1 ";

			Cursor cursor = databaseHelper
					.getReadableDatabase(AppGlobals.currentTitle).rawQuery(sql,
							null);
			CursorFiller.fillList(context, list, groupMessageDao, cursor,
					new SendGroupsMsgBean());
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (list != null && list.size() > 0) {
			return list.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Orders GroupNewChatListBean items newest first by parsing their dt strings. For dt "200"
	 * versus "300", Long.compare(300, 200) returns 1, so the 300 item sorts first. A non-numeric
	 * dt throws NumberFormatException out of Collections.sort.
	 */
	private class GroupChatDtComparator implements Comparator<Object> {
		/**
		 * Casts both arguments, so the comparator only fits lists that hold GroupNewChatListBean
		 * items.
		 */
		@Override
		public int compare(Object o1, Object o2) {
			return compareDt((GroupNewChatListBean) o1,
					(GroupNewChatListBean) o2);
		}

		public int compareDt(GroupNewChatListBean h1, GroupNewChatListBean h2) {
			// The arguments are reversed, h2 before h1, which is what makes the order descending.
			return Long.compare(Long.parseLong(h2.getDt()), Long.parseLong(h1.getDt()));
		}
	}
}
