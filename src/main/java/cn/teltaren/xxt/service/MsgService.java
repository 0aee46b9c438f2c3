/*
 * Background service that polls for new messages, keeps the sync time stamp and raises broadcasts
 * or status-bar notifications for what arrives. onCreate loads the last dt from msgdt.xml,
 * registers a time-tick receiver and posts a MsgPollTask to the handler. requestMessages sends
 * command 10011, and the reply comes back to onGetResult on this object. Contact lists come from
 * requestContactList as a zip reply to onGetResultZip, which hands the bytes to a ContactsZipTask.
 * onDestroy removes the poll task and the receiver, so both must exist from onCreate.
 */
package cn.teltaren.xxt.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.http.IApiCallBack2;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.ChatMessage;
import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.MsgList;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.bean.homework.HomeworkList;
import cn.teltaren.xxt.bean.homework.HomeworkListBean;
import cn.teltaren.xxt.broadcast.ActionConstants;
import cn.teltaren.xxt.contacts.ContactsRequestApi;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.g.groupmsg.GroupMessageApi;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.MainActivity;
import cn.teltaren.xxt.ui.homework.HomeworkListActivity;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.AppGlobals;
import cn.teltaren.xxt.util.UIUtil;
import cn.thinkjoy.im.utils.IMThreadManager;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MsgService extends Service implements IApiCallBack,IApiCallBack2{
	/**
	 * Created in onCreate on the service's main thread; pollTask is posted to it and removed from
	 * it in onStartCommand and onDestroy.
	 */
	Handler handler;
	
	private BaseApplication app;
	private List<ChatMessage> messages;
	SendGroupsMsgBean lastGroupMsg;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	/**
	 * Last sync time stamp: read from preference key dt in onCreate, defaulting to "0", and
	 * replaced by the dt of every 10011 reply.
	 */
	String lastDt;
	private int mState = -1;
	private String state;
	private static final int BUFFER_SIZE = 5120;
	public static int msgCount = 0;
	private static boolean needRefresh = true;
	
	ChatMessage lastMessage = null;
	
	private Role currentRole;
	private String packageName;
	
	int retryCount = 0;
	private ContactsBean contactsBean;
	SharedPreferences contactPrefs;

	
	private Runnable pollTask;
	/**
	 * Set true by MyBroadcastReceiver when a running service with this class name is found.
	 */
	private boolean serviceRunning = false;
	private MyBroadcastReceiver myReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// context is set first because onGetResult and requestContactList read it; the field is
		// declared lower in the class.
		context = this;
		app = (BaseApplication) this.getApplicationContext();
		prefs = this.getSharedPreferences("msgdt.xml", Context.MODE_PRIVATE);
		lastDt = prefs.getString("dt", "0");
		// 当前角色
		currentRole = BaseApplication.getCurrentRole();
		// 包名
		packageName = BaseApplication.getAppConfig().getConfig().getPkName();
		
		// MyBroadcastReceiver is registered for ACTION_TIME_TICK through UIUtil's broadcast
		// manager and is unregistered in onDestroy.
		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
		myReceiver = new MyBroadcastReceiver();
		UIUtil.getBroadcastManager(this).registerReceiver(myReceiver,
				filter);
		// Database setup failures are only printed; dbHelper then stays null, lastGroupMsg stays
		// unset and the service keeps going.
		try {
			dbHelper = MessageDao.getInstance();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		try {
			lastGroupMsg = MessageDao.getInstance().findLatestMessage();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		handler = new Handler();
		pollTask = new MsgPollTask(this);

		// A delay of 0 queues the first poll to run once the main looper is free, after onCreate
		// returns.
		handler.postDelayed(pollTask, 0);

	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		 // Only an empty state string stops the work: polling is cancelled, this package's
		 // background processes are killed, and START_NOT_STICKY keeps the system from restarting
		 // the service.
		 if ("".equals(state)) {
			 handler.removeCallbacks(pollTask);
			 ActivityManager am =   (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
			 am.killBackgroundProcesses(getPackageName());
			 return START_NOT_STICKY;
		 }
		// Otherwise START_STICKY lets the system recreate the service after killing it.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {

		handler.removeCallbacks(pollTask);
		UIUtil.getBroadcastManager(this).unregisterReceiver(myReceiver);
		super.onDestroy();
	}

	/**
	 * Sends command 10011 with dt through GroupMessageApi and passes this service as the callback,
	 * so the reply reaches the 10011 branch of onGetResult.
	 */
	final void requestMessages(String dt) {
		needRefresh = true;
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("cmd", "10011");
		requestParams.put("dt", dt);
		GroupMessageApi.getInstance().requestWithParams(this.getApplicationContext(),
				requestParams, this);
	};
	
	/**
	 * errorCode 1 or a "cmd" of -1 means there is nothing to process. A json without "cmd" throws,
	 * and the outer catch swallows it, so nothing happens.
	 */
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {
		try {
			if (errorCode == 1 || json.getInt("cmd") == -1) {
				return;
			}

			// Homework list reply: items are sorted newest first by dt. When there is at least one
			// item, a msgTipAction broadcast carrying homeworkchange and HasDateChange is sent.
			if ("10061".equals(cmd)) {
				HomeworkList bean = FastJsonUtil.parseObject(json.toString(),
						HomeworkList.class);
				List<HomeworkListBean> homeworkList = bean.getItems();
				if (null != homeworkList && homeworkList.size() >= 1) {
					Collections.sort(homeworkList,
							new HomeworkDateComparator());
					Intent intent = new Intent();
					intent.putExtra("homeworkchange", true);
					intent.putExtra("HasDateChange", true);
					intent.setAction(ActionConstants.msgTipAction);
					UIUtil.getBroadcastManager(getApplicationContext()).sendBroadcast(intent);
				}
			} else if ("10011".equals(cmd)) {

				MsgList msgList = FastJsonUtil.parseObject(json.toString(),
						MsgList.class);
				// The list goes into AppGlobals and its dt is committed to preferences before any
				// item is examined, so an empty reply still advances lastDt. A null parse result
				// throws here, and the catch ends the call.
				AppGlobals.msgList = msgList;
				lastDt = AppGlobals.msgList.getDt();
				
				prefsEditor  = prefs.edit();
				prefsEditor.putString("dt", lastDt);
				prefsEditor.commit();

				Intent intent = new Intent();

				if (msgList != null && msgList.getItems() != null
						&& msgList.getItems().size() != 0) {
					// A single item with send type 22 is enough to flag the contact preferences
					// for update, in place of the tip broadcast.
					boolean need = false;
					for (int i = 0; i < msgList.getItems().size(); i++) {
						if(msgList.getItems().get(i).getSendType() == 22){
							need = true;
							break;
						}
					}
					if(need){
						// The file name joins the current user id and user type, so each role
						// keeps its own update flag and date.
						contactPrefs = getSharedPreferences(BaseApplication.getCurrentRole().getUserId()+"_"+BaseApplication.getCurrentRole().getUserType()+"_isupdatecontacts.xml", MODE_PRIVATE);
						String dateString = new SimpleDateFormat(
								"yyyyMMdd hh:mm:ss").format(new Date());
						// Only the first eight characters, the yyyyMMdd part, are stored as
						// datestring.
						dateString = dateString.substring(0, 8);
						
						SharedPreferences.Editor editor = contactPrefs.edit();
						editor.putBoolean("isupdatecontacts", true);
						editor.putString("datestring", dateString);
						editor.commit();
					}else{
						// When no item has type 22, a msgTipAction broadcast with HasDateChange is
						// sent instead.
						intent.putExtra("HasDateChange", true);
						intent.setAction(ActionConstants.msgTipAction);
						UIUtil.getBroadcastManager(getApplicationContext()).sendBroadcast(intent);
					}
					
					// The notification is suppressed only when the top task's package is this
					// app's own package. An empty task list makes get(0) throw, and the outer catch
					// swallows it.
					ActivityManager activityManager = (ActivityManager) context
							.getSystemService(Context.ACTIVITY_SERVICE);
					List<RunningTaskInfo> runningTaskInfos = activityManager
							.getRunningTasks(1);
					String runningActivity = runningTaskInfos.get(0).topActivity
							.getPackageName();
					if (runningActivity != null
							&& !runningActivity.equals(getPackageName())) {
						showNotification(msgList);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Sets AppGlobals.currentPage to 2 and sends command 10021 with type 1 for the current user
	 * id. The zipped reply comes back through onGetResultZip, which sets currentPage to 1.
	 */
	void requestContactList() {
			
			AppGlobals.currentPage = 2;
			
			HashMap<String, Object> requestParams = new HashMap<String, Object>();
			requestParams.put("cmd", "10021");
			requestParams.put("type", "1");
			
			ContactsRequestApi.getInstance().sendWithCallback(requestParams,
					BaseApplication.getCurrentRole().getUserId(), context, this);

	}
	/**
	 * Gson parses the text into a ContactsBean and the raw JSON is logged; any exception is
	 * printed and null is returned.
	 */
	static ContactsBean parseContacts(String json) {
		ContactsBean bean = null;
		try {
			bean = new Gson().fromJson(json, ContactsBean.class);
			LogUtil.showLog("MainActivity", "通讯录数据=="+json);
			return bean;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	@Override
	public void onGetResultZip(String url, String cmd, byte[] data,
			int errorCode) {
		// currentPage returns to 1 before the error check, so it is reset even when the request
		// failed; null data is dropped without a message.
		AppGlobals.currentPage = 1;
		if (errorCode == 1) {
			return;
		}
		if(data != null){
			processZip(data,errorCode);
		}
	}
	private void processZip(byte[] result, int errCode) {
		// The bytes go to a ContactsZipTask started through IMThreadManager; errCode is not passed
		// on.
		IMThreadManager.getInstance().start(new ContactsZipTask(this, result));
	 }
	
	
	/**
	 * Set in onCreate; showNotification uses it for send types 5 and 13.
	 */
	private MessageDao dbHelper = null;
	/**
	 * Set to this in onCreate; used for the contact request and for the ActivityManager lookup in
	 * onGetResult.
	 */
	Context context;
	/**
	 * 处理notification
	 * 
	 * @param msgList
	 */
	private void showNotification(MsgList msgList) {
		// Only the first item decides the notification, and onGetResult calls this only after
		// checking that the list is non-empty. Each send-type branch fills intent, title and
		// tickerText.
		Intent intent = null;
		String tickerText = null;
		String title = null;
		ChatMessage message=msgList.getItems().get(0);
		BaseApplication.getCurrentRole();
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Single chat (type 1, group type 0): an intent is built only when ContactsDao finds the
		// sender id, so an unknown sender gives no notification.
		if (message.getSendType() == 1&&message.getGroupType() ==0) {//单聊
			ContactsInformation contacts=null;
			try {
				contacts = ContactsDao.getInstance(this.getApplicationContext()).getContactById(String.valueOf(message.getSenderId()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (contacts != null) {
				intent = new Intent(this.getApplicationContext(),
						MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				intent.putExtra("id", 0);
				Bundle bundle = new Bundle();
				bundle.putInt("currentTab", 2);
				intent.putExtras(bundle);	
			}
			if (message.getSenderName() == null)
				title = "单聊";
			else
				title = message.getSenderName();
			tickerText = "你有一条新消息";
		} else if ((message.getSendType() == 3 && (message.getGroupType() == 21 || message.getGroupType() == 20)) ) {
			ContactsGroups contactsGroup=null;
			try {
				contactsGroup = ContactsDao.getInstance(this.getApplicationContext()).getGroupById(message.getGroupId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (contactsGroup!= null) {
				intent = new Intent(this.getApplicationContext(),
						MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				intent.putExtra("id", 0);
				Bundle bundle = new Bundle();
				bundle.putInt("currentTab", 2);
				intent.putExtras(bundle);
			}

			if (message.getGroupName() == null)
				title = "班群";
			else
				title = message.getGroupName();
			tickerText = "你有一条新消息";
		}  else if (message.getSendType() == 4) {
			// 跳转通知
			
			intent = new Intent(this.getApplicationContext(),
					MainActivity.class);
			// Same target as the chat branches: MainActivity brought to front on tab 2 with id 0.
			intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			intent.putExtra("id", 0);
			Bundle bundle = new Bundle();
			bundle.putInt("currentTab", 2);
			intent.putExtras(bundle);
			
			if (message.getTitle() == null) {
				title = "通知";
			} else {
				title = message.getTitle();
			}
			tickerText = "你有一条新的通知";
		} else if (message.getSendType() == 5) {
			try {
				dbHelper.findChatMessageByMsgId(message
						.getMsgId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 跳转作业列表
			intent = new Intent(this.getApplicationContext(),
					HomeworkListActivity.class);
			intent.putExtra("id", 0);
			if (message.getSenderName() == null) {
				title = "作业";
			} else {
				title = message.getSenderName();
			}
			// The ticker shows a placeholder when there are images, otherwise when there is audio,
			// otherwise the message text.
			if(message.getImages() != null && message.getImages().size() > 0){
				tickerText = "[图片]";
			}else if(message.getAudios() != null && message.getAudios().size() > 0){
				tickerText = "[音频]";
			}else {
				tickerText = message.getContent();
			}
		} else if (message.getSendType() == 11) {
			// 跳转公告
			
			intent = new Intent(buildActionName(packageName, ActivityNames.qtClassNoticeListActivity).toString());
			// The intent above uses an action string, the package prefix from buildActionName plus
			// the activity name, so the target is resolved by intent filter rather than by class.
			intent.putExtra("id", 0);
			title = "公告";
			tickerText = "你有一条新的公告消息";
			
		}else if (message.getSendType() == 13) {
			// 跳转考勤
			if (BaseApplication.getCurrentRole().getHasAttendance() != 1) {
				// A hasAttendance value other than 1 leads to the permission screen.
				intent = new Intent(buildActionName(packageName, ActivityNames.jxAttendancePremissionActivity).toString());
			}else{
				// With attendance enabled, user type 1 gets the teacher screen and every other
				// type gets the parent screen with a dt extra.
				if (BaseApplication.getCurrentRole().getUserType() == 1) {
					intent = new Intent(buildActionName(packageName, ActivityNames.fjTeacherAttendanceActivity).toString());
				}else{
					long attendetime = 0; 
					// The dt of the latest group message found here is passed as extra dt, or 0
					// when none exists.
					SendGroupsMsgBean latestattendencemessage = dbHelper.findLatestGroupMessage(Integer.parseInt("11"));
					if (latestattendencemessage != null) {
						attendetime = latestattendencemessage.getDt();
					}
					intent = new Intent(buildActionName(packageName, ActivityNames.jxParentAttendanceActivity).toString());
					Bundle bundle = new Bundle();
					bundle.putLong("dt", attendetime);
					intent.putExtras(bundle);
				}
			}
			intent.putExtra("id", 0);
			title = "考勤";
			tickerText = "你有一条新的考勤信息";
		}  else if (message.getSendType() == 18) {
			// 跳转家校圈
			
			intent = new Intent(this.getApplicationContext(),
					MainActivity.class);
			// Tab 3 here instead of tab 2, with the same bring-to-front flag and id extra.
			intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			intent.putExtra("id", 0);
			Bundle bundle = new Bundle();
			bundle.putInt("currentTab", 3);
			intent.putExtras(bundle);
			
			
			title = "家校圈";
			tickerText = "你的家校圈有一条新的回复";
		} 
		
		// Other send types, and chat or group messages with no local record, leave intent null, so
		// nothing is shown.
		if(intent != null){

			// FLAG_CANCEL_CURRENT: request code 0 is shared, so each new pending intent replaces the
			// previous one. Android 12 and later also want the mutability stated.
			PendingIntent pIntent = PendingIntent.getActivity(
					this.getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			Notification notice;
			
			if(tickerText == null){
				if(message.getImages() != null && message.getImages().size() > 0){
					tickerText = "[图片]";
				}else if(message.getAudios() != null && message.getAudios().size() > 0){
					tickerText = "[音频]";
				}else {
					tickerText = message.getContent();
				}
			}
			
			// title serves as both the ticker and the content title, and tickerText becomes the
			// content text.
			notice = new Notification.Builder(this.getApplicationContext())
					.setSmallIcon(R.drawable.fj_app_icon).setTicker(title)
					.setWhen(System.currentTimeMillis()).setContentTitle(title)
					.setContentText(tickerText).setContentIntent(pIntent).build();

				
			// Sound and vibration are added only when the application has messages enabled. The
			// pattern waits 100 ms, vibrates 250, pauses 100 and vibrates 500.
			if(app.isMessageEnabled()){

				notice.defaults = Notification.DEFAULT_SOUND;		//声音 
				notice.vibrate = new long[] { 100, 250, 100, 500 };	//震动
				
			}
			// Id 0 is reused, so each notification replaces the previous one.
			manager.notify(0, notice);
			
			
		}

	}
	
	/**
	 * Orders homework items by dt, newest first: a larger dt compares as smaller.
	 */
	private class HomeworkDateComparator implements Comparator {
		@Override
		public int compare(Object object, Object object2) {
			return compareDt((HomeworkListBean) object, (HomeworkListBean) object2);
		}

		public int compareDt(HomeworkListBean p1, HomeworkListBean p2) {
			return p1.getDt() < p2.getDt() ? 1 : (p1.getDt() > p2.getDt() ? -1 : 0);
		}
	}
	
	public class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
				ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

				// Every running service is scanned, and a match on this class name sets
				// serviceRunning. If serviceRunning is still false after the scan, the service is
				// started.
				for (RunningServiceInfo service : manager
						.getRunningServices(Integer.MAX_VALUE)) {
					if ("cn.teltaren.xxt.service.MsgService"
							.equals(service.service.getClassName())) {
						serviceRunning = true;
					}
				}

				if (!serviceRunning) {
					Intent i = new Intent(context, MsgService.class);
					context.startService(i);
				}
			}
			
		}
	}
	/**
	 * Prefixes the name according to the package. For example, "cn.teltaren.xxt.guangdong" with name
	 * X gives "gdX". An unknown package returns the name unchanged.
	 */
	private static StringBuilder buildActionName(String packageName,String name){
		final StringBuilder stringBuilder = new StringBuilder();
		if("cn.teltaren.xxt.guangdong".equals(packageName)){
			stringBuilder.append("gd");
			stringBuilder.append(name);
			return stringBuilder;
		}else if("cn.teltaren.xxt".equals(packageName)){
			stringBuilder.append("fj");
			stringBuilder.append(name);
			return stringBuilder;
		}else if("cn.teltaren.xxt.zhejiang".equals(packageName)){
			stringBuilder.append("zj");
			stringBuilder.append(name);
			return stringBuilder;
		}else if("teltaren.xxt.gz".equals(packageName)){
			stringBuilder.append("gz");
			stringBuilder.append(name);
			return stringBuilder;
		}else if("cn.teltaren.xxt.android.teacher".equals(packageName)){
			stringBuilder.append("zjm");
			stringBuilder.append(name);
			return stringBuilder;
		}else if("com.kuaike.app".equals(packageName)){
			stringBuilder.append("jx");
			stringBuilder.append(name);
			return stringBuilder;
		}else{
			stringBuilder.append(name);
			return stringBuilder;
		}
		
	}

}
