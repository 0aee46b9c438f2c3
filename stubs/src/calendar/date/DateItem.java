package calendar.date;

/**
 * 日期库的替身：日历格子里的一天（年、月 1-12、日），可比较先后。
 */
public class DateItem implements Comparable<DateItem> {
	private final int year;
	private final int month;
	private final int day;

	public DateItem(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public Integer getYear() {
		return year;
	}

	public Integer getMonth() {
		return month;
	}

	public Integer getDay() {
		return day;
	}

	public boolean isBefore(DateItem other) {
		return compareTo(other) < 0;
	}

	public boolean isAfter(DateItem other) {
		return compareTo(other) > 0;
	}

	@Override
	public int compareTo(DateItem other) {
		return (year * 10000 + month * 100 + day) - (other.year * 10000 + other.month * 100 + other.day);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DateItem && compareTo((DateItem) o) == 0;
	}

	@Override
	public int hashCode() {
		return year * 10000 + month * 100 + day;
	}
}
