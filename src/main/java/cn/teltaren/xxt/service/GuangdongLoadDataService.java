/*
 * Receives IM message batches from EventBus, filters them against the current role, the configured
 * package name and the locally known contact groups, and hands the messages that survive to
 * MessageDao for storage, with this service as the callback. onCreate must run first: it registers
 * with EventBus, creates the Handler and the queue holder, and opens a per-user preferences file.
 * onEventAsync refreshes the static currentRole and runs processIMMessages, which always ends in
 * dispatchMessages. onMessagesReceived, the ChatMessageListener entry point, forwards non-empty
 * lists to handleReceivedMessages. That method either defers the batch, or posts queue events,
 * schedules subtype tasks and may show a system notification. currentRole, delayedCount and the
 * two chat counters are shared by these paths.
 */
package cn.teltaren.xxt.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.api.callback.ApiCallBack3;
import cn.teltaren.xxt.contacts.ContactsRequestApi;
import cn.teltaren.xxt.api.homework.HomeworkApi;
import cn.teltaren.xxt.api.stat.StatApi;
import cn.teltaren.xxt.bean.ChatMessage;
import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.DisableGroups;
import cn.teltaren.xxt.bean.ExtBean;
import cn.teltaren.xxt.bean.PublicCountDetailBean;
import cn.teltaren.xxt.bean.PublicCountDetailsList;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.broadcast.ActionConstants;
import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.BrowserActivity;
import cn.teltaren.xxt.ui.ChatMessageListener;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.AppGlobals;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.util.SendGroupsHolder;
import cn.thinkjoy.im.db.model.IMMessageEntity;
import cn.thinkjoy.im.mqtt.manager.IMManager;

import com.chinaMobile.MobileAgent;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收推送消息的广东版处理业务的服务类
 */
