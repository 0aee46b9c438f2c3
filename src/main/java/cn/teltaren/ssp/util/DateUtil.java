/*
 * Formats and classifies dates for display, mostly by delegating to DateUtil2 and adding today,
 * yesterday and same-year checks on top. The relative formatters test today first, then yesterday,
 * then a wider range, and fall back to a full date. Same-day and same-year checks compare
 * formatted strings rather than millisecond differences.
 */
package cn.teltaren.ssp.util;

import java.util.Calendar;
import java.util.Date;

import cn.teltaren.xxt.util.DateUtil2;

/**
 * 日期的格式化和解析。基本格式和相对时间沿用 DateUtil2：
 * dateToString 为 yyyy-MM-dd HH:mm:ss，getDynamicFormateDate 解析这种格式。
 */
public class DateUtil {
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0.
	 */
	private static final String[] WEEK_NAMES = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	public static Date getDate(long millis) {
		return DateUtil2.fromMillis(millis);
	}

	/** yyyy-MM-dd HH:mm:ss，date 为 null 时返回 "" */
	public static String dateToString(Date date) {
		return DateUtil2.formatDateDefault(date);
	}

	/** yyyy-MM-dd HH:mm:ss 转为 刚刚、x分钟前、今天、昨天、前天或日期 */
	public static String getDynamicFormateDate(String time) {
		return DateUtil2.formatRelativeTime(time);
	}

	/** yyyy-MM-dd HH:mm:ss 转为 今天、昨天或 yyyy-MM-dd */
	public static String getDynamicFormateDate2(String time) {
		Date date = DateUtil2.parseDateTime(time);
		// Text that DateUtil2 cannot parse is returned as given, so "abc" stays "abc".
		if (date == null) {
			return time;
		}
		if (isSameDay(date, new Date())) {
			return "今天";
		}
		if (isSameDay(date, DateUtil2.previousDay(new Date()))) {
			return "昨天";
		}
		return DateUtil2.formatDateOnly(date);
	}

	/** yyyy-MM-dd HH:mm:ss 转为 M月dd日 HH:mm */
	public static String getTimeFormateDate(String time) {
		return DateUtil2.formatMonthDayTime(time);
	}

	public static long getCurrentTime() {
		return DateUtil2.currentTimeMillis();
	}

	/** 聊天、列表的时间：今天 HH:mm，昨天 HH:mm，今年 MM-dd HH:mm，更早 yyyy-MM-dd HH:mm */
	public static String getModularizationDate(Date date) {
		Date now = new Date();
		if (isSameDay(date, now)) {
			return DateUtil2.formatDate(date, "HH:mm");
		}
		if (isSameDay(date, DateUtil2.previousDay(now))) {
			return "昨天 " + DateUtil2.formatDate(date, "HH:mm");
		}
		// Reached only for dates that are neither today nor yesterday; a date later in this year
		// also lands here.
		if (isSameYear(date, now)) {
			return DateUtil2.formatDate(date, "MM-dd HH:mm");
		}
		return DateUtil2.formatDate(date, "yyyy-MM-dd HH:mm");
	}

	public static String getModularizationDateForMsgNotice(long millis) {
		return getModularizationDate(new Date(millis));
	}

	/** 定时发送的时间 */
	public static String getModularizationDateForMsgNotice1(long millis) {
		return DateUtil2.formatDate(new Date(millis), "yyyy-MM-dd HH:mm");
	}

	public static String getModularizationDateForMsgNotice2(long millis) {
		// Formats the millis as yyyy-MM-dd HH:mm:ss first, because getDynamicFormateDate only
		// accepts that string form.
		return getDynamicFormateDate(getMillisecondFormatDateTo24(millis));
	}

	/** 今天 HH:mm，昨天，一周内为星期几，更早 yyyy-MM-dd */
	public static String getModularizationDateForWeek(Date date) {
		Date now = new Date();
		if (isSameDay(date, now)) {
			return DateUtil2.formatDate(date, "HH:mm");
		}
		if (isSameDay(date, DateUtil2.previousDay(now))) {
			return "昨天";
		}
		// Only past dates less than 604,800,000 ms (seven days) old get a weekday name; a future
		// date that is not today falls through to yyyy-MM-dd.
		if (date.before(now) && now.getTime() - date.getTime() < 7 * 24 * 60 * 60 * 1000L) {
			return getWeekOfDate1(date);
		}
		return DateUtil2.formatDateOnly(date);
	}

	/** 今天 HH:mm，今年 MM-dd，更早 yyyy-MM-dd */
	public static String getModularizationDateForHome(Date date) {
		Date now = new Date();
		if (isSameDay(date, now)) {
			return DateUtil2.formatDate(date, "HH:mm");
		}
		if (isSameYear(date, now)) {
			return DateUtil2.formatDate(date, "MM-dd");
		}
		return DateUtil2.formatDateOnly(date);
	}

	public static String getClassCircleDate(Date date) {
		// Converts the date to the yyyy-MM-dd HH:mm:ss string first, so that getDynamicFormateDate
		// can parse it.
		return getDynamicFormateDate(dateToString(date));
	}

	/** yyyy-MM-dd */
	public static String getStandardFormatTime(long millis) {
		return DateUtil2.formatDateFromMillis(millis);
	}

	/** yyyy-MM-dd */
	public static String getStandardFormatTime3(Date date) {
		return DateUtil2.formatDateOnly(date);
	}

	/** MM-dd */
	public static String getStandardFormatTime4(Date date) {
		return DateUtil2.formatDate(date, "MM-dd");
	}

