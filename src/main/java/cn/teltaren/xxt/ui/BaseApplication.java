/*
 * Holds process-wide state in static fields and sets up shared services when the process starts.
 * onCreate runs a fixed sequence: HTTP request setup, message-server preferences, session config
 * (which decides whether IM messaging is on), crash handling, skin locale, image loader, then IM
 * listeners, a connectivity receiver that keeps networkType current and, for four package names, a
 * 2-second timer that polls the top task. Static getters fill caches lazily on first use from
 * SharedPreferences, UserStorage or ContactsDao. Per-user settings sit in preference files whose
 * names come from the current role's phone, or its user id and type.
 */
package cn.teltaren.xxt.ui;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;

import cn.teltaren.ssp.config.QtsppApplication;
import cn.teltaren.ssp.config.SkinEnum;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.ChatMessage;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.DisableGroups;
import cn.teltaren.xxt.bean.MsgServiceConnBean;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.service.GuangdongLoadDataService;
import cn.teltaren.xxt.util.AppGlobals;
import cn.teltaren.xxt.util.UserStorage;
import cn.teltaren.xxt.utils.storage.StorageUtil;
import cn.teltaren.xxt.view.TextStrPopuWindow;
import cn.thinkjoy.im.db.model.IMMessageEntity;
import cn.thinkjoy.im.mqtt.exception.StartIMServiceException;
import cn.thinkjoy.im.mqtt.manager.IMConfiguration;
import cn.thinkjoy.im.mqtt.manager.IMManager;
import cn.thinkjoy.im.mqtt.manager.IMSDK;

import com.iflytek.cloud.SpeechUtility;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 应用的Application
 */
public class BaseApplication extends QtsppApplication {
    /**
     * Filled on the first getAppLabel or getVersionName call and reused afterwards.
     */
    private String appLabel;
    private String versionName;
    private ForegroundTask foregroundTask = new ForegroundTask();
    /**
     * The true argument makes the timer thread a daemon, so it does not keep the process alive by
     * itself.
     */
    private Timer foregroundTimer = new Timer(true);
    /**
     * Written by ForegroundTask on the timer thread and read from other threads, so volatile makes
     * each write visible to them.
     */
    private volatile boolean appInForeground = true;
    /**
     * While false, ForegroundTask sends message 0 to mainHandler when it flips appInForeground.
     */
    private boolean notifyEnabled = true;
    private int sessionState = 0;
    /**
     * Stays null until the first connectivity broadcast reaches updateNetworkType.
     */
    public static String networkType;
    public static String osVersion;

    /**
     * Receives message 0 from ForegroundTask, so timer-thread events are handled on the main
     * thread.
     */
    Handler mainHandler = new BaseApplicationHandler(this);

    /**
     * 应用上下文
     */
    static Context appContext;

    // 会话信息
    private static UserSession appConfig;
    /**
     * Cache filled by getMsgServiceConn; setMsgServiceConn replaces it, and a null value makes the
     * next get reread the preferences.
     */
    private static MsgServiceConnBean msgServiceConn;

    // 用于存储消息服务器连接参数
    private static SharedPreferences prefs;

    private static boolean appFlag;

    // 应用实例
    private static BaseApplication instance;

    // 主页tab
    private static int mainTab;
    /**
     * The mode of all preference files opened with it.
     */
    private static final int DEFAULT_FLAG = Context.MODE_PRIVATE;

    // 子页tab
    private static int subTab;

    // 皮肤
    private static HashMap<SkinEnum, String> skinLocales = new HashMap<SkinEnum, String>();

    // app包名
    static String packageName;

    // 角色列表
    private static List<Role> roles = null;

    // 当前角色
    private static Role currentRole = null;

    private static String currentTag = "";

    // 获取当前用户加载的通讯录
    static List<ContactsGroups> contactsGroups = null;
    private ArrayList<ChatMessage> chatMessages;

