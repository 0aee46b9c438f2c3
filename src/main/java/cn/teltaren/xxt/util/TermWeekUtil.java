/*
 * Stores per-user term start and end times in the private preferences file "termweek.xml",
 * computes whole weeks between two times, and builds a Base64 token from a JSON bean. It also
 * holds string codes "0" to "15" and type constants aliasing them. Term keys join a prefix with
 * the role's area abbreviation, user type and user id, so each role keeps its own dates. Each
 * setter and getter pair has to build the same key string.
 */
package cn.teltaren.xxt.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.xxt.bean.KuDuoLaBean;
import cn.teltaren.xxt.bean.Role;
import cn.thinkjoy.im.utils.IMMD5;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TermWeekUtil {
	/**
	 * Reassigned from the given context on every read and write, so no call depends on it having
	 * been set beforehand.
	 */
	private static SharedPreferences termWeekPrefs;

	public static String code0 = "0";
	public static String code1 = "1";
	public static String code2 = "2";
	public static String code3 = "3";
	public static String code4 = "4";
	public static String code5 = "5";
	public static String code6 = "6";
	public static String code7 = "7";
	public static String code8 = "8";
	public static String code9 = "9";
	public static String code10 = "10";
	public static String code11 = "11";
	public static String code12 = "12";
	public static String code13 = "13";
	public static String code14 = "14";
	public static String code15 = "15";
	/** 工具和消息条目的类型，值与上面的 code 对应 */
	public static String TYPE_COURSE = code0;
	public static String TYPE_SCORE = code1;
	public static String TYPE_VIDEO = code2;
	public static String TYPE_ALBUM = code3;
	public static String TYPE_HOMEWORK = code4;
	public static String TYPE_NOTICE = code5;
	public static String TYPE_ANNOUNCEMENT = code6;
	public static String TYPE_CLASS_GROUP = code8;
	public static String TYPE_SCIENCE = code9;
	public static String TYPE_WEEKLY = code10;
	public static String TYPE_GROWTH_TREE = code11;
	public static String TYPE_GUIDE = code12;
	public static String TYPE_REPORT = code13;
	public static String TYPE_ATTENDANCE = code14;
	/**
	 * code7 has no TYPE_ constant, so kudoloType uses it directly, and code15 is not referenced by
	 * any type here.
	 */
	public static String scheduleType = TYPE_COURSE;
	public static String scoreType = TYPE_SCORE;
	public static String eduResourceType = TYPE_VIDEO;
	public static String classAlbumType = TYPE_ALBUM;
	public static String homeworkType = TYPE_HOMEWORK;
	public static String communicationType = TYPE_NOTICE;
	public static String messageType = TYPE_ANNOUNCEMENT;
	public static String kudoloType = code7;
	public static String classGroupType = TYPE_CLASS_GROUP;
	public static String scienceType = TYPE_SCIENCE;
	public static String publicAccountType = TYPE_WEEKLY;
	public static String growTreeType = TYPE_GROWTH_TREE;

	/**
	 * 设置开学时间
	 */
	public static void setStartTerm(Context context, Role role, long start) {
		if (role != null) {
			// A null role stores nothing. Example key: area abbreviation "zj", user type 1 and
			// user id 42 give "startTerm_zj_1_42".
			putTermTime(context, "startTerm_" + role.getAreaAbb() + "_" + role.getUserType() + "_" + role.getUserId(), start);
		}
	}

	/**
	 * 设置放假时间
	 */
	public static void setEndTerm(Context context, Role role, long end) {
		putTermTime(context , "endTerm_" + role.getAreaAbb() + "_" + role.getUserType() + "_" + role.getUserId(), end);
	}

	/**
	 * 获取开学时间
	 */
	public static long getStartTerm(Context context, Role role) {
		long term = getTermTime(context, "startTerm_" + role.getAreaAbb() + "_" + role.getUserType() + "_" + role.getUserId());
		// Missing keys read as 0 through the default, and negative stored values are also reported
		// as 0.
		return term <= 0 ? 0:term;
	}

	/**
	 * 获取放假时间
	 */
	public static long getEndTerm(Context context, Role role) {
		long term = getTermTime(context, "endTerm_" + role.getAreaAbb() + "_" + role.getUserType() + "_" + role.getUserId());
		return term <= 0 ? 0:term;
	}

	/**
	 * 保存时间
	 */
	private static void putTermTime(Context context, String key, long value) {
		termWeekPrefs = context.getSharedPreferences("termweek.xml", Context.MODE_PRIVATE);
		SharedPreferences.Editor edt = termWeekPrefs.edit();
		edt.putLong(key, value);
		// commit writes synchronously, and its boolean result is ignored.
		edt.commit();
	}

	/**
	 * 获取时间
	 */
	private static long getTermTime(Context context, String key) {
		termWeekPrefs = context.getSharedPreferences("termweek.xml", Context.MODE_PRIVATE);
		return termWeekPrefs.getLong(key, 0);
	}

	/**
	 * 获取时间段相隔周数
	 */
	public static long getWeeksBetween(long start, long end) {
		long weeks = 0;
		try {
			// A start at or after end gives 0 weeks.
			if (start < end) {
				SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
				Date d1 = new Date(start);
				Date d2 = new Date(end);
				long diff = d2.getTime() - d1.getTime();
				// Whole weeks, rounded down: 20 days is 1,728,000,000 ms, which is 20 days and so
				// 2 weeks. The day length of 86,400,000 fits in an int before it widens to long in
				// the division.
				weeks = diff / (1000 * 60 * 60 * 24) / 7;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return weeks;
	}

    public static String buildKuDuoLaToken(long userId, String avatarUrl) {
        final String secret = "YOUR_SECRET";
        final String appKey = "YOUR_OPEN_CODE";
        // 生成appKey、Secret的MD5值，然后转大写
        final String sign = IMMD5.getMD5(appKey + secret).toUpperCase();

        KuDuoLaBean data = new KuDuoLaBean();
        data.setOpenCode("YOUR_OPEN_CODE");
        data.setSign(sign);
        data.setUid(String.valueOf(userId));
        //头像可以不传
        data.setAvatarurl(avatarUrl == null ? "" : avatarUrl);
        // FastJsonUtil serializes the bean. The Base64.DEFAULT output below wraps lines at 76
        // characters and ends with a newline, which is part of the returned token.
        String jsonData = FastJsonUtil.toJSONString(data);


        //生成编码base64的token
        return Base64.encodeToString(jsonData.getBytes(), Base64.DEFAULT);
    }
}