public class GuangdongLoadDataService extends Service implements IApiCallBack,
		ApiCallBack3, ChatMessageListener 
{

	private IBinder binder;
	private BaseApplication application;

	private MessageDao dbHelper = null;
	/**
	 * Filled lazily from BaseApplication the first time a batch is processed. Group-scoped chat
	 * messages are kept only if their groupId equals the id of one of these groups.
	 */
	private List<ContactsGroups> contactsGroups;
	/**
	 * Filled lazily from BaseApplication, and reloaded from ContactsDao whenever onResult reports
	 * updated contacts.
	 */
	private List<DisableGroups> disableGroups;
	/**
	 * Items from each cmd 10028 response are appended here, and the whole accumulated list is then
	 * passed to replacePublicCountDetails.
	 */
	private ArrayList<PublicCountDetailsList> publicCountDetails = new ArrayList<PublicCountDetailsList>();

	/**
	 * Built in onCreate from the three queue lists below. postMessageEvent posts it as an EventBus
	 * event.
	 */
	private SendGroupsHolder.GroupLists messagePusher;

	/**
	 * Read from the app config in onCreate. Many branches compare it with fixed package strings,
	 * and buildActionName uses it to choose the intent action prefix.
	 */
	String packageName = "";
	/**
	 * A per-user preferences file. Its isupdatecontacts flag is set to true when a system message
	 * with sendType 22 and subtype 212 or 214 arrives under either of the two zhejiang-related
	 * packages.
	 */
	private SharedPreferences contactsPrefs;
	private int initialCount = 1;

	/**
	 * Set to this service in onCreate. It is the object registered with EventBus, and it serves as
	 * the context for DAO, IM and stat calls.
	 */
	private static Context appContext;

	private SendGroupsMsgBean sendGroupsMsg;
	private List<SendGroupsMsgBean> sendGroupsMsgs;
	private boolean isStopped = false;
	/**
	 * Public queues shared with EventBus subscribers through messagePusher.
	 */
	public ArrayList<SendGroupsMsgBean> sendQueue = new ArrayList<SendGroupsMsgBean>();
	public ArrayList<SendGroupsMsgBean> retryQueue = new ArrayList<SendGroupsMsgBean>();
	public ArrayList<SendGroupsMsgBean> failedQueue = new ArrayList<SendGroupsMsgBean>();

	private IMManager imManager;
	private ActionRunnable runnableTask = null;

	@Override
	public IBinder onBind(Intent intent) {

		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;

		// Registration uses appContext, so appContext must be assigned first. onDestroy
		// unregisters the same object. Once registered, onEventAsync receives message lists on a
		// background thread.
		EventBus.getDefault().register(appContext);

		packageName = BaseApplication.getAppConfig().getConfig().getPkName();
		application = (BaseApplication) getApplication();
		// The Handler is bound to the thread that runs onCreate. All delayed tasks in this class
		// are posted through it.
		handler = new Handler();

		messagePusher = new SendGroupsHolder.GroupLists(sendQueue, failedQueue, retryQueue);

		// The file name joins the current user id and user type. For example, userId 42 and
		// userType 2 give "42_2_isupdatecontacts.xml". A current role must already exist when the
		// service is created.
		contactsPrefs = getSharedPreferences(BaseApplication.getCurrentRole()
				.getUserId()
				+ "_"
				+ BaseApplication.getCurrentRole().getUserType()
				+ "_isupdatecontacts.xml", MODE_PRIVATE);

		imManager = IMManager.getInstance(GuangdongLoadDataService.this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed. The incoming
		// intent itself is not used.
		return Service.START_STICKY;
	}

	/**
	 * Static, so it is shared by every method and by the nested runnables. onEventAsync refreshes
	 * it before each batch. The chat branch also fills it if it is still null.
	 */
	static Role currentRole = null;

	/**
	 * Filters a batch of IM entities down to ChatMessages and passes the result to
	 * dispatchMessages. Only entries with bizType "private" and a non-null payload are considered.
	 * Each entry then goes through a role check, a duplicate check by muuid, identity rules for
	 * the sender, and routing rules that depend on whether bizSys is "chat" or "system".
	 */
	private void processIMMessages(final List<IMMessageEntity> datas) {
		int len = datas.size();
		if (len <= 0)
			return;

		// The last entry's createTime is saved as the sync point before any filtering. It is saved
		// even when no message in the batch survives.
		final long lastMessageCreateTime = datas.get(len - 1).getCreateTime();
		// 记录最后一个服务器全局消息创建时间
		imManager.setLastMessageTimeByCreateTime(appContext,
				lastMessageCreateTime);

		// 过滤出私信消息
		ArrayList<ChatMessage> chatMsgs = new ArrayList<ChatMessage>();
		IMMessageEntity imMsg = null;
		String json = null, msgId = null;
		long createTime = 0L;
		ChatMessage chatMsg = null;

		if (contactsGroups == null) {
			contactsGroups = BaseApplication.getContactsGroups();
		}
		if (disableGroups == null) {
			disableGroups = BaseApplication.getDisableGroups();
		}
		for (int i = 0; i < len; i++) {
			imMsg = datas.get(i);

			// Entries that lack a bizType or a bizSys are skipped without further checks.
			if (imMsg.getBizType() == null || imMsg.getBizSys() == null)
				continue;

			if (imMsg.getBizType().equals("private")) {
				json = imMsg.getPayload();
				msgId = imMsg.getMuuid();
				createTime = imMsg.getCreateTime();
				// The placeholder object is replaced by the parsed payload. An entry with a null
				// payload goes no further.
				chatMsg = new ChatMessage();
				if (json != null) {
					chatMsg = FastJsonUtil.parseObject(json, ChatMessage.class);
					chatMsg.setDt(createTime);
					chatMsg.setMsgId(msgId);

					// For the two zhejiang-related packages, a level-1 role keeps a message only
					// when sendType is 6 or senderType is 22. The check runs before the
					// chat/system split, so it applies to both kinds of message.
					if ((packageName
							.equals("cn.teltaren.xxt.android.teacher") || packageName
								.equals("cn.teltaren.xxt.zhejiang"))
							&& currentRole.getLevel() == 1
							&& chatMsg.getSendType() != 6 && chatMsg
									.getSenderType() != 22) {
						// 浙江版一级用户只接收sendType为6或senderType为22的消息
						continue;
					}

					if (imMsg.getBizSys().equals("chat")) {
						// A muuid that is already stored marks a duplicate and is skipped. If the
						// lookup throws, the error is only logged and the message carries on.
						try {
							MessageDao mHelper = MessageDao.getInstance();
							if (mHelper.isMsgIdExist(imMsg.getMuuid()))
								continue;
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (currentRole == null) {
							currentRole = BaseApplication.getCurrentRole();
						}

						// The ext field is JSON. Here it is needed only when sendType is 3,
						// messageType is 21 and senderType is not 1; then the identity comes from
						// the id and type in the ext object.
						ExtBean extBean = null;
						if (chatMsg.getExt() != null) {
							Gson gson = new Gson();
							extBean = gson.fromJson(chatMsg.getExt(),
									ExtBean.class);
						}
						// For a role with userType 1, a sendType 3 message with messageType 19, 20
						// or 21 is kept only if its sender is the current user, matched on both id
						// and type. Other user types keep these messages. Example: the role is id
						// 7, type 1; a messageType 20 message sent by 7/1 is kept, and one sent by
						// 8/1 is skipped. For messageType 21 with a missing ext, the message is
						// kept.
						if (chatMsg.getSendType() == 3) {
							if (chatMsg.getMessageType() == 21) {
								if (chatMsg.getSenderType() == 1) {
									if (currentRole.getUserType() == 1) {
										if (currentRole.getUserId() == chatMsg
												.getSenderId()
												&& currentRole.getUserType() == chatMsg
														.getSenderType()) {
											// do nothing.
										} else {
											continue;
										}
									}
								} else {
									if (extBean != null) {
										if (currentRole.getUserType() == 1) {
											if (String.valueOf(currentRole
													.getUserId()).equals(extBean
													.getId())
													&& String
															.valueOf(currentRole
																	.getUserType()).equals(extBean
													.getType())) {
												// do nothing.
											} else {
												continue;
											}
										}
									}

								}
							} else if (chatMsg.getMessageType() == 20) {
								if (currentRole.getUserType() == 1) {
									if (currentRole.getUserId() == chatMsg
											.getSenderId()
											&& currentRole.getUserType() == chatMsg
													.getSenderType()) {
										// do nothing.
									} else {
										continue;
									}
								}
							} else if (chatMsg.getMessageType() == 19) {
								if (currentRole.getUserType() == 1) {
									if (currentRole.getUserId() == chatMsg
											.getSenderId()
											&& currentRole.getUserType() == chatMsg
													.getSenderType()) {
										// do nothing.
									} else {
										continue;
									}
								}
							}
						} else if (chatMsg.getSendType() == 22) {
							// Subtypes 215 and 217 follow the same sender rule for userType 1
							// before the broadcast below.
							if (chatMsg.getSubSendType() == 215) {
								if (currentRole.getUserType() == 1) {
									if (currentRole.getUserId() == chatMsg
											.getSenderId()
											&& currentRole.getUserType() == chatMsg
													.getSenderType()) {
										// do nothing.
									} else {
										continue;
									}
								}
							} else if (chatMsg.getSubSendType() == 217) {
								if (currentRole.getUserType() == 1) {
									if (currentRole.getUserId() == chatMsg
											.getSenderId()
											&& currentRole.getUserType() == chatMsg
													.getSenderType()) {
										// do nothing.
									} else {
										continue;
									}
								}
							}

							// Surviving 215 and 217 messages trigger a broadcast that carries the
							// subtype. The message then continues to the routing checks below.
							if (chatMsg.getSubSendType() == 215
									|| chatMsg.getSubSendType() == 217) {
								Intent intent = new Intent();
								intent.putExtra("subsendtype",
										chatMsg.getSubSendType());
								intent.setAction(ActionConstants.jxUpdateInfoAction);
								UIUtil.getBroadcastManager(
										GuangdongLoadDataService.this)
										.sendBroadcast(intent);
							}
						}

						// 接收的消息中接收方是自己或是发送方是该用户，为对发服务；或接收的消息是群组消息，为群组服务
						if (((String.valueOf(currentRole.getUserId())
								.equals(String
										.valueOf(chatMsg.getReceiverId() == null ? "0"
												: chatMsg.getReceiverId())))
								|| (String.valueOf(currentRole.getUserId())
										.equals(chatMsg.getSenderId()))
								|| (chatMsg.getGroupId() != null && !chatMsg
										.getGroupId().equals("0")))) {

							// 自己发送的sendType为1的消息，或sendType为3且messageType为1、2、3的消息，则不显示
							if (String.valueOf(currentRole.getUserId()).equals(
									String.valueOf(chatMsg.getSenderId()))
									&& (chatMsg.getSendType() == 1 || (chatMsg
											.getSendType() == 3 && (chatMsg
											.getMessageType() == 1
											|| chatMsg.getMessageType() == 2 || chatMsg
												.getMessageType() == 3)))) {

							} else {

								// For messages addressed to the user, sendType 1 is always kept. A
								// message with a non-empty groupId other than "0" is kept only if
								// that group is in contactsGroups. Any other message is kept.
								// Example: groupId "15" with group ids {"12","15"} is kept. The
								// same groupId with an empty group list is dropped.
								if (String
										.valueOf(currentRole.getUserId())
										.equals(String
												.valueOf(chatMsg
														.getReceiverId() == null ? "0"
														: chatMsg
																.getReceiverId()))) {

									if (chatMsg.getSendType() == 1) {
										chatMsgs.add(chatMsg);
									} else if (!"0".equals(chatMsg.getGroupId())
											&& !TextUtils.isEmpty(chatMsg
													.getGroupId())) {
										if (contactsGroups != null
												&& contactsGroups.size() > 0) {
											boolean isreDiable = false;
											for (ContactsGroups groups : contactsGroups) {
												if (chatMsg.getGroupId()
														.equals(groups.getId())) {
													isreDiable = true;
												}
											}
											if (isreDiable) {
												chatMsgs.add(chatMsg);
											}
										}
									} else {
										chatMsgs.add(chatMsg);
									}

								} else if (!String.valueOf(currentRole
										.getUserId()).equals(
										String.valueOf(chatMsg.getSenderId()))) {
									if (chatMsg.getGroupType() == 24) {
										if (chatMsg
												.getGroupId()
												.equals(currentRole
														.getCommitteeId())) {
											chatMsgs.add(chatMsg);
										}
									} else {
										if (contactsGroups != null
												&& contactsGroups.size() > 0) {
											boolean isreDiable = false;
											for (ContactsGroups groups : contactsGroups) {
												if (chatMsg.getGroupId()
														.equals(groups.getId())) {
													isreDiable = true;
												}
											}
											if (isreDiable) {
												chatMsgs.add(chatMsg);
											}
										}
									}
								}
							}
						}
					} else if (imMsg.getBizSys().equals("system")) {

						// System messages get the same duplicate-by-muuid check as chat messages.
						try {
							MessageDao mHelper = MessageDao.getInstance();
							if (mHelper.isMsgIdExist(imMsg.getMuuid()))
								continue;
						} catch (Exception e) {
							e.printStackTrace();
						}

						// For level-4 roles, system messages with sendType 4, 5, 8 or 9 are
						// skipped.
						if (currentRole != null
								&& currentRole.getLevel() == 4
								&& (chatMsg.getSendType() == 4
										|| chatMsg.getSendType() == 5
										|| chatMsg.getSendType() == 8 || chatMsg
										.getSendType() == 9)) {
							// 级别为4的用户不处理这几类系统消息
							continue;
						}

						ExtBean extBean = null;
						if (chatMsg.getExt() != null) {
							Gson gson = new Gson();
							extBean = gson.fromJson(chatMsg.getExt(),
									ExtBean.class);
						}
						if (chatMsg.getSendType() == 3) {
							// isSend set to true means the message is dropped. The rules match the
							// chat branch: a userType 1 role keeps sendType 3 messages of type 19,
							// 20 or 21 only when the role itself sent them.
							boolean isSend = false;
							if (chatMsg.getMessageType() == 21) {
								if (chatMsg.getSenderType() == 1) {
									if (currentRole.getUserType() == 1) {
										if (currentRole.getUserId() == chatMsg
												.getSenderId()
												&& currentRole.getUserType() == chatMsg
														.getSenderType()) {
										} else {
											isSend = true;
										}
									}
								} else {
									if (extBean != null) {
										if (currentRole.getUserType() == 1) {
											if (String.valueOf(currentRole
													.getUserId()).equals(extBean
													.getId())
													&& String
															.valueOf(currentRole
																	.getUserType()).equals(extBean
													.getType())) {
											} else {
												isSend = true;
											}
										}
									}
								}
							} else if (chatMsg.getMessageType() == 20) {
								if (currentRole.getUserType() == 1) {
									if (currentRole.getUserId() == chatMsg
											.getSenderId()
											&& currentRole.getUserType() == chatMsg
													.getSenderType()) {
									} else {
										isSend = true;
									}
								}
							} else if (chatMsg.getMessageType() == 19) {
								if (currentRole.getUserType() == 1) {
									if (currentRole.getUserId() == chatMsg
											.getSenderId()
											&& currentRole.getUserType() == chatMsg
													.getSenderType()) {
									} else {
										isSend = true;
									}
								}
							}

							if (isSend)
								continue;
						}

						// A messageType 13, sendType 3 message is fanned out, one copy per class
						// group. The payload is parsed again for each group so that every copy is
						// a separate object with its own group id, name and type, while all copies
						// share the same msgId. Three class groups give three messages. If the
						// lookup fails or finds no groups, the message is dropped.
						if (chatMsg.getMessageType() == 13
								&& chatMsg.getSendType() == 3) {
							List<ContactsGroups> groups = null;
							// 按每个班级群组各添加一条消息
							try {
								groups = ContactsDao.getInstance(appContext)
										.getClassGroupsWithContacts();
							} catch (SQLException e) {
								e.printStackTrace();
							}
							if (groups != null && groups.size() > 0) {
								for (ContactsGroups groupss : groups) {
									ChatMessage groupMsg = FastJsonUtil.parseObject(json, ChatMessage.class);
									groupMsg.setDt(createTime);
									groupMsg.setMsgId(msgId);
									groupMsg.setGroupId(groupss.getId());
									groupMsg.setGroupName(groupss.getName());
									groupMsg.setGroupType(groupss.getType());
									chatMsgs.add(groupMsg);
								}
							}
						} else if (chatMsg.getSendType() == 22) {
							// 只处理212和214，浙江版标记需要更新通讯录
							if (chatMsg.getSubSendType() == 212
									|| chatMsg.getSubSendType() == 214) {
								if (packageName
										.equals("cn.teltaren.xxt.zhejiang")
										|| packageName
												.equals("cn.teltaren.xxt.android.teacher")) {
									SharedPreferences.Editor editor = contactsPrefs.edit();
									editor.putBoolean("isupdatecontacts", true);
									// commit writes the flag synchronously before processing
									// continues.
									editor.commit();
								}
								// Only subtypes 212 and 214 are kept; other sendType 22 system
								// messages are dropped.
								chatMsgs.add(chatMsg);
							}
						} else {
							// Every other system message that passes the checks above is kept
							// unchanged.
							chatMsgs.add(chatMsg);
						}

					}
				}
			}
		}

		// The call is made even when chatMsgs is empty.
		dispatchMessages(chatMsgs);
	}

	/**
	 * Stores the filtered list through MessageDao, with this service as the callback. Nothing
	 * happens while currentRole is null. Under the guangdong package, only roles of level 2, 3 or
	 * 4 are stored. Every other package stores the list for any level. The arguments "getmessage",
	 * "10011" and 0 are passed through as they are.
	 */
	private void dispatchMessages(ArrayList<ChatMessage> datas) {
		if (currentRole != null) {
			if (packageName.equals("cn.teltaren.xxt.guangdong")) {
				if (currentRole.getLevel() == 2
						|| currentRole.getLevel() == 3
						|| currentRole.getLevel() == 4) {
					try {
						MessageDao.getInstance().sendMessagesAsyncWithCallback(
								datas, this, "getmessage", "10011", 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				try {
					MessageDao.getInstance().sendMessagesAsyncWithCallback(
							datas, this, "getmessage", "10011", 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Publishes the shared queue holder to EventBus subscribers, but only when a role is set.
	 */
	private void postMessageEvent() {
		if (currentRole != null) {
			EventBus.getDefault().post(messagePusher);
		}
	}

	private void startWorker() {
		new Thread(new EmptyGuangdongTask(this)).start();
	}

	/**
	 * setNotified synchronizes on the service itself rather than on this lock. It wakes every
	 * thread waiting on the service's monitor.
	 */
	private final byte[] lock = new byte[0];
	private boolean notified = false;

	public synchronized void setNotified(boolean notified) {
		this.notified = notified;
		notifyAll();
	}

	/**
	 * Chooses its work by action string. The update action posts the queue event, and the
	 * new-message action filters the stored entity list. Any other action does nothing.
	 */
	private class ActionRunnable implements Runnable {

		private String action;
		private List<IMMessageEntity> messages;

		public ActionRunnable(String action, List<IMMessageEntity> messages) {
			this.action = action;
			this.messages = messages;
		}

		@Override
		public void run() {
			if (action.equals(ActionConstants.xiaoyuanUpdateAction)) {
				postMessageEvent();
			} else if (action.equals(ActionConstants.xiaoyuanNewMsgAction)) {
				processIMMessages(messages);
			}
		}
	}

	// EventBus异步回调：处理收到的IM消息
	public void onEventAsync(List<IMMessageEntity> list) {
		// The role is reloaded for each batch, so a role change takes effect on the next delivery.
		currentRole = BaseApplication.getCurrentRole();

		processIMMessages(list);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// 注销EventBus
		EventBus.getDefault().unregister(appContext);
	}

	/**
	 * Builds a notification from the first message only, so the list must be non-empty. The target
	 * intent is chosen from sendType, and for some cases also from groupType or subSendType. If no
	 * intent is produced, nothing is shown and no stat is reported.
	 */
	private void showNotification(ArrayList<ChatMessage> messages) {
		String title = null;
		Intent intent = null;
		ChatMessage msg = messages.get(0);
		String content;
		Notification notification;
		PendingIntent contentIntent;
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		ContactsInformation person = null;
		ContactsGroups group = null;
		ChatMessage chatMsg2 = null;
		List<ChatMessage> chatMessages = null;

		// A sendType 1 message with groupType 0 opens the chat with its sender. If the sender is
		// not in the local contacts, intent stays null and no notification follows.
		if (msg.getSendType() == 1 && msg.getGroupType() == 0) { // 个人通信

			try {
				person = ContactsDao.getInstance(getApplicationContext())
						.getContactById(String.valueOf(msg.getSenderId()));
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (person != null) {
				intent = new Intent();
				intent.setAction(buildActionName(packageName,
						ActivityNames.communicationActivity).toString());
				Bundle b = new Bundle();
				b.putSerializable("personContacts", person);
				intent.putExtras(b);
				intent.putExtra("id", 0);
			}
			title = msg.getSenderName();

		} else if (msg.getSendType() == 3
				&& (msg.getGroupType() == 21
						|| msg.getGroupType() == 20 || msg
						.getGroupType() == 24)) { // 群组消息

			try {
				group = ContactsDao.getInstance(getApplicationContext())
						.getGroupById(msg.getGroupId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (group != null) {
				intent = new Intent();
				intent.setAction(buildActionName(packageName,
						ActivityNames.communicationActivity).toString());
				Bundle b = new Bundle();
				b.putSerializable("groups", group);
				intent.putExtras(b);
				intent.putExtra("id", 0);
			}
			title = msg.getGroupName();

		} else if (msg.getSendType() == 6
				|| msg.getSendType() == 1
				&& msg.getGroupType() == 22) { // 公众账号

			try {
				chatMessages = MessageDao.getInstance()
						.convertNoticesToChatMessages(msg.getGroupId());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			intent = new Intent();
			intent.setAction(buildActionName(packageName,
					ActivityNames.publicAccountMessListActivity).toString());
			Bundle bundle = new Bundle();
			bundle.putString("title", msg.getTitle());
			bundle.putInt("id", Integer.parseInt(msg.getGroupId()));

			AppGlobals.chatMessages = chatMessages;
			intent.putExtras(bundle);
			intent.putExtra("id", 0);
			title = msg.getTitle();
		} else if (msg.getSendType() == 5) { // 收到作业

			try {
				chatMsg2 = MessageDao.getInstance()
						.findChatMessageByMsgId(msg.getMsgId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			intent = new Intent();
			// The homework id comes from the stored copy of the message. It is attached only when
			// it is positive. Under the guangdong package, a user type other than 1, 2 or 3 gets
			// an intent with no action.
			long tid = chatMsg2 == null ? 0 : chatMsg2.getTid();
			if (packageName.equals("cn.teltaren.xxt.guangdong")) {
				if (currentRole.getUserType() == 1) {
					intent.setAction(buildActionName(packageName,
							ActivityNames.homeWorkCheckActivity).toString());
				} else if (currentRole.getUserType() == 2
						|| currentRole.getUserType() == 3) {
					intent.setAction(buildActionName(packageName,
							ActivityNames.homeWorkDetailsActivity).toString());
				}

				if (tid > 0) {
					intent.putExtra("homeworkId", tid);
				}
				intent.putExtra("id", 0);
			} else {
				intent.setAction(buildActionName(packageName,
						ActivityNames.homeworkListActivity).toString());
				if (tid > 0) {
					intent.putExtra("homeworkId", tid);
				}
				intent.putExtra("id", 0);
			}
			title = "作业";
		} else if (msg.getSendType() == 7) { // 收到活动
			intent = new Intent();
			intent.setAction(buildActionName(packageName,
					ActivityNames.huoDongListActivity).toString());
			intent.putExtra("id", 0);
			title = msg.getSenderName() == null ? "活动" : msg.getSenderName();
		} else if (msg.getSendType() == 10) { // 收到相册
			intent = new Intent();
			intent.setAction(buildActionName(packageName,
					ActivityNames.classAlbumActivity).toString());
			intent.putExtra("id", 0);
			title = msg.getSenderName() == null ? "相册" : msg.getSenderName();
		} else if (msg.getSendType() == 11) { // 收到公告
			intent = new Intent();
			intent.setAction(buildActionName(packageName,
					ActivityNames.qtClassNoticeListActivity).toString());
			title = "公告";
		} else if (msg.getSendType() == 12) {
		} else if (msg.getSendType() == 13) {
		} else if (msg.getSendType() == 14) { // 收到共享资料
			intent = new Intent();
			intent.setAction(buildActionName(packageName,
					ActivityNames.shareDocumentListActivity).toString());
			intent.putExtra("id", 0);
			title = msg.getSenderName() == null ? "共享资料" : msg.getSenderName();
		} else if (msg.getSendType() == 15) { // 收到班圈
			// The action is passed to the constructor here instead of through setAction.
			intent = new Intent(buildActionName(packageName,
					ActivityNames.homeSchooleRingActivity).toString());
			intent.putExtra("themeIndex", 0);
			intent.putExtra("isTeacher", false);
			intent.putExtra("themeName", "班圈");
			title = msg.getSenderName() == null ? "班圈" : msg.getSenderName();
		} else if (msg.getSendType() == 16) { // 收到投票
			intent = new Intent();
			intent.setAction(buildActionName(packageName,
					ActivityNames.voteListActivity).toString());
			intent.putExtra("id", 0);
			title = msg.getSenderName() == null ? "投票" : msg.getSenderName();
		} else if (msg.getSendType() == 17) { // 收到食谱
			// 该Intent赋给intent，用于显示通知
			Intent foodIntent = new Intent(appContext, BrowserActivity.class);

			StringBuilder builder = new StringBuilder();
			builder.append(ApiUrls.baseUrl);
			builder.append("/site/meal/index?CityId=" + currentRole.getAreaAbb()
					+ "&UserId=" + currentRole.getUserId() + "&RoleType="
					+ currentRole.getUserType() + "&Session="
					+ BaseApplication.getCurrentTag());
			foodIntent.putExtra("url", builder.toString());
			foodIntent.putExtra("title", "食谱");
			Bundle bundle = new Bundle();
			bundle.putInt("fromType", 1);
			foodIntent.putExtras(bundle);
			intent = foodIntent;
			title = msg.getSenderName() == null ? "食谱" : msg.getSenderName();
		} else if (msg.getSendType() == 4) { // 收到老师沟通（老师说）

			// Both the title and the target depend on the package and the user type. Under any
			// package other than the three named here, intent stays null and no notification is
			// shown.
			if (packageName.equals("cn.teltaren.xxt.guangdong")) {
				if (msg.getTitle() == null) {
					title = "通知";
				} else {
					title = msg.getTitle();
				}
			} else if (packageName
					.equals("cn.teltaren.xxt.android.teacher")
					|| packageName.equals("cn.teltaren.xxt.zhejiang")) {
				if (currentRole.getUserType() == 1) {
					if (msg.getTitle() == null) {
						title = "短信";
					} else {
						title = msg.getTitle();
					}
				} else if (currentRole.getUserType() == 2) {
					if (msg.getTitle() == null) {
						title = "老师说";
					} else {
						title = msg.getTitle();
					}
				}
			}
			if (packageName.equals("cn.teltaren.xxt.guangdong")) {
				if (currentRole.getUserType() == 1) {
					intent = new Intent(
							buildActionName(packageName,
									ActivityNames.teacherMsgNotifyListActivity)
									.toString());
				} else {
					intent = new Intent(buildActionName(
							packageName,
							ActivityNames.laoshiShuoHistoryActivity).toString());
					intent.putExtra("name", msg.getSenderName());
					intent.putExtra("receiverId", String.valueOf(msg
							.getSenderId()));
					intent.putExtra("usertype", String.valueOf(msg
							.getSenderType()));
					intent.putExtra("issend", 2);
				}
			} else if (packageName.equals("cn.teltaren.xxt.zhejiang")
					|| packageName
							.equals("cn.teltaren.xxt.android.teacher")) {
				if (currentRole.getUserType() == 1) {
					intent = new Intent(
							buildActionName(packageName,
									ActivityNames.showMsgAndSmsActivity)
									.toString());
					intent.putExtra("id", 0);
				} else {
					intent = new Intent(
							buildActionName(packageName,
									ActivityNames.groupAndOneListActivity)
									.toString());
					intent.putExtra("id", 0);
					intent.putExtra("sendType", "4");
				}
			}
		} else if (msg.getSendType() == 20) { // 打开消息中的链接
			intent = new Intent(this, BrowserActivity.class);
			intent.putExtra("url", msg.getUrl());
			intent.putExtra("type", 1);
			title = msg.getTitle();
		} else if (msg.getSendType() == 22) { // 资料修改审核结果
			// Subtype 215 leads to the login page and 217 to the profile page. Any other subtype
			// produces no notification.
			if (msg.getSubSendType() == 215) {
				intent = new Intent(buildActionName(packageName,
						ActivityNames.loginActivity).toString());
				title = "资料修改审核通过,请重新登录";
			} else if (msg.getSubSendType() == 217) {
				intent = new Intent(buildActionName(packageName,
						ActivityNames.myDetailsInfoActivityZJ).toString());
				title = "资料修改审核未通过";
			}
		}

		if (intent != null) {
			// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context.
			// FLAG_CANCEL_CURRENT with request code 0 replaces any earlier pending intent that has
			// the same target.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			contentIntent = PendingIntent.getActivity(
					getApplicationContext(), 0, intent,
					PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			if ("cn.teltaren.xxt.guangdong".equals(packageName)) {
				notification = new Notification(R.drawable.gd_new_ic_launcher, title,
						System.currentTimeMillis());
			} else {
				notification = new Notification(R.drawable.gd_ic_launcher, title,
						System.currentTimeMillis());
			}

			content = msg.getContent();

			// An audio attachment wins over an image, and an image wins over the text content.
			if (msg.getImages() != null && msg.getImages().size() > 0) {
				content = "图片";
			}

			if (msg.getAudios() != null && msg.getAudios().size() > 0) {
				content = "音频";
			}

			notification.setLatestEventInfo(getApplicationContext(), title,
					content, contentIntent);

			// message notify
			if (isMessageNotifyEnabled()) {
				notification.defaults = Notification.DEFAULT_SOUND;

				long vibrate[] = { 100, 250, 100, 500 };
				notification.vibrate = vibrate;
				manager.notify(0, notification);
			}


			// Notifications for sendType 5 and 7 are reported to analytics, but only under the
			// guangdong package and "teltaren.xxt.gz".
			if(msg.getSendType() == 5 || msg.getSendType() == 7)
			{
				if ("cn.teltaren.xxt.guangdong".equals(packageName))
				{
					reportPushEvent("user_push_open","2",1,String.valueOf(msg.getSendType()),String.valueOf(msg.getSubSendType()));
					MobileAgent.onEvent(this, "user_push_open");
				}else if ("teltaren.xxt.gz".equals(packageName)) {
					cmcc.ueprob.agent.ProbeAgent.onEvent(this, "study_third_recommendation");
				}
			}
		}
	}

	/**
	 * Starts the in-app browser at the given URL with type 1. messageType and messageId are not
	 * used.
	 */
	protected void openBrowser(String messageType, String url, String messageId) {
		Intent intent = new Intent(this, BrowserActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("type", 1);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Reports a push event with the fixed values 103 and "1". The anonymous flag and the callback
	 * class depend on whether a role is set: true with EmptyApiCallback when no role exists, false
	 * with IgnoreApiCallback otherwise.
	 */
	protected void reportPushEvent(String eventId, String type, int state,String sendType, String subSendType) {
		if (currentRole == null) {
			StatApi.getInstance().reportEvent(appContext, true, 103, type, "1",
					eventId, state, sendType, subSendType,
					new EmptyApiCallback(this));
		} else {
			StatApi.getInstance().reportEvent(appContext, false, 103, type, "1",
					eventId, state, sendType, subSendType,
					new IgnoreApiCallback(this));
		}
	}

	/**
	 * Reads the "message" key from the file "<userId>_<userType>_message.xml". The default is
	 * false, so a user who never changes the setting gets no notifications.
	 */
	public boolean isMessageNotifyEnabled() {
		String name = BaseApplication.getCurrentRole().getUserId() + "_"
				+ BaseApplication.getCurrentRole().getUserType() + "_message.xml";
		SharedPreferences prefs = getSharedPreferences(name, MODE_PRIVATE);
		return prefs.getBoolean("message", false);
	}

	/**
	 * 构造Intent.setAction
	 */
	static StringBuilder buildActionName(String packageName, String action) {
		// Prefixes the action with a short code chosen by package name. Unknown packages get the
		// bare action. Example: the guangdong package with "Foo" returns "gdFoo". Callers call
		// toString on the returned builder.
		StringBuilder builder = new StringBuilder();
		if ("cn.teltaren.xxt.guangdong".equals(packageName)) {
			builder.append("gd" + action);
		} else if ("cn.teltaren.xxt".equals(packageName)) {
			builder.append("fj" + action);
		} else if ("cn.teltaren.xxt.zhejiang".equals(packageName)) {
			builder.append("zj" + action);
		} else if ("teltaren.xxt.gz".equals(packageName)) {
			builder.append("gz" + action);
		} else if ("cn.teltaren.xxt.android.teacher".equals(packageName)) {
			builder.append("zjm" + action);
		} else {
			builder.append(action);
		}
		return builder;
	}

	/**
	 * A non-positive tid opens the homework list page that matches the user type. A positive tid
	 * loads the homework details asynchronously, and HomeworkDetailCallback receives the result.
	 */
	private void openTaskPage(long tid) {
		if (tid <= 0) {
			Intent intent = null;
			if (currentRole.getUserType() == 1) {
				intent = new Intent(ActivityNames.homeWorkTeacherActivity);
			} else if (currentRole.getUserType() == 2
					|| currentRole.getUserType() == 3) {
				intent = new Intent(ActivityNames.homeWorkParentActivity);
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			HomeworkApi.getInstance().loadHomeworkDetail(appContext, tid,
					new HomeworkDetailCallback(this));
		}
	}

	/**
	 * Picks the newest sendType 22 message of subtype 213 and of subtype 214, judged by dt. Strict
	 * > means the first message wins a tie. Example: 213 messages at dt 100 and 150 select the one
	 * at 150. For each subtype found, a reset task is posted for 5 s later and a set task right
	 * away, but only while that subtype's counter is 0. This method does not change the counters.
	 */
	public void handleSubSendMessages(final ArrayList<ChatMessage> msgs) {
		if (null == msgs || msgs.size() <= 0)
			return;

		ArrayList<ChatMessage> tmp = new ArrayList<ChatMessage>();
		for (int i = 0; i < msgs.size(); i++) {
			if (msgs.get(i).getSendType() == 22) {
				if (msgs.get(i).getSubSendType() == 213
						|| msgs.get(i).getSubSendType() == 214) {
					tmp.add(msgs.get(i));
				}
			}
		}

		if (tmp.size() == 0)
			return;

		// 分别取出最新的213和214消息
		ChatMessage chat213 = null, chat214 = null;
		if (tmp != null && tmp.size() > 0) {
			for (ChatMessage m : tmp) {
				if (m.getSubSendType() == 214) {
					if (chat214 == null) {
						chat214 = m;
					} else {
						if (m.getDt() > chat214.getDt()) {
							chat214 = m;
						}
					}
				} else if (chat213 == null) {
					chat213 = m;
				} else if (m.getDt() > chat213.getDt()) {
					chat213 = m;
				}
			}
		}

		if (chat213 != null) {
			// The runnable field is replaced even when the counter blocks posting.
			chat213Runnable = new ResetFlagBTask(this);
			if (chat213Count == 0) {
				handler.postDelayed(chat213Runnable, 5 * 1000);
				handler.post(new SetFlagBTask(this));
			}
		}
		if (chat214 != null) {
			chat214Runnable = new ResetFlagCTask(this);
			if (chat214Count == 0) {
				handler.postDelayed(chat214Runnable, 5 * 1000);
				handler.post(new SetFlagCTask(this));
			}
		}
	}

	/**
	 * Looks up the stored activity message for the given type. If the top task belongs to the
	 * guangdong package, the method shows a non-cancelable dialog with that message. Otherwise,
	 * for type 2 only, it requests the update count. The local packageName shadows the field and
	 * holds the foreground package.
	 */
	void showAdDialog(int type) {
		ChatMessage adMessage = null;
		try {
			adMessage = MessageDao.getInstance().findActivityMessage(type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (adMessage != null) {
			ActivityManager am = (ActivityManager) appContext
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningTaskInfo> list = am.getRunningTasks(1);
			RunningTaskInfo info = list.get(0);
			ComponentName topActivity = info.topActivity;
			String packageName = topActivity.getPackageName();
			if (packageName != null
					&& packageName.equals("cn.teltaren.xxt.guangdong")) {

				AlertDialog dialog = new AlertDialog.Builder(this).create();
				dialog.setCancelable(false);

				// The system-alert window type lets a dialog appear from a Service, which has no
				// activity window, and it must be set before show().
				dialog.getWindow().setType(
						WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				dialog.show();
				Window window = dialog.getWindow();
				// The custom layout is set after show() so that it replaces the content
				// AlertDialog installs when it is first shown.
				window.setContentView(R.layout.alert_dialog_guanggao);

				TextView title = (TextView) window
						.findViewById(R.id.alertdialog_guanggao_title);
				TextView content = (TextView) window
						.findViewById(R.id.alertdialog_guanggao_content);
				final TextView submit = (TextView) window
						.findViewById(R.id.alertdialog_guanggao_submit);
				window.findViewById(R.id.public_updata_line3);
				title.setText("温馨提示");
				content.setText(adMessage.getContent());
				submit.setOnClickListener(new DialogClickListener(this, dialog,
						type));
			} else {
				if (type == 2) {
					requestUpdateCount();
				}
			}
		}
	}

	/**
	 * Sets the current page to 2 and sends cmd 10021 with type 2 for the current user. The reply
	 * comes back through this service's callback methods.
	 */
	final void requestUpdateCount() {
		AppGlobals.currentPage = 2;
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("cmd", "10021");
		paramsMap.put("type", "2");
		ContactsRequestApi.getInstance().sendInBackground(paramsMap,
				currentRole.getUserId(), appContext, this);
	}

	@Override
	public void onGetResult(String apiUrl, String apiName, JSONObject data,
			int state) {
		// Only replies with state 0 whose data is non-null and whose cmd is not -1 are handled.
		// Any other state except 1 returns early, and state 1 falls through and does nothing. For
		// cmd 10028, the items are appended to publicCountDetails and the whole list is persisted.
		// JSON errors are only logged.
		PublicCountDetailBean publicCountDetailBean = null;
		try {
			if (state != 1) {
				if (data != null
						&& data.getInt("cmd") != -1) {
					if (state != 0) {
						return;
					}
					int cmd = data.getInt("cmd");
					if (cmd == 10028) {
						publicCountDetailBean = FastJsonUtil.parseObject(
								data.toString(), PublicCountDetailBean.class);
						if (publicCountDetailBean != null
								&& publicCountDetailBean.getItems() != null) {
							for (PublicCountDetailsList publicCountDetailsList : publicCountDetailBean
									.getItems()) {
								publicCountDetails.add(publicCountDetailsList);
							}
							try {
								ContactsDao.getInstance(appContext)
										.replacePublicCountDetails(
												publicCountDetails);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onMessagesReceived(String entityId, String chatId,
			final ArrayList<ChatMessage> messages, int state) {
		// entityId, chatId and state are not used. Only a non-empty list continues.
		if (null == messages || messages.size() <= 0)
			return;

		handleReceivedMessages(messages);
	}

	/**
	 * When AppGlobals.isVibrateEnabled is set, a LoadListTask takes the batch after 10 s.
	 * delayedCount is raised from 0 to 1 and not lowered here, so this method schedules no further
	 * batch until something resets it. Otherwise the batch is handled at once.
	 */
	final void handleReceivedMessages(final ArrayList<ChatMessage> messageList) {
		// 判断是否开启定时更新消息的配置
		if (AppGlobals.isVibrateEnabled) { // 开启定时处理推送消息
			if (delayedCount == 0) {
				delayedCount++;
				handler.postDelayed(
						(delayedRunnable = new LoadListTask(this, messageList)),
						10 * 1000);
			}
		} else { // 立即处理推送消息
			if (packageName.equals("cn.teltaren.xxt.guangdong")
					|| packageName.equals("cn.teltaren.xxt.zhejiang")
					|| packageName
							.equals("cn.teltaren.xxt.android.teacher")) {
				// The three packages named above post the queue event and schedule the 213/214
				// subtype tasks before the foreground check runs.
				postMessageEvent();
				handleSubSendMessages(messageList);
			}

			// Only the top running task is examined. The notification is shown only when its
			// package is not one of the packages listed below.
			ActivityManager am = (ActivityManager) appContext
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningTaskInfo> list = am.getRunningTasks(1);
			RunningTaskInfo info = list.get(0);
			ComponentName topActivity = info.topActivity;
			String name = topActivity.getPackageName();
			// 前台不是这些应用时才弹出通知
			if (name != null
					&& (!name.equals("cn.teltaren.xxt")
							&& !name.equals("cn.teltaren.xxt.guangdong")
							&& !name.equals("cn.teltaren.xxt.zhejiang")
							&& !name.equals("cn.teltaren.xxt.android.teacher")
							&& !name.equals("teltaren.xxt.gz")
							&& !name.equals("cn.qtong.xxt.shandong")
							&& !name.equals("cn.teltaren.xxt.hebei") && !name.equals("com.kuaike.app"))) {

				showNotification(messageList);
			}
		}

	}

	/**
	 * Created in onCreate. It runs the delayed batch task and the subtype set and reset tasks.
	 */
	Handler handler;
	private Runnable delayedRunnable;
	private Runnable chat213Runnable;
	private Runnable chat214Runnable;

	/**
	 * Static, so it is shared by every instance in the process. Its value 0 is what lets
	 * handleReceivedMessages schedule a deferred batch.
	 */
	static int delayedCount = 0;

	// 联系人数据更新后重新读取禁用的群组
	@Override
	public void onResult(String entityId, ContactsBean bean, int state) {
		try {
			// Only the disabled groups are reloaded from the database. bean and state are not
			// read.
			disableGroups = ContactsDao.getInstance(appContext)
					.getDisableGroups();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each counter gates its subtype in handleSubSendMessages: tasks are posted only while the
	 * value is 0.
	 */
	int chat214Count = 0;
	int chat213Count = 0;
}
