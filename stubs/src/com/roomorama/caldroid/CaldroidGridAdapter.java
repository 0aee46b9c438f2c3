package com.roomorama.caldroid;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import calendar.date.DateItem;

/**
 * 日历控件的替身：一个月的格子（从周日起，前后补上邻月的日子），
 * 按 CaldroidFragment 给的数据标出选中、不可用的日子和自定的颜色。getItem 返回该格的 DateItem。
 */
public class CaldroidGridAdapter extends BaseAdapter {
	protected Context context;
	/** 当前月 1-12 */
	protected int month;
	protected int year;
	/** 各格的日子 */
	protected ArrayList<DateItem> datetimeList = new ArrayList<DateItem>();
	/** 不可用的日子 */
	protected ArrayList<DateItem> disableDates;
	/** 选中的日子 */
	protected ArrayList<DateItem> selectedDates;
	/** 最早、最晚可用的日子，可为 null */
	protected DateItem minDateTime;
	protected DateItem maxDateTime;
	protected HashMap<String, Object> caldroidData;
	protected HashMap<String, Object> extraData;
	private HashMap<DateItem, Integer> backgrounds;
	private HashMap<DateItem, Integer> textColors;

	@SuppressWarnings("unchecked")
	public CaldroidGridAdapter(Context context, int month, int year,
			HashMap<String, Object> caldroidData, HashMap<String, Object> extraData) {
		this.context = context;
		this.month = month;
		this.year = year;
		this.caldroidData = caldroidData;
		this.extraData = extraData;
		disableDates = (ArrayList<DateItem>) caldroidData.get(CaldroidFragment.DISABLE_DATES);
		selectedDates = (ArrayList<DateItem>) caldroidData.get(CaldroidFragment.SELECTED_DATES);
		minDateTime = (DateItem) caldroidData.get(CaldroidFragment.MIN_DATE);
		maxDateTime = (DateItem) caldroidData.get(CaldroidFragment.MAX_DATE);
		backgrounds = (HashMap<DateItem, Integer>) caldroidData.get(CaldroidFragment.BACKGROUNDS);
		textColors = (HashMap<DateItem, Integer>) caldroidData.get(CaldroidFragment.TEXT_COLORS);

		Calendar cal = Calendar.getInstance();
		cal.clear();
		// Caldroid reads the first day of the week from caldroidData, but this stub always starts
		// its weeks on Sunday.
		cal.set(year, month - 1, 1);
		// 周日为一周的第一天，先退到本月 1 日所在周的周日
		cal.add(Calendar.DATE, 1 - cal.get(Calendar.DAY_OF_WEEK));
		boolean sixWeeks = Boolean.TRUE.equals(caldroidData.get(CaldroidFragment.SIX_WEEKS));
		do {
			datetimeList.add(CaldroidFragment.toItem(cal.getTime()));
			cal.add(Calendar.DATE, 1);
		} while (datetimeList.size() < 42 && (sixWeeks || datetimeList.size() % 7 != 0 || cal.get(Calendar.MONTH) == month - 1));
	}

	/** 今天 */
	public DateItem getToday() {
		return CaldroidFragment.toItem(new java.util.Date());
	}

	/** 给自定了背景或文字颜色的日子上色 */
	protected void setCustomResources(DateItem dateItem, View cellView, TextView textView) {
		Integer background = backgrounds.get(dateItem);
		if (background != null) {
			cellView.setBackgroundResource(background);
		}
		Integer textColor = textColors.get(dateItem);
		if (textColor != null) {
			textView.setTextColor(context.getResources().getColor(textColor));
		}
	}

	@Override
	public int getCount() {
		return datetimeList.size();
	}

	@Override
	public Object getItem(int position) {
		return datetimeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each cell here is a bare TextView, where Caldroid inflates its own cell layout, and
		// today gets no mark of its own.
		TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		cell.setGravity(Gravity.CENTER);
		cell.setPadding(0, 20, 0, 20);
		DateItem item = datetimeList.get(position);
		cell.setText(String.valueOf(item.getDay()));
		cell.setBackgroundColor(Color.WHITE);
		if (selectedDates.contains(item)) {
			cell.setBackgroundColor(0xFF2D8CF0);
			cell.setTextColor(Color.WHITE);
		} else if (CaldroidFragment.isDisabled(item, disableDates, minDateTime, maxDateTime)) {
			cell.setTextColor(CaldroidFragment.disabledTextColor);
		} else {
			cell.setTextColor(item.getMonth().intValue() == month ? Color.BLACK : Color.LTGRAY);
		}
		setCustomResources(item, cell, cell);
		return cell;
	}
}
