/*
 * Runs in the background, listens for local broadcasts and does the matching work on an
 * IMThreadManager worker. An update broadcast rebuilds the home-screen summary list from
 * MessageDao queries, sorts it, and broadcasts it back to the UI. A new-message broadcast filters
 * incoming IM entities into ChatMessage objects and hands them to MessageDao for asynchronous
 * saving, with this service as the callback. onMessagesReceived then raises a delayed or immediate
 * notification. onGetResult stores public-account details requested while the list is built. The
 * role, package name and DAO are refreshed on every broadcast and read by all of these paths.
 */
package cn.teltaren.xxt.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.ChatMessage;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.IStudyMessBean;
import cn.teltaren.xxt.bean.PublicCountDetailBean;
import cn.teltaren.xxt.bean.PublicCountDetailsList;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.broadcast.ActionConstants;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.contacts.ContactsRequestApi;
import cn.teltaren.xxt.api.homework.HomeworkApi;
import cn.teltaren.xxt.api.stat.StatApi;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.BrowserActivity;
import cn.teltaren.xxt.ui.ChatMessageListener;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.AppGlobals;
import cn.teltaren.xxt.util.SendGroupsHolder.GroupLists;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.utils.AnalyticsHelper;
import cn.teltaren.xxt.utils.MessageMenuBuilder;
import cn.thinkjoy.im.db.model.IMMessageEntity;
import cn.thinkjoy.im.mqtt.manager.IMManager;
import cn.thinkjoy.im.utils.IMThreadManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IApiCallBack so that HTTP replies for public-account details come back to
 * onGetResult. Implements ChatMessageListener so that results of the batch save reach
 * onMessagesReceived.
 */
