/*
 * Keeps in-memory, per-user state in one lazily created instance: contact and class selections,
 * class and homework lists, download tasks, push and device tokens, and a ready flag. Only
 * getInstance is synchronized, and the other accessors are plain field reads and writes.
 * buildRequestParams combines the active config, the app's CHANNEL_ID metadata, the device ID and
 * BaseApplication's current role into the base parameter map for API requests. ApiUrls also calls
 * getConfig during its own static initialization.
 */
package cn.teltaren.xxt.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import cn.teltaren.ssp.config.ConfigRead;
import cn.teltaren.xxt.bean.CircleItem;
import cn.teltaren.xxt.bean.ClassList;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.TeacherClassItem;
import cn.teltaren.xxt.bean.homework.HomeworkListBean;
import cn.teltaren.xxt.downloader.DownloadTask;
import cn.teltaren.xxt.ui.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 描述: 用户Session
 * </p>
 */
public class UserSession {
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static UserSession instance = null;

	/**
	 * Starts as an empty list. setSelectedIds may replace it with null, and clearCache checks for
	 * that.
	 */
	private List<String> selectedIds = new ArrayList<String>();
	private ContactsGroups contactsGroup;
	private List<ContactsGroups> contactsGroupList;
	private int type;
	private ClassList classList;
	private List<HomeworkListBean> homeworkList;
	private List<CircleItem> circleItems;
	private ConfigRead config;
	private String userIdString = "0";
	
	
	private List<TeacherClassItem> teacherClasses;
	private TeacherClassItem currentTeacherClass;
	
	private boolean refreshing;
	public long lastUpdateTime;
	private boolean ready;
	
	public void resetRefreshing(){
		this.refreshing = false;
	}
	

	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;
	public static final int TYPE_4 = 4;
	
	/**
	 * Keyed by URL. addDownloadTask overwrites any task already stored under the same URL, and it
	 * needs this map to be non-null.
	 */
	private Map<String, DownloadTask> downloadTasks = new HashMap<String, DownloadTask>();
	public static final String  APP_KEY = "YOUR_APP_KEY";
	/**
	 * Both tokens are static, so the setters write class-wide state even though they are called on
	 * the instance.
	 */
	private static String pushToken;
	private static String deviceToken;
	private UserSession() {
		
	}
	