	/** HH:mm */
	public static String getStandardFormatTime5(Date date) {
		return DateUtil2.formatDate(date, "HH:mm");
	}

	/** yyyy-MM-dd，用来比较是否同一天 */
	public static String getMillisecondFormatTime(long millis) {
		return DateUtil2.formatDateFromMillis(millis);
	}

	/** yyyy-MM-dd HH:mm:ss */
	public static String getMillisecondFormatDateTo24(long millis) {
		return DateUtil2.formatDateTime(new Date(millis));
	}

	/** yyyy-MM-dd HH:mm */
	public static String getMillisecondFormatDataAndTime(long millis) {
		return DateUtil2.formatDate(new Date(millis), "yyyy-MM-dd HH:mm");
	}

	/** 文件名用：yyyyMMddHHmmss */
	public static String getYYmmddhhmmss(Date date) {
		return DateUtil2.formatDate(date, DateUtil2.COMPACT_DATETIME_PATTERN);
	}

	public static String getYyMmDdHh(long millis) {
		return DateUtil2.formatDate(new Date(millis), "yyyy-MM-dd HH:mm");
	}

	public static String getYyMmDdHH(long millis) {
		// Gives the same output as getYyMmDdHh; the two names differ only in letter case.
		return getYyMmDdHh(millis);
	}

	/** 考勤打卡时间 HH:mm */
	public static String getAttendanceTime(long millis) {
		return DateUtil2.formatDate(new Date(millis), "HH:mm");
	}

	public static String getDateForBusiness(long millis) {
		return DateUtil2.formatDateFromMillis(millis);
	}

	/** 作业列表的日期头：今天、昨天或 MM月dd日 星期几，dt 不大于 0 时为空 */
	public static String getHomeworkDate(long millis) {
		// Zero or negative millis, such as an unset timestamp, give an empty header.
		if (millis <= 0) {
			return "";
		}
		Date date = new Date(millis);
		if (isSameDay(date, new Date())) {
			return "今天";
		}
		if (isSameDay(date, DateUtil2.previousDay(new Date()))) {
			return "昨天";
		}
		// Otherwise returns the month and day followed by the weekday name from getWeekOfDate1,
		// separated by a space.
		return DateUtil2.formatDate(date, "MM月dd日") + " " + getWeekOfDate1(date);
	}

	/** 通话时间 */
	public static String CallTime(long millis) {
		return getModularizationDate(new Date(millis));
	}

	/** 通话时长，单位秒 */
	public static String CallDurationTime(long seconds) {
		// Under a minute stays in seconds; 125 gives "2分5秒" and 60 gives "1分0秒".
		if (seconds < 60) {
			return seconds + "秒";
		}
		return seconds / 60 + "分" + seconds % 60 + "秒";
	}

	/** 字符串(yyyy-MM-dd 开头)是否为今天 */
	public static boolean isInToday(String time) {
		// Text that cannot be parsed yields a null date, and so false.
		Date date = DateUtil2.parseDate(time, DateUtil2.DATE_PATTERN);
		return date != null && isSameDay(date, new Date());
	}

	public static boolean isInYear(long millis) {
		return isSameYear(new Date(millis), new Date());
	}

	/** 两个时间是否同一天 */
	public static boolean compareDate(long millis1, long millis2) {
		return isSameDay(new Date(millis1), new Date(millis2));
	}

	/** 后一个时间是否在前一个时间两分钟之内 */
	public static boolean isIntervalTwoMinute(String preTime, String time) {
		return DateUtil2.isWithinTwoMinutes(preTime, time);
	}

	/** 6:00-22:00 为可拨打时段 */
	public static boolean isBusyHour() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// Hours 6 through 21 qualify; 22:00 exactly is already outside.
		return hour >= 6 && hour < 22;
	}

	/** 星期几，周一为 1，周日为 7 */
	public static long getWeekOfDate(long millis) {
		// Goes through the yyyy-MM-dd string form, so only the calendar day of the millis matters.
		return DateUtil2.getWeekdayNumber(DateUtil2.formatDateFromMillis(millis));
	}

	/** 星期一 ... 星期日 */
	public static String getWeekOfDate1(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); Wednesday, 4, reads index 3.
		return WEEK_NAMES[cal.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** 1-12 */
	public static int getMonth(long millis) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millis);
		// Calendar months are 0-based, hence the +1: January's 0 becomes 1.
		return cal.get(Calendar.MONTH) + 1;
	}

	/** 当天零点的毫秒数，month 为 1-12 */
	public static long getDayOfMonth(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		// clear() zeroes the hour, minute, second and millisecond, which set(year, month, day)
		// would otherwise keep from the current time.
		cal.clear();
		// Month is shifted to Calendar's 0-based form, so 3 becomes index 2, March. Out-of-range
		// days roll over under Calendar's default leniency; day 0 gives the previous month's last
		// day.
		cal.set(year, month - 1, day);
		return cal.getTimeInMillis();
	}

	/** 当月一号零点的毫秒数，month 为 1-12 */
	public static long getFisrtDayOfMonth(int year, int month) {
		return getDayOfMonth(year, month, 1);
	}

	private static boolean isSameDay(Date date1, Date date2) {
		// Compares formatted date strings, so two times on the same calendar day match whatever
		// their hours.
		return DateUtil2.formatDateOnly(date1).equals(DateUtil2.formatDateOnly(date2));
	}

	private static boolean isSameYear(Date date1, Date date2) {
		// Compares the four-digit years as text.
		return DateUtil2.formatDate(date1, "yyyy").equals(DateUtil2.formatDate(date2, "yyyy"));
	}
}