@Deprecated
public class LoadDataService extends Service implements IApiCallBack,
		ChatMessageListener {

	/**
	 * Cleared and refilled by every buildHomeList call, then sent as the "data" extra. Each map
	 * holds string values under name, type, image and context, and optionally time and unRead.
	 */
	private List<Map<String, String>> homeItems = new ArrayList<Map<String, String>>();
	/**
	 * Reassigned on every broadcast and at the start of buildHomeList. If getInstance throws, the
	 * previous value is kept, which is null before the first success.
	 */
	private cn.teltaren.xxt.db.MessageDao messageDb = null;
	/**
	 * Static, so it is shared by every instance of the service; it is refreshed in onCreate and on
	 * every received broadcast.
	 */
	static Role currentUser = null;
	/**
	 * Gate for the delayed notification path. This class only ever increments it, and while it is
	 * non-zero notifyNewMessages schedules no further DelayedNotifier.
	 */
	static int pendingNotify = 0;
	// 广播接收
	private ActionReceiver actionReceiver;
	// 公众号详情
	private ArrayList<PublicCountDetailsList> publicCountDetails = new ArrayList<PublicCountDetailsList>();
	/**
	 * Created in onCreate, so it posts to the thread that created the service. It carries only the
	 * delayed notifier, which onDestroy removes.
	 */
	private Handler handler;
	/**
	 * The most recently scheduled DelayedNotifier, kept so that onDestroy can cancel it.
	 */
	private Runnable pendingRunnable;
	private Context appContext;
	private BaseApplication application;
	private GroupLists threadHelper;
	/**
	 * Unread public-account messages from the last build; the size of this list becomes the unRead
	 * value of the public-account item.
	 */
	private List<SendGroupsMsgBean> groupMessages;
	/**
	 * First entry of groupMessages after sorting; it supplies the time and text of the
	 * public-account item and the group id for the details request.
	 */
	private SendGroupsMsgBean latestArticle;
	/**
	 * Selects which build-specific home items are produced and which action prefix appendAppPrefix
	 * adds. It is refreshed on every broadcast.
	 */
	String packageName = "";

	private IMManager imManager;

	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}

	private IBinder binder;
	private int retryCount = 1;

	/**
	 * Caches the role, package name, application and handler before any broadcast is handled.
	 * notifyNewMessages needs the handler, so it must exist before the receiver is registered in
	 * onStartCommand.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
		currentUser = BaseApplication.getCurrentRole();
		packageName = BaseApplication.getAppConfig().getConfig().getPkName();
		application = (BaseApplication) getApplication();
		handler = new Handler();
		imManager = IMManager.getInstance(this);
	}

	/**
	 * May run many times for one service instance. The filter is rebuilt on each call, but the
	 * receiver is registered only on the first call. START_STICKY asks the system to recreate the
	 * service after it is killed.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ActionConstants.xiaoyuanUpdateAction);
		filter.addAction(ActionConstants.contactsUpdateAction);
		filter.addAction(ActionConstants.xiaoyuanNewMsgAction);
		filter.addAction(ActionConstants.stopTongjiAction);
		// Guards against registering a second receiver when the service is started again, which
		// would make every broadcast start duplicate tasks.
		if (actionReceiver == null) {
			actionReceiver = new ActionReceiver();
			UIUtil.getBroadcastManager(this).registerReceiver(actionReceiver,
					filter);
		}
		return START_STICKY;
	}

	private void refresh() {

	}

	/**
	 * Only "private" entities are considered. "chat" ones are checked for duplicates, then for
	 * relevance to the current user and their groups; "system" ones are checked for duplicates
	 * only. Example: for user 5, a message to "5" with group "0" is kept. A message to "9" from 7
	 * with group "12" is kept only if one of the user's groups has id "12". A message the user
	 * sent to someone else is dropped, because neither branch below adds it.
	 */
	private void handleIncomingMessages(List<IMMessageEntity> incoming) {
		// An empty batch returns here without calling saveMessages.
		int count = incoming.size();
		if (count > 0) {
			ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();
			// Read once per batch; a null or empty group list drops every message that needs a
			// group match.
			List<ContactsGroups> groups = BaseApplication.getContactsGroups();
			IMMessageEntity entity = null;
			ChatMessage msg = null;
			boolean needsave = true;
			for (int i = 0; i < count; i++) {
				entity = incoming.get(i);
				if (entity.getBizType().equals("private")) {
					String json = entity.getPayload();
					String msgId = entity.getMuuid(); // 结果的MUUID
					long dt = entity.getCreateTime(); // 创建的时间

					msg = new ChatMessage();
					// A null payload skips the entity; only the throwaway ChatMessage created
					// above is affected.
					if (json == null) {
						continue;
					}
					msg = FastJsonUtil.parseObject(json, ChatMessage.class);

					// Time and id come from the IM entity and overwrite whatever the JSON payload
					// held, so the duplicate check and the stored id agree.
					msg.setDt(dt);
					msg.setMsgId(msgId);

					if (entity.getBizSys().equals("chat")) {
						needsave = true;
						// If the existence check throws, the exception is printed and the message
						// is treated as new.
						try {
							// 此处进行消息重复过滤
							if (MessageDao.getInstance().isMsgIdExist(
									entity.getMuuid())) {
								continue;
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						// 判断消息是否为自己发送的消息
						if (BaseApplication.getCurrentRole() == null
								|| BaseApplication.getCurrentRole() == null) {
							continue;
						}
						// A message that is neither to nor from the current user is dropped only
						// when its group id is null or "0"; group messages go on to the group
						// checks below. The receiver id must be a numeric string, since
						// Integer.parseInt is applied to it.
						if (currentUser.getUserId() != Integer.parseInt(msg
								.getReceiverId())
								&& currentUser.getUserId() != msg.getSenderId()
								&& (msg.getGroupId() == null || msg.getGroupId().equals("0"))) {
							continue;
						}
						// Addressed to this user: a direct message, with group null or "0", is
						// kept as is; a group message is kept only if its group id matches one of
						// the user's groups.
						if (currentUser.getUserId() == Integer.parseInt(msg
								.getReceiverId())) {
							// 判断老师是否属于某个班级群组
							if (msg.getGroupId() == null
									|| msg.getGroupId().equals("0")) {
								messages.add(msg);
								// 判断老师是否属于某个小组
							} else if (groups != null && groups.size() > 0) {
								// Reset for each message; the loop does not break, so any single
								// match makes it true.
								needsave = false;
								for (ContactsGroups group : groups) {
									if (msg.getGroupId().equals(group.getId())) {
										needsave = true;
									}
								}
								if (needsave) {
									messages.add(msg);
								}
							}
						} else if (currentUser.getUserId() != msg
								.getSenderId()) {
							// A message from someone else to someone else gets this far only with
							// a group id, and is kept when that id matches one of the user's
							// groups.
							if (groups != null && groups.size() > 0) {
								// 判断这条消息是发给某个小组的消息
								needsave = false;
								for (ContactsGroups group : groups) {
									if (msg.getGroupId().equals(group.getId())) {
										needsave = true;
									}
								}
								if (needsave) {
									messages.add(msg);
								}
							}

						}

					} else if (entity.getBizSys().equals("system")) {

						// System messages skip the user and group checks; only the duplicate check
						// applies before they are added.
						try {
							if (MessageDao.getInstance().isMsgIdExist(
									entity.getMuuid())) {
								continue;
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						messages.add(msg);
					}
				}
			}
			
			// Called even when every entity was filtered out, so the DAO may receive an empty
			// list.
			saveMessages(messages);
		}
	}
	
	/**
	 * Passes the batch to MessageDao with this service as the listener and the fixed "getmessage",
	 * "10011" and 0 arguments. If the call throws, the batch is not retried.
	 */
	private void saveMessages(ArrayList<ChatMessage> messages){
		try {
			MessageDao.getInstance()
					.sendMessagesAsyncWithCallback(messages, this, "getmessage",
							"10011", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the worker thread and needs currentUser to be non-null. The build-specific items are
	 * added, the list is sorted with MessageMenuBuilder, and the guangdong activity item is
	 * inserted at index 0 after the sort so that it stays first. The finished list is then
	 * broadcast.
	 */
	private void buildHomeList() {
		homeItems.clear();
		try {
			messageDb = cn.teltaren.xxt.db.MessageDao.getInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 作业
		Map<String, String> homeItem1 = new HashMap<String, String>();
		homeItem1.put("name", "作业");
		homeItem1.put("type", "2");

		// User ids 112 and -1 always get placeholder text, as in every item below. User type 1 and
		// the other types get different placeholder wording.
		SendGroupsMsgBean homework = messageDb.findLatestGroupMessage(7);
		if (homework == null || currentUser.getUserId() == 112
				|| currentUser.getUserId() == -1) {
			if (currentUser.getUserType() == 1) {
				homeItem1.put("context", "还没收到家长的反馈~");
			} else {
				homeItem1.put("context", "老师还没有布置新的作业~");
			}
		} else {
			homeItem1.put("time", "" + homework.getDt());
			homeItem1.put("context", homework.getContent());
			homeItem1.put("unRead", "" + homework.getUnreadcount());
		}
		homeItem1.put("image", "" + R.drawable.h_send_homework);
		homeItems.add(homeItem1);

		// 聊天
		SendGroupsMsgBean chatMsg = messageDb.findLatestUnreadChat();
		Map<String, String> homeItem3 = new HashMap<String, String>();
		homeItem3.put("name", "聊天");
		homeItem3.put("type", "9");
		homeItem3.put("image", "" + R.drawable.h_group_icon);
		if (chatMsg == null || currentUser.getUserId() == 112
				|| currentUser.getUserId() == -1) {
			homeItem3.put("context", "暂时没有新的聊天~");
		} else {
			if (TextUtils.isEmpty(chatMsg.getContent())) {
				homeItem3.put("context", chatMsg.getSenderName() + ": ");
			} else {
				homeItem3.put("context",
						chatMsg.getSenderName() + ": " + chatMsg.getContent());
			}
			homeItem3.put("unRead", "" + chatMsg.getUnreadcount());
			homeItem3.put("time", String.valueOf(chatMsg.getDt()));

			// 音频
			if (chatMsg.getAudios() != null && chatMsg.getAudios().size() > 0) {
				homeItem3.put("context", "[音频]");
			}
			// 图片
			if (chatMsg.getImages() != null && chatMsg.getImages().size() > 0) {
				homeItem3.put("context", "[图片]");
			}
		}
		homeItems.add(homeItem3);

		// The guangdong build adds a notice item built from group message type 4, named "通知" for
		// user type 1 and "老师说" otherwise; both carry type "15".
		if (packageName.equals("cn.teltaren.xxt.guangdong")) {
			// 通知
			if (currentUser.getUserType() == 1) {
				Map<String, String> homeItem8 = new HashMap<String, String>();
				homeItem8.put("name", "通知");
				SendGroupsMsgBean bean = messageDb.findLatestGroupMessage(4);
				if (bean == null || "".equals(bean.getContent())
						|| bean.getContent() == null) {
					homeItem8.put("context", "暂时没有新的通知~");
				} else {
					homeItem8.put(
							"context",
							bean.getSenderName() + ":"
									+ bean.getContent());
				}
				homeItem8.put("type", "15");
				homeItem8
						.put("image", "" + R.drawable.h_class_notic);
				// With no message the unread count is "0" rather than missing.
				homeItem8.put("unRead",
						bean == null ? "0" : "" + bean.getUnreadcount());
				homeItems.add(homeItem8);
			} else {
				Map<String, String> homeWord = new HashMap<String, String>();
				homeWord.put("type", "15");
				SendGroupsMsgBean bean = messageDb.findLatestGroupMessage(4);
				homeWord.put("name", "老师说");
				if (bean == null || "".equals(bean.getContent())
						|| bean.getContent() == null) {
					homeWord.put("context", "您还没有收到新的老师说~");
				} else {
					homeWord.put(
							"context",
							bean.getSenderName() + ":"
									+ bean.getContent());
				}
				homeWord.put("image", "" + R.drawable.h_class_notic);
				homeWord.put("unRead",
						bean == null ? "0" : "" + bean.getUnreadcount());
				homeItems.add(homeWord);
			}
		} else {
			// 未读的公众号消息
			try {
				latestArticle = null;
				// Every unread article counts toward the public-account badge; only the first one
				// after sorting supplies the text and time.
				groupMessages = messageDb.listUnreadByGroupType(22);
				// latestArticle is cleared first, so when this list is empty no article from an
				// earlier build fills the public-account item below.
				if (groupMessages.size() > 0) {
					Collections.sort(groupMessages, new SendGroupsComparator(
							this));
					latestArticle = groupMessages.get(0);
				}

				Map<String, String> calssNotice = new HashMap<String, String>();
				// 短信
				SendGroupsMsgBean smsMsg = null;
				// User type 1 reads group message type 4 under the name "短信"; other users read
				// type 6 under "老师说". Both items carry type "5".
				if (currentUser.getUserType() == 1) {
					smsMsg = messageDb.findLatestGroupMessage(4);
					calssNotice.put("name", "短信");
				} else {
					smsMsg = messageDb.findLatestGroupMessage(6);
					calssNotice.put("name", "老师说");
				}

				calssNotice.put("type", "5");
				calssNotice.put("context",
						smsMsg == null || "".equals(smsMsg.getContent())
								|| smsMsg.getContent() == null ? "您还没有收到新短信~"
								: smsMsg.getSenderName() + ":"
										+ smsMsg.getContent());

				// Placeholder users and missing messages get no time or unRead keys, but the
				// context set above still shows the message text when one exists.
				if (smsMsg == null || currentUser.getUserId() == 112
						|| currentUser.getUserId() == -1) {

				} else {
					calssNotice.put("time", String.valueOf(smsMsg.getDt()));
					calssNotice.put("unRead", "" + smsMsg.getUnreadcount());
				}
				calssNotice.put("image", "" + R.drawable.h_msg_icon);
				homeItems.add(calssNotice);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 公众号
		Map<String, String> homeItem2 = new HashMap<String, String>();

		homeItem2.put("type", "6");
		homeItem2.put("image",
				"" + R.drawable.h_public_accont_icon);
		// For a real article, a details request for its group is also sent with this service as
		// the callback, so the reply arrives at onGetResult.
		if (latestArticle == null || currentUser.getUserId() == 112
				|| currentUser.getUserId() == -1) {
			homeItem2.put("context", "暂时没有新文章~");
		} else {
			homeItem2.put("time", String.valueOf(latestArticle.getDt()));

			homeItem2.put("context", latestArticle.getContent());
			homeItem2.put("unRead", String.valueOf(groupMessages.size()));
			/**
			 * 去获取公众号的详情
			 */
			ContactsRequestApi.getInstance().loadPublicAccounts(this,
					latestArticle.getGropuId(), 2, 100, 0L, this);

		}
		// The guangdong build names the public-account item "每周精选" and adds a topics item from the
		// user's study messages.
		if (packageName.equals("cn.teltaren.xxt.guangdong")) {
			homeItem2.put("name", "每周精选");
			List<IStudyMessBean> mesBeans = null;
			try {
				mesBeans = MessageDao.getInstance().listStudyMessages(
						(long) currentUser.getUserId());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			homeItems.add(homeItem2);
			Map<String, String> itemMes = new HashMap<String, String>();
			itemMes.put("name", "热门话题");
			itemMes.put("type", "7");
			itemMes.put("image",
					"" + R.drawable.istudy_mess_icon);
			if (currentUser.getUserId() == 112 || currentUser.getUserId() == -1
					|| mesBeans == null || mesBeans.size() <= 0) {
				itemMes.put("context", "暂时没有话题精选~");
			} else {
				IStudyMessBean iStudyBean = mesBeans.get(0);
				itemMes.put("context", iStudyBean.getATitle());
				itemMes.put("time", "" + iStudyBean.getDateCreate());

				// Counts entries with isRead 0 and caps the result at 10; for example, 14 unread
				// messages show "10".
				int unread = 0;
				for (IStudyMessBean bean : mesBeans) {
					if (bean.getIsRead() == 0) {
						unread++;
					}
				}
				if (unread > 10) {
					unread = 10;
				}
				// Clears the list only after its first entry and unread count have been read.
				mesBeans.clear();
				itemMes.put("unRead", "" + unread);
			}
			homeItems.add(itemMes);
		} else if (packageName.equals("teltaren.xxt.gz")) {
			homeItem2.put("name", "资讯");
			homeItem2.put("image",
					"" + R.drawable.h_public_zixun_icon);
			homeItems.add(homeItem2);

			// 校园公告
			Map<String, String> notice = new HashMap<String, String>();
			notice.put("name", "校园公告");
			notice.put("type", "7");
			notice.put("image",
					"" + R.drawable.f_school_notice);

			SendGroupsMsgBean motice = messageDb.findLatestGroupMessage(9);
			if (motice == null || currentUser.getUserId() == 112
					|| currentUser.getUserId() == -1) {
				notice.put("context", "暂时没有新公告~");
			} else {
				notice.put("time", "" + motice.getDt());
				notice.put("context", motice.getContent());
				notice.put("unRead", "" + motice.getUnreadcount());
			}
			homeItems.add(notice);
			// 校园公告 end

			// 和校园新闻
			Map<String, String> xiaoyuan = new HashMap<String, String>();
			xiaoyuan.put("name", "和校园新闻");
			xiaoyuan.put("type", "10");
			SendGroupsMsgBean news = messageDb.findLatestGroupMessage(10);
			if (news == null || currentUser.getUserId() == 112
					|| currentUser.getUserId() == -1) {
				xiaoyuan.put("context", "暂时没有新新闻~");
			} else {
				xiaoyuan.put("time", "" + news.getDt());
				xiaoyuan.put("context", news.getContent());
				xiaoyuan.put("unRead", "" + news.getUnreadcount());
			}
			xiaoyuan.put("image",
					"" + R.drawable.xiaoyuan_news_bg);

			// This only sets the position before the sort below; the final order comes from
			// MessageMenuBuilder.
			if (currentUser.getUserId() == 112
					|| currentUser.getUserId() == -1) {
				homeItems.add(0, xiaoyuan);
			} else {
				homeItems.add(xiaoyuan);
			}
			// 和校园新闻 end

			// 考勤记录
			Map<String, String> attendance = new HashMap<String, String>();
			attendance.put("name", "平安E校");
			attendance.put("type", "11");
			SendGroupsMsgBean attendanceBean = messageDb.findLatestGroupMessage(11);
			if (attendanceBean == null || currentUser.getUserId() == 112
					|| currentUser.getUserId() == -1) {
				attendance.put("context", "暂时没有新考勤记录~");
			} else {
				attendance.put("time", "" + attendanceBean.getDt());
				attendance.put("context", attendanceBean.getContent());
				attendance.put("unRead", "" + attendanceBean.getUnreadcount());
			}
			attendance.put("image",
					"" + R.drawable.h_public_pingan_icon);
			homeItems.add(attendance);
			// 考勤记录 end

		} else {
			// 公众号
			homeItem2.put("name", "公众号");
			homeItems.add(homeItem2);
		}

		// Every item added so far is reordered here; anything that must keep a fixed position has
		// to be added after this line.
		Collections.sort(homeItems, new MessageMenuBuilder());

		// 活动，排序后总在首位
		if (packageName.equals("cn.teltaren.xxt.guangdong")) {
			Map<String, String> homeItem5 = new HashMap<String, String>();
			homeItem5.put("name", "活动");
			homeItem5.put("type", "8");
			homeItem5.put("image", "" + R.drawable.act_icon);
			SendGroupsMsgBean actmsg = messageDb.findLatestGroupMessage(8);

			// Fallback text used when there is no activity message or the user is a placeholder
			// user. It must not be null, because equals is called on it.
			String lastActMsg = messageDb.findPublishedActivityTitle(currentUser.getUserId());
			if (actmsg == null || currentUser.getUserId() == 112
					|| currentUser.getUserId() == -1) {
				if (!lastActMsg.equals("")) {
					homeItem5.put("context", lastActMsg);
				} else {
					homeItem5.put("context", "暂时没有新的活动~");
				}
			} else {
				homeItem5.put("context", actmsg.getContent());
				homeItem5.put("unRead", "" + actmsg.getUnreadcount());
			}
			homeItems.add(0, homeItem5);
		}

		// 发送更新消息
		Intent i = new Intent();
		i.setAction(ActionConstants.xiaoyuanUpdateUiAction);
		// The cast works because the list is an ArrayList of HashMaps of strings, all of which are
		// Serializable.
		i.putExtra("data", (Serializable) homeItems);
		UIUtil.getBroadcastManager(getApplicationContext())
				.sendBroadcast(i);
	}

	/**
	 * Cancels any pending notifier and unregisters the receiver, so that no broadcast starts work
	 * on a destroyed service.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(pendingTask);
		handler.removeCallbacks(pendingRunnable);
		if (actionReceiver != null) {
			UIUtil.getBroadcastManager(this).unregisterReceiver(
					actionReceiver);
		}
	}

	/**
	 * Acts only when errorCode is 0 and the JSON "cmd" is not -1; only cmd 10028 is handled. Its
	 * items are appended to publicCountDetails, and the whole accumulated list is passed to
	 * replacePublicCountDetails. A missing "cmd" raises a JSONException, which is caught and
	 * printed.
	 */
	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {

		try {
			if (errorCode != 1) {
				if (json != null) {
					if (json.getInt("cmd") != -1) {
						if (errorCode == 0) {
							switch (json.getInt("cmd")) {
							case 10028:
								PublicCountDetailBean bean = FastJsonUtil
										.parseObject(json.toString(),
												PublicCountDetailBean.class);
								// 判断公众号是否有数据
								if (bean != null
										&& bean.getItems() != null) {
									for (PublicCountDetailsList puBean : bean
											.getItems()) {
										publicCountDetails.add(puBean);
									}
									try {
										ContactsDao.getInstance(appContext)
												.replacePublicCountDetails(
														publicCountDetails);
									} catch (Exception e) {
										e.printStackTrace();
									}
									// 修改公众号详情
								}
								break;
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * With vibration enabled, one DelayedNotifier is scheduled 10000 ms later and only while
	 * pendingNotify is 0. Otherwise a red-dot broadcast is sent, and a notification is shown only
	 * when the foreground task belongs to none of the listed packages.
	 */
	final void notifyNewMessages(final ArrayList<ChatMessage> messages) {
		if (AppGlobals.isVibrateEnabled) {
			if (pendingNotify == 0) {
				pendingNotify++;
				pendingRunnable = new DelayedNotifier(this, messages);
				handler.postDelayed(pendingRunnable, 10000);
			}
		} else {

			// 发送一条显示小红点的广播
			Intent i = new Intent();
			i.putExtra("HasDateChange", true);
			i.setAction(ActionConstants.msgTipAction);
			UIUtil.getBroadcastManager(
					appContext.getApplicationContext()).sendBroadcast(i);

			// Takes the single topmost running task; its top activity decides whether a
			// notification is needed.
			ActivityManager am = (ActivityManager) appContext
					.getSystemService(ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> runningTasks = am
					.getRunningTasks(1);
			ActivityManager.RunningTaskInfo cinfo = runningTasks.get(0);

			// This local variable shadows the packageName field and holds the foreground package,
			// not this build's package.
			String packageName = cinfo.topActivity.getPackageName();
			if (packageName != null
					&& !(packageName.equals("cn.teltaren.xxt")
							|| packageName.equals("cn.teltaren.xxt.guangdong")
							|| packageName.equals("cn.teltaren.xxt.zhejiang")
							|| packageName.equals("cn.teltaren.xxt.android.teacher")
							|| packageName.equals("teltaren.xxt.gz")
							|| packageName.equals("cn.qtong.xxt.shandong")
							|| packageName.equals("cn.teltaren.xxt.hebei")
							|| packageName.equals("com.kuaike.app"))) {
				showNotification(messages);
			}

		}
	}

	/**
	 * Chooses a target by send type and group type. (1,0) opens a person chat and (3,20 or 21) a
	 * group chat; (1,22) opens the public-account list; 5 starts homework right away and also
	 * notifies; 4 opens the notice or history screen. 20 opens the browser with no notification,
	 * and 7 does nothing. With no target intent, no notification is posted.
	 */
	void showNotification(final ArrayList<ChatMessage> messages) {
		ChatMessage chatMessage = messages.get(0);
		Intent showMsgIntent = null;
		String string1 = null;

		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		ChatMessage cMessage = null;
		if (chatMessage.getSendType() == 1 && chatMessage.getGroupType() == 0) {
			ContactsInformation person = null;
			try {
				// If the contact is not found, showMsgIntent stays null and no notification is
				// shown for this private message.
				person = ContactsDao.getInstance(getApplicationContext())
						.getContactById(
								String.valueOf(chatMessage.getSenderId()));
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (person != null) {
				showMsgIntent = new Intent();
				showMsgIntent.setAction(appendAppPrefix(packageName,
						ActivityNames.chatActivity).toString());
				Bundle bundle = new Bundle();
				bundle.putSerializable("personContacts", person);
				showMsgIntent.putExtras(bundle);
				showMsgIntent.putExtra("id", 0);
			}
			string1 = chatMessage.getSenderName();
		} else if (chatMessage.getSendType() == 3
				&& (chatMessage.getGroupType() == 21 || chatMessage
						.getGroupType() == 20)) {
			ContactsGroups myGroup = null;
			try {
				myGroup = ContactsDao.getInstance(getApplicationContext())
						.getGroupById(chatMessage.getGroupId());

			} catch (Exception e) {
				e.printStackTrace();
			}

			if (myGroup != null) {
				showMsgIntent = new Intent();
				showMsgIntent.setAction(appendAppPrefix(packageName,
						ActivityNames.chatActivity).toString());
				Bundle bundle = new Bundle();
				bundle.putSerializable("groups", myGroup);
				showMsgIntent.putExtras(bundle);
				showMsgIntent.putExtra("id", 0);
			}

			string1 = chatMessage.getGroupName();
		} else if (chatMessage.getSendType() == 1
				&& chatMessage.getGroupType() == 22) {
			List<ChatMessage> messageReList = null;
			try {
				messageReList = MessageDao.getInstance()
						.convertNoticesToChatMessages(chatMessage.getGroupId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			showMsgIntent = new Intent();
			showMsgIntent.setAction(appendAppPrefix(packageName,
					ActivityNames.publicAccountMessListActivity).toString());
			Bundle bundle = new Bundle();
			bundle.putString("title", chatMessage.getTitle());
			// The group id must be a numeric string here, or parseInt throws.
			bundle.putInt("id", Integer.parseInt(chatMessage.getGroupId()));
			// The converted notices are handed over through a global field, which the opened list
			// screen can read.
			cn.teltaren.xxt.util.AppGlobals.chatMessages = messageReList;
			showMsgIntent.putExtras(bundle);
			showMsgIntent.putExtra("id", 0);
			string1 = chatMessage.getTitle();
		} else if (chatMessage.getSendType() == 5) {

			try {
				cMessage = MessageDao.getInstance()
						.findChatMessageByMsgId(chatMessage.getMsgId());
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 直接进入作业界面
			showMsgIntent = new Intent();
			// Uses the stored message's tid as the homework id, or 0 when the lookup failed or
			// found nothing.
			long id = cMessage == null ? 0 : cMessage.getTid();
			// User types other than 1, 2 and 3 keep the empty Intent created above, which is
			// started as it is.
			if (currentUser.getUserType() == 1) {
				showMsgIntent = new Intent(ActivityNames.homeWorkCheckActivity);
			} else if (currentUser.getUserType() == 2
					|| currentUser.getUserType() == 3) {
				showMsgIntent = new Intent(ActivityNames.homeWorkDetailsActivity);
			}
			showMsgIntent.putExtra("homeworkId", id);
			showMsgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(showMsgIntent);
		} else if (chatMessage.getSendType() == 7) {
		} else if (chatMessage.getSendType() == 4) {
			if (currentUser.getUserType() == 1) {
				showMsgIntent = new Intent(appendAppPrefix(packageName,
						ActivityNames.teacherMsgNotifyListActivity).toString());
			} else {
				showMsgIntent = new Intent(appendAppPrefix(packageName,
						ActivityNames.laoshiShuoHistoryActivity).toString());
				showMsgIntent.putExtra("name", chatMessage.getSenderName());
				showMsgIntent.putExtra("receiverId",
						String.valueOf(chatMessage.getSenderId()));
				showMsgIntent.putExtra("usertype",
						String.valueOf(chatMessage.getSenderType()));
				showMsgIntent.putExtra("issend", 2);
			}
		} else if (chatMessage.getSendType() == 20) {
			openBrowser(chatMessage.getContent());
		}
		if (showMsgIntent != null) {
			showMsgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code,
			// and the notify id 0 makes each notification replace the previous one.
			PendingIntent pendingIntent = PendingIntent.getActivity(
					getApplicationContext(), 0, showMsgIntent,
					PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			Notification n = new Notification(
					R.drawable.gd_ic_launcher, string1,
					System.currentTimeMillis());
			n.setLatestEventInfo(getApplicationContext(), string1,
					chatMessage.getContent(), pendingIntent);

			// Sound and vibration are added only when the "message" preference is on. The pattern
			// waits 100 ms, vibrates 250 ms, pauses 100 ms and vibrates 500 ms.
			if (isNotifyEnabled()) {
				n.defaults = Notification.DEFAULT_SOUND;
				n.vibrate = new long[] { 100, 250, 100, 500 };
			}

			notificationManager.notify(0, n);
			// For send types 5 and 7, the guangdong build also reports an open event to the stat
			// API, and every build records the analytics event.
			if (chatMessage.getSendType() == 5 || chatMessage.getSendType() == 7) {
				if ("cn.teltaren.xxt.guangdong".equals(BaseApplication.getConfig()
						.getPkName())) {
					sendPushMessage("user_push_open", "2",
							1, String.valueOf(chatMessage.getSendType()),
							String.valueOf(chatMessage.getSubSendType()));
				}
				AnalyticsHelper.recordEvent(this,
						"user_push_open");
			}
		}
	}

	/**
	 * Points to the most recently started worker task; each broadcast replaces it.
	 */
	private MessageRunnable pendingTask = null;

	/**
	 * Opens BrowserActivity with the given url and type 1. The new-task flag is needed because the
	 * activity is started from a service.
	 */
	protected void openBrowser(String url) {
		Intent anotherIntent = new Intent(this, BrowserActivity.class);
		anotherIntent.putExtra("url", url);
		anotherIntent.putExtra("type", 1);
		/** 不管凡是在一个新的Task中启动一个Activity都会加FLAG_ACTIVITY_NEW_TASK,如果没有启动Activity,则不需要加. **/
		anotherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(anotherIntent);
	}

	/**
	 * Carries one broadcast's action, plus the message list for new-message actions, to the worker
	 * thread. There it runs the matching handler; refresh currently has an empty body.
	 */
	private class MessageRunnable implements Runnable {
		private String taskAction;
		private List<IMMessageEntity> taskMessages;

		public MessageRunnable(String action, List<IMMessageEntity> messages) {
			this.taskAction = action;
			this.taskMessages = messages;
		}

		@Override
		public void run() {
			if (taskAction.equals(ActionConstants.xiaoyuanUpdateAction)) {
				buildHomeList();
			} else if (taskAction.equals(ActionConstants.xiaoyuanNewMsgAction)) {
				handleIncomingMessages(taskMessages);
			} else if (taskAction.equals(ActionConstants.contactsUpdateAction)) {
				refresh();
			}
		}
	}

	/**
	 * Refreshes the role, package name and DAO before each dispatch, so that queued work uses the
	 * current user. Each list or message broadcast starts a new task on IMThreadManager.
	 */
	private class ActionReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			currentUser = BaseApplication.getCurrentRole();
			packageName = BaseApplication.getAppConfig().getConfig().getPkName();
			try {
				messageDb = cn.teltaren.xxt.db.MessageDao.getInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
			String action = intent.getAction();
			if (action.equals(ActionConstants.xiaoyuanUpdateAction)) {
				pendingTask = new MessageRunnable(
						ActionConstants.xiaoyuanUpdateAction, null);
				IMThreadManager.getInstance().start(pendingTask);
			} else if (action.equals(ActionConstants.xiaoyuanNewMsgAction)) {
				// Reads the "newdata" extra. It must be non-null, because handleIncomingMessages
				// calls size on it.
				@SuppressWarnings("unchecked")
				List<IMMessageEntity> newdata = (List<IMMessageEntity>) intent
				.getSerializableExtra("newdata");
				pendingTask = new MessageRunnable(
						ActionConstants.xiaoyuanNewMsgAction, newdata);
				IMThreadManager.getInstance().start(pendingTask);
			} else if (action.equals(ActionConstants.contactsUpdateAction)) {
				pendingTask = new MessageRunnable(
						ActionConstants.contactsUpdateAction, null);
				IMThreadManager.getInstance().start(pendingTask);
			} else if (action.equals(ActionConstants.stopTongjiAction)) {
				chatPaused = true;
			} else if (action.equals(ActionConstants.startTongjiAction)) {
				chatPaused = false;
			}
		}
	}

	private boolean chatPaused = false;

	/**
	 * 统计刚启动推送
	 * 
	 * @param eventKey
	 */
	protected void sendPushMessage(String eventKey, String msg, int times,
			String tValue, String v10Value) {
		// Without a logged-in role, reports with the flag true and a PushResultCallback; otherwise
		// with false and a PushErrorCallback. Both use event id 103 and the value "1".
		if (currentUser == null) {
			StatApi.getInstance().reportEvent(appContext, true, 103,
					msg, "1", eventKey, times, tValue, v10Value, new PushResultCallback(this));
		} else {
			StatApi.getInstance().reportEvent(appContext, false, 103,
					msg, "1", eventKey, times, tValue, v10Value, new PushErrorCallback(this));
		}
	}

	/**
	 * Called with saved messages; a null or empty list is ignored, and anything else goes to
	 * notifyNewMessages.
	 */
	@Override
	public void onMessagesReceived(String method, String methodId,
			ArrayList<ChatMessage> messages, int type) {
		if (messages != null) {
			if (messages.size() > 0) {

				notifyNewMessages(messages);
			}
		}
	}

	/**
	 * Reads the "message" flag from the private "message.xml" preferences; it is false when never
	 * set.
	 */
	public boolean isNotifyEnabled() {
		return getSharedPreferences("message.xml", MODE_PRIVATE).getBoolean(
				"message", false);
	}

	/**
	 * Adds a short prefix chosen by package name to the action. For example,
	 * "cn.teltaren.xxt.zhejiang" with action X gives "zjX". Unlisted packages get the action
	 * unchanged.
	 */
	static StringBuilder appendAppPrefix(String packageName,
			String actionName) {
		StringBuilder action = new StringBuilder();
		if ("cn.teltaren.xxt.guangdong".equals(packageName)) {
			action.append("gd" + actionName);
		} else if ("cn.teltaren.xxt".equals(packageName)) {
			action.append("fj" + actionName);
		} else if ("cn.teltaren.xxt.zhejiang".equals(packageName)) {
			action.append("zj" + actionName);
		} else if ("teltaren.xxt.gz".equals(packageName)) {
			action.append("gz" + actionName);
		} else if ("cn.teltaren.xxt.android.teacher".equals(packageName)) {
			action.append("zjm" + actionName);
		} else {
			action.append(actionName);
		}
		return action;
	}

	/** 打开作业详情 */
	@SuppressWarnings("unused")
	private void openHomeworkDetail(long homeworkId) {
		Intent showMsgIntent = null;
		// An id of 0 or less opens the homework list for the user's type. A positive id shows a
		// progress dialog and requests the details, with the result going to
		// HomeworkDetailCallback2.
		if (homeworkId <= 0) {
			if (currentUser.getUserType() == 1) {
				showMsgIntent = new Intent(ActivityNames.homeWorkTeacherActivity);
			} else if (currentUser.getUserType() == 2
					|| currentUser.getUserType() == 3) {
				showMsgIntent = new Intent(ActivityNames.homeWorkParentActivity);
			}
			startActivity(showMsgIntent);
		} else {
			DialogUtil.showProgressDialog(this, "获取作业详情中...");
			HomeworkApi.getInstance().loadHomeworkDetail(
					this,
					homeworkId,
					new HomeworkDetailCallback2(this));
		}

	}
}