	/**
	 * Synchronization ensures concurrent first calls still create only one instance.
	 */
	public static synchronized UserSession getInstance() {
		if (instance == null)
			instance = new UserSession();
		return instance;
	}
	public List<String> getSelectedIds() {
		return selectedIds;
	}
	public void setSelectedIds(List<String> selectedIds) {
		this.selectedIds = selectedIds;
	}
	public ContactsGroups getContactsGroup() {
		return contactsGroup;
	}
	public void setContactsGroup(ContactsGroups contactsGroup) {
		this.contactsGroup = contactsGroup;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public List<ContactsGroups> getContactsGroupList() {
		return contactsGroupList;
	}
	public void setContactsGroupList(List<ContactsGroups> contactsGroupList) {
		this.contactsGroupList = contactsGroupList;
	}

	

	/**
	 * Empties the lists in place instead of setting the fields to null. Any code holding the same
	 * list references sees them emptied, and contactsGroup itself is kept.
	 */
	public void clearCache(){
			if (contactsGroup != null && contactsGroup.getContactsGroupsList() != null) {
				contactsGroup.getContactsGroupsList().clear();
			}
			if (selectedIds != null && selectedIds.size() > 0) {
				selectedIds.clear();
			}
			if(contactsGroupList != null && contactsGroupList.size() > 0){
				contactsGroupList.clear();
			}
	}
	
	


	public ClassList getClassList() {
		return classList;
	}



	public void setClassList(ClassList classList) {
		this.classList = classList;
	}
	
	/**
	 * Needs getItems() to be non-null whenever a classList is present.
	 */
	public void clearClassItems(){
		if(classList != null){
			classList.getItems().clear();
		}
	}



	public void setHomeworkList(List<HomeworkListBean> homeworkList) {
		this.homeworkList = homeworkList;
	}

	public List<CircleItem> getCircleItems() {
		return circleItems;
	}


	public void setCircleItems(List<CircleItem> circleItems) {
		this.circleItems = circleItems;
	}

	/**
	 * Falls back to BaseApplication's config until setConfig supplies one.
	 */
	public ConfigRead getConfig() {
		if(config != null){
			return config;
		}else{
			return BaseApplication.getConfig();
		}
		
	}

	public void setConfig(ConfigRead config) {
		this.config = config;
	}

	public String getUserIdString() {
		return userIdString;
	}

	public void setUserIdString(String userIdString) {
		this.userIdString = userIdString;
	}
	
	/**
	 * Reads the integer meta-data "CHANNEL_ID". It returns 1 when there is no meta-data or the
	 * lookup throws. If meta-data exists but lacks the key, Bundle.getInt gives 0, not 1.
	 */
	private int getChannelId(){
		
		try {
			int channelId = 1;
			ApplicationInfo appInfo = BaseApplication.getAppContext()
					.getPackageManager()
					.getApplicationInfo(BaseApplication.getAppContext().getPackageName(),
							PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null) {
				channelId = appInfo.metaData.getInt("CHANNEL_ID");
			}
			return channelId;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 1;
	}

	/**
	 * 
	 * 方法描述： 构造接口请求基础参数集合
	 * @return Map<String,Object>
	 */
	public Map<String, Object> buildRequestParams(String key) {
		// Every call puts platform, apiVersion, channel and machineCode. The other keys depend on
		// the package name and the current role. The key argument is not read.
		Map<String, Object> params = new HashMap<String, Object>();
		ConfigRead config = getConfig();
		params.put("platform", "android");
		params.put("apiVersion", config.getProtocolVersion());
		params.put("channel", getChannelId());

		TelephonyManager telephonyManager = (TelephonyManager) BaseApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
		// Nothing here catches exceptions from getDeviceId, so they reach the caller.
		params.put("machineCode", telephonyManager.getDeviceId());
		// These five package names add the role's level, but only when a current role exists.
		if ("cn.teltaren.xxt.guangdong".equals(config.getPkName())) {
			if (BaseApplication.getCurrentRole() != null) {
				params.put("level", BaseApplication.getCurrentRole().getLevel());
			}
		}else if ("com.kuaike.app".equals(config.getPkName())) {
			if (BaseApplication.getCurrentRole() != null) {
				params.put("level", BaseApplication.getCurrentRole().getLevel());
			}
		}else if ("cn.teltaren.xxt.hebei".equals(config.getPkName())) {
			if (BaseApplication.getCurrentRole() != null) {
				params.put("level", BaseApplication.getCurrentRole().getLevel());
			}
		}else if ("cn.qtong.xxt.shandong".equals(config.getPkName())) {
			if (BaseApplication.getCurrentRole() != null) {
				params.put("level", BaseApplication.getCurrentRole().getLevel());
			}
		}
		else if ("teltaren.xxt.gz".equals(config.getPkName())) {
			if (BaseApplication.getCurrentRole() != null) {
				params.put("level", BaseApplication.getCurrentRole().getLevel());
			}
		}
		if ("cn.teltaren.xxt.android.teacher".equals(config.getPkName())) {
			params.put("appName", "XXTZheJiangProvince");
		} else if ("cn.teltaren.xxt.zhejiang".equals(config.getPkName())) {
			params.put("appName", "XXTZheJiang");
		} else if ("cn.teltaren.xxt.guangdong".equals(config.getPkName())) {
			params.put("appName", "XXTGuangDong");
		}else if ("teltaren.xxt.gz".equals(config.getPkName())) {
			params.put("appName", "XXTGuiZhou");
		}
		// A role whose userId is 112 takes the else branch, exactly as if no role were set.
		if (BaseApplication.getCurrentRole() != null
				&& BaseApplication.getCurrentRole().getUserId() != 112) {
			if(BaseApplication.getCurrentTag() !=null){
			params.put("session", BaseApplication.getCurrentTag());
			}

			params.put("userId", BaseApplication.getCurrentRole().getUserId());
			params.put("schoolId", BaseApplication.getCurrentRole().getSchoolId());
			params.put("area", BaseApplication.getCurrentRole().getAreaAbb());
			params.put("userType", BaseApplication.getCurrentRole().getUserType());
			params.put("account", BaseApplication.getCurrentRole().getAccount());
			
		if ("cn.teltaren.xxt.guangdong".equals(config.getPkName())) {//广东
				    params.put("classId", BaseApplication.getCurrentRole().getClassId());
					params.put("className", BaseApplication.getCurrentRole().getClassName());
			} else {
				// Outside the guangdong package, userType 1 gets no classId or className. For
				// example, userType 2 gets both.
				if (BaseApplication.getCurrentRole().getUserType() != 1) {
					params.put("classId", BaseApplication.getCurrentRole().getClassId());
					params.put("className", BaseApplication.getCurrentRole().getClassName());
				}
			}
		
			params.put("joinId", BaseApplication.getCurrentRole().getJoinId());
			params.put("accountId", BaseApplication.getCurrentRole().getAccountId());
		} else {
			// These are Integer -1, while userId below is the String "-1" and is added only for
			// the two zhejiang packages.
			params.put("joinId", -1);
			params.put("accountId", -1);
			if ("cn.teltaren.xxt.zhejiang".equals(config.getPkName())||"cn.teltaren.xxt.android.teacher".equals(config.getPkName())) {
				params.put("userId", "-1");
			}
		}
		return params;
	}

	public TeacherClassItem getCurrentTeacherClass() {
		return currentTeacherClass;
	}

	public void setCurrentTeacherClass(TeacherClassItem currentTeacherClass) {
		this.currentTeacherClass = currentTeacherClass;
	}


	public Map<String, DownloadTask> getDownloadTasks() {
		return downloadTasks;
	}


	public void setDownloadTasks(Map<String, DownloadTask> downloadTasks) {
		this.downloadTasks = downloadTasks;
	}
	
	public void addDownloadTask(String url, DownloadTask task){
		this.downloadTasks.put(url, task);
	}

	public String getPushToken() {
		return pushToken;
	}

	public void setPushToken(String pushToken) {
		UserSession.pushToken = pushToken;
	}
	
	public String getDeviceToken() {
		return deviceToken;
	}
	
	public void setDeviceToken(final String token) {
		deviceToken = token;
	}

	public List<TeacherClassItem> getTeacherClasses() {
		return teacherClasses;
	}

	public void setTeacherClasses(List<TeacherClassItem> teacherClasses) {
		this.teacherClasses = teacherClasses;
	}

	public boolean isReady() {
		return ready;
	}


	public void setReady(boolean ready) {
		this.ready = ready;
	}

	
	
}
