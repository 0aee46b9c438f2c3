/*
 * Shares app-wide state between components as public static fields that any class reads and
 * assigns directly. This state covers message and chat lists, contacts, class and tool lists,
 * paging and preview positions, status flags, and two text buffers. Fixed constants sit alongside
 * it for message types, chat kinds and a JSON content type, plus numeric code strings that are not
 * final. No field here is guarded by synchronization, and values change only when some other class
 * assigns them.
 */
package cn.teltaren.xxt.util;

import cn.teltaren.xxt.bean.ChatMessage;
import cn.teltaren.xxt.bean.ClassList;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.MsgList;
import cn.teltaren.xxt.bean.PublicCountDetailsList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 应用程序全局变量
 */
public class AppGlobals {
	/** 消息列表 */
	public static MsgList msgList = null;
	
	/**
	 * Has no initializer, so it holds null until another class assigns it.
	 */
	public static PublicCountDetailsList publicCountDetails;
		
	/** 消息是否加载完成 */
	public static boolean messageLoaded = false;

	/**聊天消息list*/
    public static List<ChatMessage> chatMessages;
	/** 联系人信息 */
    public static ContactsInformation contactsInfo;
	/** 消息未读数量 */
	public static int unreadCount = 0;

	/**
	 * Starts as an empty string rather than null, so it can be compared without a null check.
	 */
	public static String currentKey = "";

	/** 当前页数 */
	public static int currentPage = 1;

	/**
	 * Starts at -1, which no list index can equal, so it reads as no position recorded yet.
	 */
	public static int lastPosition = -1;

	/**
	 * StringBuffer synchronizes each append; both buffers keep growing until some caller clears
	 * them.
	 */
	public static StringBuffer logBuffer = new StringBuffer();
	public static StringBuffer errorBuffer = new StringBuffer();

	/** 是否正在刷新 */
	public static boolean isRefreshing = false;

	public static int pendingCount = 0;

	/** 消息类型 */
	public final static int MSG_TYPE_0 = 0;
	/**
	 * Each MSG_TYPE constant equals the digit in its name.
	 */
	public final static int MSG_TYPE_1 = 1;
	public final static int MSG_TYPE_2 = 2;
	public final static int MSG_TYPE_3 = 3;
	public final static int MSG_TYPE_4 = 4;
	public final static int MSG_TYPE_5 = 5;
	public final static int MSG_TYPE_6 = 6;
	public final static int MSG_TYPE_7 = 7;
	public final static int MSG_TYPE_8 = 8;
	public final static int MSG_TYPE_9 = 9;

	/** 班级列表 */
	public static ClassList classList = null;

	public static boolean notifyEnabled = true;
	
	/** 聊天状态 */
	public static final String CHAT_TYPE = "chat";
	/** 私信状态 */
	public static final String PRIVATE_TYPE = "private";
	/** 系统消息 */
	public static final String SYSTEM_TYPE = "system";
	
	/** JSON 内容类型 */
	public static final String JSON_MIME_TYPE = "text/json";
	
	/** 类型编码 */
	public static String CODE_0 = "0";
	public static String CODE_1 = "1";
	public static String CODE_2 = "2";
	public static String CODE_3 = "3";
	public static String CODE_4 = "4";
	public static String CODE_5 = "5";
	public static String CODE_6 = "6";
	public static String CODE_7 = "7";
	public static String CODE_8 = "8";
	public static String CODE_9 = "9";
	public static String CODE_10 = "10";
	public static String CODE_11 = "11";
	
	/**
	 * A second run of codes covers 26 through 30, each string equal to its number.
	 */
	public static String CODE_26 = "26";
	public static String CODE_27 = "27";
	public static String CODE_28 = "28";
	public static String CODE_29 = "29";
	public static String CODE_30 = "30";

	/**
	 * This flag, isSyncing, isOfflineMode and isFirstLaunch start false, while isVibrateEnabled
	 * and isSoundEnabled start true.
	 */
	public static boolean isLoggedIn = false;
	
	public static boolean isSyncing = false;
	
	public static boolean isVibrateEnabled = true;
	
	public static boolean isOfflineMode = false;
	
	/**工具列表*/
	public static List<Map<String, String>> toolList = null ;
	
	public static boolean isFirstLaunch = false;
	
	public static boolean isSoundEnabled = true;
	
	/** 预览图片列表 */
	public static List<Image> imageList = new ArrayList<Image>();
	
	/** 预览标题 */
	public static String currentTitle = "";
	
	/** 预览类型 */
	public static String currentType = "0";
	
	/** 预览位置 */
	public static int currentIndex = 0;
	
}
