/*
 * Builds every endpoint URL string for the app's HTTP API, most of them once, when the class is
 * first loaded. The server address comes from UserSession.getInstance().getConfig(), which uses
 * the session's config if one is set and otherwise BaseApplication's. That address is joined with
 * fixed path pieces into baseUrl and then into each module URL. A few URLs point at fixed hosts or
 * at the separate legacy main address and do not use baseUrl.
 */
package cn.teltaren.xxt.config;

/**
 * 接口地址集合
 */
public class ApiUrls {

	/**
	 * These fixed absolute URLs do not depend on the configured server, so they stay the same
	 * whatever address the config returns.
	 */
	public final static String CYCLE_URL = "http://cycle.example/api/access/xxtCycle.do";
	
	 public final static String regionCode = "fj";
	public static final String legacyServerUrl = "http://203.0.113.10:12123/mobile3/";
	public static final String shareUrl = "http://share.example/infomation/xxt/index.html";//分享
	public static final String pushTimeUrl = "http://share.example/dock/gd_6/newestPushTime.do";

	public static final String apiSecret = "YOUR_API_SECRET";
	
	/**
	 * Read once, during static initialization. A config set after ApiUrls has loaded does not
	 * change this field or any URL built from it.
	 */
	private static String serverAddress =UserSession.getInstance().getConfig().getAddress();
    public static String baseUrl = "http://" + serverAddress;
	
	private static String apiPathPrefix 	= "/mobile3/pull/combine/";
	private static String apiRootPath 		= "/mobile3";
	private static String sysApiPath 		= apiPathPrefix + "sys";
	private static String interactionPath 	= apiPathPrefix + "jxhd";
	private static String addressPath 		= apiPathPrefix + "address";
	/**
	 * Built from a literal path, but it yields the same string as sysUrl.
	 */
	public static String combineSysUrl 		= baseUrl + "/mobile3/pull/combine/sys";
	private static String html5Path 		= apiPathPrefix + "html5";
	private static String albumsPath		= apiPathPrefix + "albums";
	public static String mainApiPath		= apiPathPrefix + "main";
	private static String cpPath		= apiPathPrefix + "cp";
	private static String centsPath			= apiPathPrefix + "cents";
	private static String attendancePath	= apiPathPrefix + "attendance";
	private static String noticePath		= apiPathPrefix + "notice";
	private static String documentPath		= apiPathPrefix + "document";
	private static String timetablePath		= apiPathPrefix + "timetable";
	
	/**
	 * Static initializers run in source order, so each path field must be declared above the URL
	 * that uses it. committeePath is declared just before committeeUrl for this reason.
	 */
	public static String sysUrl 		= baseUrl + sysApiPath;
	public static String interactionUrl = baseUrl + interactionPath;
	public static String addressUrl 	= baseUrl + addressPath;
	public static String html5Url       = baseUrl + html5Path;
	public static String cpUrl       = baseUrl + cpPath;
	public static String centsUrl       = baseUrl + centsPath;
	public static String attendanceUrl       = baseUrl + attendancePath;
	public static String noticeUrl       = baseUrl + noticePath;
	public static String documentUrl       = baseUrl + documentPath;
	private static String committeePath     = apiPathPrefix + "committee";
	public static String timetableUrl 	= baseUrl + timetablePath;
	public static String committeeUrl   = baseUrl + committeePath;
	public static String mainUrl = baseUrl + mainApiPath;
	/**
	 * Yields the same string as mainUrl, since mainApiPath is apiPathPrefix + "main".
	 */
	public static String mainUrlAlt = baseUrl + apiPathPrefix + "main";
	/**
	 * Uses the config's legacy main address rather than serverAddress, under the
	 * /mobile/pull/combineV2t path.
	 */
	public static String legacyMainUrl = "http://" + UserSession.getInstance().getConfig().getLegacyMainAddress() + "/mobile/pull/combineV2t/main";
	public static String albumsUrl = baseUrl + albumsPath;
	/** 文件上传接口 */
	public static String uploadUrl = baseUrl + apiRootPath + "/pull/upload";
	/**
	 * The same as uploadUrl plus a trailing slash, so a further path segment can be appended
	 * directly.
	 */
	public static String uploadDirUrl = baseUrl + apiRootPath + "/pull/upload/";
	
	/**
	 * 基础数据请求接口
	 */
	public final static String basedataUrl = baseUrl + "/mobile3/pull/combine/basedata";

	public final static String othersUrl = baseUrl + "/mobile/pull/others";

	/**
	 * The same string as mobileCpUrl below.
	 */
	public final static String cpUrlLegacy = baseUrl + "/mobile/pull/cp";

	/**
	 * 登录请求接口
	 */
	public final static String loginUrl = baseUrl + "/mobile/pull/login";

	public final static String mobileMainUrl = baseUrl + "/mobile/pull/main";
	/**
	 * cp接口
	 */

	public final static String mobileCpUrl = baseUrl + "/mobile/pull/cp";
	
	public final static String homeworkUrl = baseUrl
			+ "/mobile3/pull/combine/homework";
	
	public final static String modulesUrl = baseUrl + "/mobile/pull/modules";

	public final static String basedataLegacyUrl = baseUrl
			+ "/mobile/pull/basedata";

	public final static String scoreUrl = baseUrl + "/mobile/pull/score";

	public final static String voteUrl = baseUrl + "/mobile/pull/vote";
		
}