    // 未缓存时从本地配置读取消息服务器连接参数
    public static MsgServiceConnBean getMsgServiceConn() {
        // On the first call, each field comes from the key of the same name in msgservice.xml; a
        // missing key gives "" for host, domain, account, pwd and clientId, and "0" for port.
        // Later calls return this same object.
        if (null == BaseApplication.msgServiceConn) {
            BaseApplication.msgServiceConn = new MsgServiceConnBean();
            BaseApplication.msgServiceConn.setHost(prefs.getString("host", ""));
            BaseApplication.msgServiceConn.setPort(prefs.getString("port", "0"));
            BaseApplication.msgServiceConn.setDomain(prefs.getString("domain", ""));
            BaseApplication.msgServiceConn.setAccount(prefs.getString("account", ""));
            BaseApplication.msgServiceConn.setPwd(prefs.getString("pwd", ""));
            BaseApplication.msgServiceConn.setClientId(prefs.getString("clientId", ""));
            setMsgServiceConn(BaseApplication.msgServiceConn);
            return BaseApplication.msgServiceConn;
        } else {
            return BaseApplication.msgServiceConn;
        }
    }

    /** 敏感字符 **/
    private String sensitiveStr;
    /**
     * Filled in initAppConfig by splitting the sensitive_str resource on commas;
     * checkSensitiveWords scans it in that order.
     */
    private String[] sensitiveWords;

