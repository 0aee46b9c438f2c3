/*
 * Parses, formats, compares and shifts dates held as "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" text,
 * and turns a timestamp into a short relative label. parseDateTime and isToday reuse per-thread
 * SimpleDateFormat instances from two ThreadLocals, while most other methods build a new formatter
 * on each call; all use the default locale and time zone. On bad input, isWithinTwoMinutes returns
 * true and maxDateTime and compareDateTime throw ParseException. Others return null, 0, "" or the
 * input unchanged.
 */
package cn.teltaren.xxt.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * <p>
 * Date Util
 * </p>
 */
public final class DateUtil2 {

	/** Date Pattern : YYYY-MM-DD */
	public static final String DATE_PATTERN = "yyyy-MM-dd";

	/** Datetime Pattern : YYYY-MM-DD HH:MI:SS */
	public static final String DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/** Datetime Pattern : YYYYMMDDHHMISS */
	public static final String COMPACT_DATETIME_PATTERN = "yyyyMMddHHmmss";

	/**
	 * HOUR_OF_DAY is 0–23, so the upper bound always holds: hours 7 through 23 give true and 0
	 * through 6 give false, so 6:59 yields false.
	 */
	public static boolean isDaytime() {

		// 获取当前的小时(24小时制)
		int mHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

		// 7 点到 23 点之间视为白天
		if (mHour > 6 && mHour < 24) {
			return true;
		}
		return false;
	}

	/**
	 * Only time2 minus time1 is checked against 120000 ms. A gap of exactly 120000 still counts,
	 * and a time2 earlier than time1 gives a negative gap and true. An unparseable time makes
	 * parseDateTime return null; the exception that follows is caught, also giving true.
	 */
	public static boolean isWithinTwoMinutes(String time1, String time2) {
		try {
			Date date1 = parseDateTime(time1);
			Date date2 = parseDateTime(time2);
			long millionSeconds1 = date1.getTime();
			long millionSeconds2 = date2.getTime();
			if ((millionSeconds2 - millionSeconds1) > (2 * 60 * 1000)) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {

		}
		return true;
	}

	/**
	 * Compares the yyyy-MM-dd renderings of now and the parsed time; empty, null or unparseable
	 * input gives false.
	 */
	public static boolean isToday(String time) {
		if (!TextUtils.isEmpty(time)) {
			Date date1 = parseDateTime(time);
			Date currTime = new Date();

			if (date1 != null
					&& dateFormatter.get().format(currTime)
							.equals(dateFormatter.get().format(date1))) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * SimpleDateFormat keeps mutable parsing state, so each thread gets its own instance from
	 * initialValue rather than sharing one.
	 */
	private static final ThreadLocal<SimpleDateFormat> datetimeFormatter = new ThreadLocal<SimpleDateFormat>() {
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
	};

	private static final ThreadLocal<SimpleDateFormat> dateFormatter = new ThreadLocal<SimpleDateFormat>() {
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy-MM-dd");
		}
	};

	/**
	 * Every exception, including one from null input, is caught and turned into a null result.
	 */
	public static Date parseDateTime(String timestamp) {
		try {
			return datetimeFormatter.get().parse(timestamp);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * <p>
	 * Returns <em>true</em> if the string is null, or zero length. The string
	 * is trimmed first.
	 * </p>
	 * 
	 * @param input
	 *            the string to check.
	 * @return <em>true</em> if the string is null, or zero length.
	 */
	public static boolean isBlank(final String input) {
		// Trims first, so whitespace-only input also counts as blank.
		String temp = input == null ? null : input.trim();
		return temp == null || "".equals(temp);
	}

	public static Date parseDateOrNull(String input) {
		// A null pattern makes parseDate fall back to DATETIME_PATTERN.
		return !isBlank(input) ? parseDate(input, null) : null;
	}

	public static Date parseDate(final String input, final String pattern) {
		if (isBlank(input)) {
			return null;
		}

		// Dots and slashes in the pattern become dashes, so "yyyy/MM/dd" is applied as
		// "yyyy-MM-dd" and the input itself must use dashes. A ParseException is printed and
		// yields null.
		SimpleDateFormat formatter = new SimpleDateFormat(
				isBlank(pattern) ? DATETIME_PATTERN : pattern.trim().replace(
						".", "-").replace("/", "-"));
		Date date;
		try {
			date = formatter.parse(input);
		} catch (ParseException e) {
			e.printStackTrace();
			date = null;
		}
		return date;
	}

	public static String formatDate(Date date, String pattern) {
		if (date == null)
			return "";
		// A blank pattern falls back to DATETIME_PATTERN; a null date gives "" before any
		// formatter is built.
		SimpleDateFormat formatter = new SimpleDateFormat(isBlank(pattern) ? DATETIME_PATTERN : pattern.trim());
		return formatter.format(date);
	}

	public static String formatDateDefault(Date date) {
		if(date == null){
			return "";
		}
		return formatDate(date, null);
	}

	public final static long currentTimeMillis() {
		return Calendar.getInstance().getTimeInMillis();
	}

	// 获取指定日期的星期数（周一为 1，周日为 7）
	public final static long getWeekdayNumber(String date) {
		Calendar c = Calendar.getInstance();
		Date d = parseDate(date, DATE_PATTERN);
		c.setTime(d);

		formatDate(d, "yyyy年MM月dd日");
		long num = c.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK runs from Sunday 1 to Saturday 7, and this maps Monday 2 to 1 and Sunday 1
		// to 7. An unparseable date leaves d null, so setTime above throws.
		num = (num == 1) ? 7:(num- 1);

		return num;
	}
	
	public final static long toMillis(Date date) {
		return date.getTime();
	}

	public final static Date now() {
		return new Date();
	}

	public final static Date fromMillis(long millis) {
		return new Date(millis);
	}

	public final static String currentDateTime() {
		return formatDateTime(new Date());
	}

	// 时间格式化
	public final static String formatDateFromMillis(long millis) {
		Date date = new Date(millis);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(date);
	}

	public final static String formatChineseWeekday(Date date) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日   EEEE");// 设置日期格式
		return df.format(date);
	}

	/**
	 * "hh" is a 1–12 hour with no AM/PM marker, so 01:05 and 13:05 render the same.
	 */
	public final static String formatDateTime12h(Date date) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		return df.format(date);
	}

	public final static String formatDateTime(Date date) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return df.format(date);
	}

	public final static String formatDateOnly(Date date) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(date);
	}