    @Override
    public void onCreate() {
        super.onCreate();

        // Set up first, because later startup steps may issue requests through it.
        RequestManager.init(this);
        osVersion = Build.VERSION.RELEASE;

        // Must be assigned before the first getMsgServiceConn call, because that method reads
        // prefs without a null check.
        prefs = getSharedPreferences("msgservice.xml", Context.MODE_PRIVATE);

        // Sets appContext, appConfig, packageName and AppGlobals.isRefreshing, which initChannel
        // and the IM block below read, so it must run before them.
        initAppConfig();

        // 非调试版本时初始化崩溃处理
        if(!isDebuggable(this))
            initChannel();

        // Applies the stored skin's locale before any screen loads resources.
        initSkin();

        initImageLoader();

        // From here on getInstance returns this running application rather than building a new
        // object.
        instance = this;

        // 初始化IM
        imManager = IMManager.getInstance(this);
        // True only when the config's ismqtt value was 1, so IM listeners and the load-data
        // service start only when messaging is on.
        if (AppGlobals.isRefreshing) {
            // appContext is this application, so its onEvent methods become EventBus subscribers.
            EventBus.getDefault().register(appContext);
            startService(new Intent(this, GuangdongLoadDataService.class));
            registerImListeners();
        }

        // 注册监听网络状态广播
        registerReceiver(new ConnectivityReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        if("teltaren.xxt.gz".equals(getConfig().getPkName())){
        	reportTraceInfo();
        }

        if ("cn.qtong.xxt.shandong".equals(packageName) || "cn.teltaren.xxt.hebei".equals(packageName)
				|| "com.kuaike.app".equals(packageName) || "cn.teltaren.xxt.guangdong".equals(packageName)) {
			// First run immediately, then every 2000 ms; onTerminate cancels it for the same four
			// package names, so both lists must stay in step.
			foregroundTimer.schedule(foregroundTask, 0, 2000);
		}
    }

    /**
     * Builds a JSON config and passes it to the probe agent; any exception is printed and startup
     * carries on.
     */
    private void reportTraceInfo() {
        try {
            JSONObject config = new JSONObject();

            //有效的后台地址
            config.put("service_api", "http://probe.example:8080/TRACEProbeService/accept");
            //连接代理的地址
            config.put("proxy_addr", null);
            //连接代理的端口号
            config.put("proxy_port ", null);
            //每个应用使用session的时长
            config.put("session_timer ", 3000);
            //是否允许采集地址
            config.put("flag_get_location ", false);
            //上报策略
            config.put("upload_policy", 0x1D);
            //批量上报策略
            config.put("batch_policy", 0xB);
            //开始初始化
            cmcc.ueprob.agent.ProbeAgent.init(config); //config 是一个json 对象

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before any ImageLoader display call. Defaults decode with in-sample scaling to an
     * int factor and RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888), with memory caching
     * on. The loader uses a weak-reference memory cache, 4 threads and MD5 file names, and keeps
     * its disk cache in the directory from StorageUtil.getImageCacheDir; 50 * 1024 * 1024 is
     * 52,428,800 bytes.
     */
    private void initImageLoader() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCache(new WeakMemoryCache()).threadPoolSize(4).diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheFileCount(10)
                .diskCache(new UnlimitedDiskCache(new File(StorageUtil.getImageCacheDir(this))))
                .defaultDisplayImageOptions(defaultOptions).build();
        ImageLoader.getInstance().init(config);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Same package list as the one that scheduled the timer in onCreate, so the timer is
        // cancelled only where it was started.
        if ("cn.qtong.xxt.shandong".equals(packageName) || "cn.teltaren.xxt.hebei".equals(packageName)
                || "com.kuaike.app".equals(packageName) || "cn.teltaren.xxt.guangdong".equals(packageName)) {
            foregroundTimer.cancel();
        }
    }

    /**
     * Unread counters and the last popup text shared across screens through the static accessors
     * below.
     */
    private static int noticeCount = ((0));
    private static int messageCount = ((0));
    private static String lastPopup = ((""));

    public static int getNoticeCount() {
        return ((noticeCount));
    }

    public static void setNoticeCount(int noticeCount) {
        BaseApplication.noticeCount = ((noticeCount));
    }

    public static int getMessageCount() {
        return ((messageCount));
    }

    public static void setMessageCount(int messageCount) {
        BaseApplication.messageCount = ((messageCount));
    }

    public static String getLastPopup() {
        return lastPopup;
    }

    public static void setLastPopup(String lastPopup) {
        BaseApplication.lastPopup = ((lastPopup));
    }

    public static boolean isAppFlag() {
        return appFlag;
    }

    public static void setAppFlag(boolean appFlag) {
        BaseApplication.appFlag = appFlag;
    }

    public static void setMsgServiceConn(MsgServiceConnBean msgServiceConn) {
        BaseApplication.msgServiceConn = msgServiceConn;
    }

    /**
     * getAppConfig creates the session on first use, so appConfig is set before the config is read
     * below.
     */
    private void initAppConfig() {

        appContext = this;
        appConfig = getAppConfig();
        sensitiveStr = getResources().getString(R.string.sensitive_str);
        sensitiveWords = sensitiveStr.split(",");

        if (null != appConfig) {
            packageName = appConfig.getConfig().getPkName();
        }

        // Speech recognition is set up with the app id string resource.
        SpeechUtility.createUtility(this, "appid=" + getString(R.string.app_id));

        // Only values 0 and 1 change AppGlobals.isRefreshing; any other value leaves its current
        // value in place.
        if (appConfig.getConfig().getIsmqtt() == 0) {// 不使用消息服务
            AppGlobals.isRefreshing = false;
        } else if (appConfig.getConfig().getIsmqtt() == 1) {// 使用消息服务接收消息
            AppGlobals.isRefreshing = true;
        }
    }

    // EventBus 回调，未做处理
    public void onEventMainThread(List<IMMessageEntity> list) {
    }

    /**
     * Public onEvent methods are what let the EventBus register call in onCreate accept this
     * object, because greenrobot EventBus 2 rejects a subscriber that has none.
     */
    public void onEvent(List<IMMessageEntity> list) {
    }

    // 注册IM的监听器
    public static void registerImListeners() {
        // Needs imManager and appContext, both set in onCreate. Both listeners are added before
        // register is called.
        BaseApplication.imManager.addConnectStatusListener(appContext, new SilentConnectStatusListener());
        BaseApplication.imManager.addAllMessageListener(appContext, new IncomingMessageListener());
        BaseApplication.imManager.register(appContext);
    }

    private static IMManager imManager;
    /**
     * Last config passed to startImService; stopImService clears it.
     */
    static IMConfiguration imConfig = null;

    static List<IMMessageEntity> imMessages = new ArrayList<IMMessageEntity>();

    /**
     * Always stores the config first. If imServiceStarted is true, the SDK starts at once. If it
     * is false, for example after stopImService, restartRunnable is posted on uiHandler after 10 *
     * 1000 = 10,000 ms instead.
     */
    public static void startImService(IMConfiguration imConfig) {
        BaseApplication.imConfig = imConfig;
        if (imServiceStarted) {
            try {
                IMSDK.startIMService(appContext, imConfig, true);
            } catch (StartIMServiceException e) {
                // Every error code falls to the default, so a failed start is only logged.
                switch (e.getCode()) {
                default:
                    e.printStackTrace();
                    break;
                }
            }
        } else {
            uiHandler.postDelayed(restartRunnable, 10 * 1000);
        }
    }

    public static boolean stopImService() {
        // The flag and config are cleared before the SDK call, so a startImService call made
        // during the stop is deferred rather than run at once.
        imServiceStarted = false;
        imConfig = null;

        try {
            IMSDK.stopIMService(appContext, new ImStopListener());

        } catch (Exception e) {
            imServiceStarted = false;
        }

        // This method itself only ever sets the flag to false; it returns whatever value the flag
        // holds after the stop call.
        return imServiceStarted;
    }

    /**
     * Starts true, so the first startImService call starts the SDK at once.
     */
    static boolean imServiceStarted = true;

    /**
     * 获取Application
     */
    public static BaseApplication getInstance() {
        // Double-checked locking on the class. onCreate normally assigns instance first; a call
        // before that builds a plain BaseApplication that Android never attached to a context.
        if (instance == null) {
            synchronized (BaseApplication.class) {
                if (instance == null) {
                    instance = new BaseApplication();
                }
            }
        }
        return instance;
    }

    /**
     * @param appConfig
     *            the appConfig to set
     */
    public void setAppConfig(UserSession appConfig) {
        BaseApplication.appConfig = appConfig;
    }

    /**
     * @return the appConfig
     */
    public static synchronized UserSession getAppConfig() {
        // The first call takes the UserSession singleton and attaches the inherited getConfig() to
        // it; later calls return that same object until setAppConfig replaces it.
        if (appConfig == null) {
            appConfig = UserSession.getInstance();
            appConfig.setConfig(getConfig());
        }
        return appConfig;
    }

    public static List<Role> getRoles() {
        return roles;
    }

    public static void setRoles(List<Role> roles) {
        BaseApplication.roles = roles;
    }

    public static synchronized Role getCurrentRole() {
        // Once set, the role is returned without touching storage again until setCurrentRole
        // changes it.
        if (currentRole != null) {
            return currentRole;
        }

        try {
            currentRole = UserStorage.getDefaultRole(appContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Storage errors and a missing stored role both lead here. The fallback is cached like a
        // real role, so callers always get a non-null role and storage is not retried.
        if (currentRole == null) {
            currentRole = new Role();
            currentRole.setUserId(112);
            currentRole.setUserType(2);
            currentRole.setLevel(0);
            currentRole.setUserPoints("0");
        }
        return currentRole;
    }

    public static void setCurrentRole(Role role) {
        BaseApplication.currentRole = role;
    }

    public static String getCurrentTag() {
        return currentTag;
    }

    public void setCurrentTag(String currentTag) {
        BaseApplication.currentTag = currentTag;
    }

    /**
     * Installs the crash handler only for the two package names checked here, and only when
     * onCreate found the build non-debuggable.
     */
    private void initChannel() {
        if (null != appConfig) {
            packageName = appConfig.getConfig().getPkName();
            if (packageName.equals("cn.teltaren.xxt.guangdong") || packageName.equals("teltaren.xxt.gz")) {
                CrashHandler crashHandler = CrashHandler.getInstance();
                crashHandler.init(appContext);
            }
        }
    }

    public boolean checkSensitiveWords(View v, String str) {
        boolean result = false;
        String words = "";

        // A null or empty input skips the scan and returns false with no popup.
        if (null != str && str.length() > 0) {
            // The first match in resource order wins. With words {"foo","bar"} and input "a bar",
            // "foo" misses, "bar" hits, and the popup names "bar".
            for (String word : sensitiveWords) {
                if (str.contains(word)) {
                    result = true;
                    words = word;
                    break;
                }
            }
        }

        if (true == result) {
            TextStrPopuWindow test = new TextStrPopuWindow(getAppContext(), "对不起,你填写的(" + words
                    + ")文字包含了不合适发表的内容，请修改了再提交!");
            // The popup is anchored below the view that was passed in.
            test.showAsDropDown(v);
        }

        return result;
    }

    /**
     * @return the appContext
     */
    public static Context getAppContext() {
        return appContext;
    }

    private void initSkin() {

        // Each skin maps to a language code that applySkin combines with the "CN" region.
        skinLocales = new HashMap<SkinEnum, String>();
        skinLocales.put(SkinEnum.TEACHER_BLUE, "zh");
        skinLocales.put(SkinEnum.PARENT_PURPLE, "jz");
        SharedPreferences sp = getSharedPreferences("skinType", Context.MODE_PRIVATE);
        // A stored id that matches neither skin, including the default 0 when nothing is stored,
        // falls through to TEACHER_BLUE.
        int skinId = sp.getInt("skinId", 0);
        if (skinId == SkinEnum.TEACHER_BLUE.getSkinId()) {
            applySkin(SkinEnum.TEACHER_BLUE);
        } else if (skinId == SkinEnum.PARENT_PURPLE.getSkinId()) {
            applySkin(SkinEnum.PARENT_PURPLE);
        } else {
            applySkin(SkinEnum.TEACHER_BLUE);
        }
    }

    public void applySkin(SkinEnum skin) {
        // The skin must be a key of skinLocales; a null language makes the Locale constructor
        // throw.
        String res = skinLocales.get(skin);
        Locale myLocale = new Locale(res, "CN");
        Resources res2 = getResources();
        Configuration conf = res2.getConfiguration();
        conf.locale = myLocale;
        // Changes the application's own resource configuration, so strings loaded after this use
        // the skin's locale.
        res2.updateConfiguration(conf, null);

        SharedPreferences sp = getSharedPreferences("skinType", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("skinId", skin.getSkinId());
        // commit writes synchronously, so the next initSkin reads the new id.
        editor.commit();
    }

    /**
     * 获取当前应用的PackageInfo，获取失败时返回空的PackageInfo
     * 
     * @return PackageInfo
     */
    public PackageInfo getPackageInfo() {

        String pkName = this.getPackageName();
        PackageManager pm = this.getPackageManager();
        PackageInfo packageInfo = null;

        try {
            packageInfo = pm.getPackageInfo(pkName, 0);
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace(System.err);

        }
        // On failure, the empty PackageInfo has a null versionName, so getVersionName caches
        // nothing and looks it up again on its next call.
        return null == packageInfo ? new PackageInfo() : packageInfo;
    }

    public String getVersionName() {
        if (null == versionName) {
            versionName = getPackageInfo().versionName;
        }
        return versionName;
    }

    public String getAppLabel() {
        if (null == appLabel) {
            PackageManager pm = getPackageManager();
            appLabel = (String) pm.getApplicationLabel(getApplicationInfo());
        }
        return appLabel;
    }

    public boolean isPasswordSet() {

        // The file name comes from the current role on every call, so switching roles switches the
        // password, cipher and dataTime file as well.
        SharedPreferences sp = getSharedPreferences(getCurrentRole().getPhone() + "_password.xml", DEFAULT_FLAG);
        return sp.getBoolean("password", false);
    }

    public void setPasswordSet(boolean isPassword) {

        SharedPreferences sp = getSharedPreferences(getCurrentRole().getPhone() + "_password.xml", DEFAULT_FLAG);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("password", isPassword);
        editor.commit();
    }

    public String getCipher() {

        SharedPreferences sp = getSharedPreferences(getCurrentRole().getPhone() + "_password.xml", DEFAULT_FLAG);
        return sp.getString("cipher", "Wangxy");
    }

    public void setCipher(String str) {

        SharedPreferences sp = getSharedPreferences(getCurrentRole().getPhone() + "_password.xml", DEFAULT_FLAG);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("cipher", str);
        editor.commit();
    }

    public long getDataTime() {

        SharedPreferences sp = getSharedPreferences(getCurrentRole().getPhone() + "_password.xml", DEFAULT_FLAG);
        return sp.getLong("dataTime", 0);
    }

    public void setDataTime(long time) {

        SharedPreferences sp = getSharedPreferences(getCurrentRole().getPhone() + "_password.xml", DEFAULT_FLAG);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("dataTime", time);
        editor.commit();
    }

    public boolean isMessageEnabled() {

        // Keyed by user id and type, so the fallback role with userId 112 and type 2 uses
        // "112_2_message.xml". Messages count as on until they are turned off.
        SharedPreferences sp = getSharedPreferences(getCurrentRole().getUserId() + "_" + getCurrentRole().getUserType()
                + "_message.xml", DEFAULT_FLAG);
        return sp.getBoolean("message", true);
    }

    public void setMessageEnabled(boolean isMessage) {

        SharedPreferences sp = getSharedPreferences(getCurrentRole().getUserId() + "_" + getCurrentRole().getUserType()
                + "_message.xml", DEFAULT_FLAG);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("message", isMessage);
        editor.commit();
    }

    public boolean isDraftRetained() {

        // Same per-user naming with "_notify_draft.xml"; draft retention defaults to true.
        SharedPreferences sp = getSharedPreferences(getCurrentRole().getUserId() + "_" + getCurrentRole().getUserType()
                + "_notify_draft.xml", DEFAULT_FLAG);
        return sp.getBoolean("retention", true);
    }

    public void setDraftRetained(boolean isRetention) {

        SharedPreferences sp = getSharedPreferences(getCurrentRole().getUserId() + "_" + getCurrentRole().getUserType()
                + "_notify_draft.xml", DEFAULT_FLAG);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("retention", isRetention);
        editor.commit();
    }

    public int getExitFlag() {
        // One file shared by all users; the flag reads 1 until something else is stored.
        SharedPreferences sp = getSharedPreferences("Exit.xml", DEFAULT_FLAG);
        return sp.getInt("exit", 1);
    }

    public void setExitFlag(int flag) {
        SharedPreferences sp = getSharedPreferences("Exit.xml", DEFAULT_FLAG);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("exit", flag);
        editor.commit();
    }

    public int getPerfectValue(String method) {
        // The method string is the key, so each caller gets its own value, default 0, in one file
        // shared by all users.
        SharedPreferences sp = getSharedPreferences("Perfect.xml", DEFAULT_FLAG);
        return sp.getInt(method, 0);
    }

    public void setPerfectValue(String method, int value) {
        SharedPreferences sp = getSharedPreferences("Perfect.xml", DEFAULT_FLAG);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(method, value);
        editor.commit();
    }

    public long getSurvivalTime() {
        // Reads 0 until a time has been stored.
        SharedPreferences sp = getSharedPreferences("survival_time.xml", DEFAULT_FLAG);
        return sp.getLong("time", 0);
    }

    public void setSurvivalTime(long time) {
        SharedPreferences sp = getSharedPreferences("survival_time.xml", DEFAULT_FLAG);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("time", time);
        editor.commit();
    }

    // 按包名给名称加上地区前缀
    private static StringBuilder buildPrefixedName(final String pkName, final String dbName) {
        StringBuilder sb = new StringBuilder();
        if ("cn.teltaren.xxt.guangdong".equals(pkName)) {
            sb.append("gd" + dbName);
        } else if ("cn.teltaren.xxt".equals(pkName)) {
            sb.append("fj" + dbName);
        } else if ("cn.teltaren.xxt.zhejiang".equals(pkName)) {
            sb.append("zj" + dbName);
        } else if ("teltaren.xxt.gz".equals(pkName)) {
            sb.append("gz" + dbName);
        } else if ("cn.teltaren.xxt.android.teacher".equals(pkName)) {
            sb.append("zjm" + dbName);
        } else {
            sb.append(dbName);
        }
        return sb;
    }

    public static int getMainTab() {
        return mainTab;
    }

    public static void setMainTab(int tab) {
        BaseApplication.mainTab = tab;
    }

    public static int getSubTab() {
        return subTab;
    }

    public static void setSubTab(int pubTab) {
        BaseApplication.subTab = pubTab;
    }

    public static List<ContactsGroups> getContactsGroups() {

        // A successful load is cached. After an SQLException the list stays null, so the next call
        // queries again; setContactsGroups(null) also forces a reload.
        if (contactsGroups == null) {
            try {
                contactsGroups = ContactsDao.getInstance(appContext).getGroupsOfType20Or21();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return contactsGroups;
    }

    public static void setContactsGroups(List<ContactsGroups> contactsGroups) {
        BaseApplication.contactsGroups = contactsGroups;
    }

    /**
     * Runs on the timer thread every 2 seconds. If the top task belongs to another package while
     * appInForeground is false, it sets the flag to true and, when notifyEnabled is false, sends
     * message 0 to mainHandler. For example, with packageName "cn.teltaren.xxt.guangdong", a
     * different top package and the flag false, the flag flips. Later ticks do nothing until
     * something sets it back to false.
     */
    private class ForegroundTask extends TimerTask {

        @Override
        public void run() {
            // 获取运行Task的Package名字
            ActivityManager am = (ActivityManager) getSystemService(BaseApplication.this.ACTIVITY_SERVICE);
            // get(0) expects the task list to hold at least one entry.
            String runningTask = am.getRunningTasks(1).get(0).topActivity.getPackageName();
            if (runningTask != null && !runningTask.equals(packageName) && !appInForeground) {
                appInForeground = true;
                if (!notifyEnabled) {
                    mainHandler.sendEmptyMessage(0);
                }
            }
        }

    }

    public void setAppInForeground(boolean inForeground) {
        this.appInForeground = inForeground;
    }

    public boolean isAppInForeground() {
        return appInForeground;
    }

    public int getSessionState() {
        return sessionState;
    }

    public void setSessionState(int state) {
        this.sessionState = state;
    }

    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
    }

    private class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Filters on the action again, so only connectivity broadcasts update networkType.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                updateNetworkType(context);
            }
        }
    }

    // 根据当前活动网络记录网络类型
    private void updateNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            networkType = "无";
        } else {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = "wifi";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                int subType = info.getSubtype();
                if (subType == TelephonyManager.NETWORK_TYPE_CDMA || subType == TelephonyManager.NETWORK_TYPE_GPRS
                        || subType == TelephonyManager.NETWORK_TYPE_EDGE) {
                    networkType = "2g";
                } else if (subType == TelephonyManager.NETWORK_TYPE_UMTS || subType == TelephonyManager.NETWORK_TYPE_HSDPA
                        || subType == TelephonyManager.NETWORK_TYPE_EVDO_A
                        || subType == TelephonyManager.NETWORK_TYPE_EVDO_0
                        || subType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                    networkType = "3g";
                } else if (subType == TelephonyManager.NETWORK_TYPE_LTE) {
                    networkType = "4g";
                }
            }
        }
        LogUtil.showLog("hxd", "newworktype:" + networkType);
    }

    static List<DisableGroups> disableGroupList = null;

    /**
     * Queries on every call without caching. After an SQLException the list from the previous
     * successful query is returned, or null if none has succeeded.
     */
    public static List<DisableGroups> getDisableGroups() {
        try {
            disableGroupList = ContactsDao.getInstance(appContext).getDisableGroups();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return disableGroupList;
    }

    public static void setDisableGroups(List<DisableGroups> disableGroupList) {
    }

    /**
     * startImService posts this on uiHandler with a 10-second delay when imServiceStarted is
     * false.
     */
    private static Runnable restartRunnable = new AppInitRunnable();
    static Runnable pendingRunnable = new DiscussionGroupLoader();
    static Handler uiHandler = new NoopHandler();
}