	public static Date previousDay(Date date) {

		Calendar cal = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

		cal.setTime(date);
		// Relies on Calendar's default lenient mode, where day 1 becomes day 0 and rolls back to
		// the last day of the previous month; the time of day is kept.
		cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 1);

		return cal.getTime();
	}

	public static Date nextDay(Date date) {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

		cal.setTime(date);
		// Leniency rolls a day past the month's end into day 1 of the next month; the time of day
		// is kept.
		cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 1);

		return cal.getTime();
	}

	public final static String formatChineseWeekdayMillis(long millis) {
		Date date = new Date(millis);
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日   EEEE");// 设置日期格式
		return df.format(date);
	}

	/**
	 * A null or empty a yields b, giving "" when both are null, and an empty b yields a. Equal
	 * strings return b; otherwise both are parsed and the later one is returned, with b winning
	 * ties.
	 */
	public static String maxDateTime(String a, String b) throws ParseException {
		String r = null;
		if (a == null) {
			if (b == null) {
				r = "";
			} else {
				r = b;
			}
		} else {
			if (a.equals(b)) {
				r = b;
			} else if ("".equals(a)) {
				r = b;
			} else {
				if ("".equals(b)) {
					r = a;
				} else {
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					Date dateA = sdf.parse(a);
					Date dateB = sdf.parse(b);
					int compare = dateA.compareTo(dateB);
					r = compare > 0 ? a : b;
				}
			}
		}
		return r;
	}

	/**
	 * 计算显示时间
	 * 
	 * @param atime
	 * @return
	 */
	public static String formatRelativeTime(String atime) {
		// Unparseable input comes back unchanged, and a later current year or month gives just the
		// date part. Otherwise goback is the day-of-month gap: over 2 gives the date, 2 gives 前天
		// H:mm, 1 gives 昨天 H:mm. On the same day the elapsed minutes decide: under 3 gives 刚刚,
		// under 60 gives N分钟前, under a day gives 今天 H:mm, and a future time gives the date. A time
		// 30 minutes ago gives 30分钟前.
		int goback = 0;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date odate;
		Date ndate;

		try {
			odate = df.parse(atime);
		} catch (ParseException ex) {
			return atime;
		}
		ndate = new Date();

		// 验证年份和月份
		if (ndate.getYear() > odate.getYear()
				|| ndate.getMonth() > odate.getMonth()) {
			atime = atime.substring(0, atime.indexOf(" "));
			return atime;
		}

		goback = ndate.getDate() - odate.getDate();
		String m = "";
		// Minutes are zero-padded to two digits but hours are not, so 9 hours 5 minutes shows as
		// 9:05.
		if (odate.getMinutes() < 10) {
			m = "0" + odate.getMinutes();
		} else {
			m = "" + odate.getMinutes();
		}
		if (goback > 2) {
			// 几天前
			atime = atime.substring(0, atime.indexOf(" "));
		} else if (goback > 1) {
			// 前天
			atime = "前天" + odate.getHours() + ":" + m;
		} else if (goback > 0) {
			// 昨天
			atime = "昨天" + odate.getHours() + ":" + m;
		} else {
			// 今天
			int mis = (int) ((ndate.getTime() - odate.getTime()) / 1000 / 60);
			if (mis < 0) {
				atime = atime.substring(0, atime.indexOf(" "));
				return atime;
			} else if (mis < 3) {
				atime = "刚刚";
				return atime;
			} else if (mis < 60) {
				atime = mis + "分钟前";
				return atime;
			} else if (mis < 24 * 60) {
				atime = "今天" + odate.getHours() + ":" + m;
				return atime;
			}
			atime = atime.substring(0, atime.indexOf(" "));
		}

		return atime;
	}

	/**
	 * 将时间转换为毫秒数
	 * 
	 * @param datestr
	 * @return
	 */
	public static long parseDateTimeMillis(String datestr) {
		// Returns 0 on any failure, the same value as the epoch itself.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long millis = 0;
		try {
			Date date = df.parse(datestr);
			millis = date.getTime();
		} catch (Exception e) {

		}
		return millis;
	}

	/**
	 * 将时间转换为日期
	 * 
	 * @param datestr
	 * @return
	 */
	public static String formatDateOnlyString(String datestr) {
		// An unparseable string leaves date null; the exception from format is caught, giving "".
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String resultdate = "";
		try {
			Date date = parseDateTime(datestr);
			resultdate = df.format(date);
		} catch (Exception e) {

		}
		return resultdate;
	}

	/**
	 * 对日期进行比较，如果a大返回1，如果b大则返回-1，如果相等则返回0
	 * 
	 * @param a
	 *            日期格式：yyyy-MM-dd HH:mm:ss
	 * @param b
	 *            日期格式：yyyy-MM-dd HH:mm:ss
	 * @return
	 * @throws ParseException
	 */
	public static int compareDateTime(String a, String b) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dateA = sdf.parse(a);
		Date dateB = sdf.parse(b);
		return dateA.compareTo(dateB);
	}

	public static String formatDateMinusDays(Calendar cal, int today,
			int daySign) {
		// 计算需要减去的天数
		int minusert = 0;
		// For daySign 2 to 7 the count is today minus daySign; 1 subtracts 8; any other value
		// leaves 0. With today 5, daySign 2 goes back 3 days, while daySign 1 gives -3 and moves 3
		// days forward.
		switch (daySign) {
		case 1:
			minusert = (today - 1) - 7;
			break;
		case 2:

			minusert = (today - 2);
			break;
		case 3:
			minusert = (today - 3);
			break;
		case 4:
			minusert = (today - 4);
			break;
		case 5:
			minusert = (today - 5);
			break;
		case 6:
			minusert = (today - 6);
			break;
		case 7:
			minusert = (today - 7);
			break;
		default:
			break;
		}
		// 天数毫秒数
		int dayUnit = 24 * 60 * 60 * 1000;
		// Works in fixed 86,400,000 ms days from cal's current instant, so the time of day carries
		// over.
		long dayTime = cal.getTime().getTime() - minusert * dayUnit;
		// 返回值
		return formatDateTime(new Date(dayTime));
	}

	/**日期加减天数
	 * 
	 */
	public static String addDays(String date, int second) {
		String dateStr = "";
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			Date d = DateUtil2.parseDate(date, DATE_PATTERN);
			// Shifts by second days counted in whole seconds, 86,400 per day, so 2 adds 172,800.
			// An unparseable date throws inside the try and yields "".
			long times = d.getTime() / 1000 + second * 24 * 60 * 60;
			d.setTime(times * 1000);
			dateStr = df.format(d);
		} catch (Exception e) {

		}
		return dateStr;
	}
	
	/**
	 * Expects "yyyy-MM-dd HH:mm:ss": the date part becomes "MM月dd日" and three spaces join it to
	 * the time, then the trailing ":ss" is cut. A leading month zero is dropped, so month 03 gives
	 * "3月dd日   HH:mm", while the day keeps its zero. Input under ten characters throws.
	 */
	public static String formatMonthDayTime(String time) {
		int size = time.length();
		String text = time.substring(0, 10);
		String timeOfDay = time.substring(10, size);
		text += "日";
		// 月-日
		text = text.substring(5, text.length()).replace("-", "月");
		// 加空格
		text = text + "  " + timeOfDay;
		// 去掉月份前导 0 和末尾的秒数
		if (text.startsWith("0")) {
			text = text.substring(1, text.length() - 3);
		} else {
			text = text.substring(0, text.length() - 3);
		}
		return text;
	}
}
