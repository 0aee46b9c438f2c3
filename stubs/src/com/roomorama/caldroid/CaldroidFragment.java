package com.roomorama.caldroid;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import calendar.date.DateItem;

/**
 * 日历控件的替身：月历 Fragment。标题栏可前后翻月（也可左右滑动），
 * 格子由 getNewDatesGridAdapter(month, year) 给的适配器画出，点选、长按、换月经 CaldroidListener 回调。
 * 参数（setArguments）：month（1-12）、year、enableSwipe、sixWeeksInCalendar、enableClickOnDisabledDates。
 */
public class CaldroidFragment extends Fragment {
	static final String DISABLE_DATES = "disableDates";
	static final String SELECTED_DATES = "selectedDates";
	static final String MIN_DATE = "minDate";
	static final String MAX_DATE = "maxDate";
	static final String SIX_WEEKS = "sixWeeksInCalendar";
	static final String BACKGROUNDS = "backgrounds";
	static final String TEXT_COLORS = "textColors";

	/** 不可用日子的背景资源，-1 为不设 */
	public static int disabledBackgroundDrawable = -1;
	/** 不可用日子的文字颜色 */
	public static int disabledTextColor = Color.GRAY;

	/** 交给适配器的额外数据 */
	protected HashMap<String, Object> extraData = new HashMap<String, Object>();

	private int month = -1;
	private int year = -1;
	private boolean enableSwipe = true;
	private boolean sixWeeks = true;
	private boolean clickDisabledDates = false;
	private ArrayList<DateItem> disableDates = new ArrayList<DateItem>();
	private ArrayList<DateItem> selectedDates = new ArrayList<DateItem>();
	private DateItem minDate;
	private DateItem maxDate;
	private HashMap<DateItem, Integer> backgrounds = new HashMap<DateItem, Integer>();
	private HashMap<DateItem, Integer> textColors = new HashMap<DateItem, Integer>();
	private CaldroidListener listener;
	private TextView titleView;
	private GridView gridView;
	private int dragState;

	/** 某月的格子适配器，子类可换成自己的 */
	public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
		return new CaldroidGridAdapter(getActivity(), month, year, getCaldroidData(), extraData);
	}

	/** 交给适配器的日历数据 */
	public HashMap<String, Object> getCaldroidData() {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put(DISABLE_DATES, disableDates);
		data.put(SELECTED_DATES, selectedDates);
		data.put(MIN_DATE, minDate);
		data.put(MAX_DATE, maxDate);
		data.put(SIX_WEEKS, sixWeeks);
		data.put(BACKGROUNDS, backgrounds);
		data.put(TEXT_COLORS, textColors);
		return data;
	}

	public void setCaldroidListener(CaldroidListener listener) {
		this.listener = listener;
	}

	/** 设不可用的日子 */
	public void setDisableDates(ArrayList<Date> dates) {
		disableDates.clear();
		for (Date date : dates) {
			disableDates.add(toItem(date));
		}
	}

	/** 选中 from 到 to 的每一天 */
	public void setSelectedDates(Date from, Date to) {
		selectedDates.clear();
		if (from == null || to == null) {
			return;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(from);
		DateItem last = toItem(to);
		for (DateItem item = toItem(from); !item.isAfter(last); item = toItem(cal.getTime())) {
			selectedDates.add(item);
			cal.add(Calendar.DATE, 1);
		}
	}

	/** 只选中这一天 */
	public void selectDate(Date date) {
		setSelectedDates(date, date);
	}

	/** 清除选中 */
	public void clearSelectedDates() {
		selectedDates.clear();
	}

	/** 最早可用的日子，null 为不限 */
	public void setMinDate(Date date) {
		minDate = date == null ? null : toItem(date);
	}

	/** 最晚可用的日子，null 为不限 */
	public void setMaxDate(Date date) {
		maxDate = date == null ? null : toItem(date);
	}

	public void setEnableSwipe(boolean enableSwipe) {
		this.enableSwipe = enableSwipe;
	}

	/** true 时每月都画六周 */
	public void setSixWeeksInCalendar(boolean sixWeeks) {
		this.sixWeeks = sixWeeks;
	}

	/** 某天的背景资源 */
	public void setBackgroundResourceForDate(int backgroundRes, Date date) {
		backgrounds.put(toItem(date), backgroundRes);
	}

	/** 某天的文字颜色资源 */
	public void setTextColorForDate(int colorRes, Date date) {
		textColors.put(toItem(date), colorRes);
	}

	/** 当前月 1-12 */
	public int getMonth() {
		return month;
	}

	/** 当前年 */
	public int getYear() {
		return year;
	}

	/** 月历的拖动状态：1 为手指正在拖动，0 为静止 */
	public int getDragState() {
		return dragState;
	}

	/** 翻到 date 所在的月 */
	public void moveToDate(Date date) {
		DateItem item = toItem(date);
		month = item.getMonth();
		year = item.getYear();
		if (gridView != null) {
			refreshView();
			if (listener != null) {
				listener.onChangeMonth(month, year);
			}
		}
	}

	/** 按现有数据重画 */
	public void refreshView() {
		if (gridView == null) {
			return;
		}
		titleView.setText(year + "年" + month + "月");
		gridView.setAdapter(getNewDatesGridAdapter(month, year));
	}

	/** 把月份和设置存进 outState 的 key 下 */
	public void saveStatesToKey(Bundle outState, String key) {
		// Keeps only month, year and the three flags; the library also saves the selected,
		// disabled, min and max dates.
		Bundle state = new Bundle();
		state.putInt("month", month);
		state.putInt("year", year);
		state.putBoolean("enableSwipe", enableSwipe);
		state.putBoolean("sixWeeksInCalendar", sixWeeks);
		state.putBoolean("enableClickOnDisabledDates", clickDisabledDates);
		outState.putBundle(key, state);
	}

	/** 从 savedState 的 key 下取回月份和设置 */
	public void restoreStatesFromKey(Bundle savedState, String key) {
		Bundle state = savedState.getBundle(key);
		if (state != null) {
			setArguments(state);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			month = args.getInt("month", month);
			year = args.getInt("year", year);
			enableSwipe = args.getBoolean("enableSwipe", enableSwipe);
			sixWeeks = args.getBoolean("sixWeeksInCalendar", sixWeeks);
			clickDisabledDates = args.getBoolean("enableClickOnDisabledDates", clickDisabledDates);
		}
		if (month < 1 || year < 1) {
			Calendar now = Calendar.getInstance();
			month = now.get(Calendar.MONTH) + 1;
			year = now.get(Calendar.YEAR);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout titleBar = new LinearLayout(getActivity());
		titleBar.addView(monthButton("<", -1), new LinearLayout.LayoutParams(0, -2, 1));
		titleView = new TextView(getActivity());
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(Color.BLACK);
		titleView.setTextSize(18);
		titleBar.addView(titleView, new LinearLayout.LayoutParams(0, -2, 3));
		titleBar.addView(monthButton(">", 1), new LinearLayout.LayoutParams(0, -2, 1));
		root.addView(titleBar);

		LinearLayout weekBar = new LinearLayout(getActivity());
		// The header always starts on Sunday; the library's startDayOfWeek argument, which
		// onCreate here never reads, can move it.
		for (String day : new String[] { "日", "一", "二", "三", "四", "五", "六" }) {
			TextView tv = new TextView(getActivity());
			tv.setText(day);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Color.DKGRAY);
			weekBar.addView(tv, new LinearLayout.LayoutParams(0, -2, 1));
		}
		root.addView(weekBar);

		gridView = new GridView(getActivity());
		gridView.setNumColumns(7);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DateItem item = (DateItem) parent.getItemAtPosition(position);
				if (listener != null && (clickDisabledDates || !isDisabled(item, disableDates, minDate, maxDate))) {
					listener.onSelectDate(toDate(item), view);
				}
			}
		});
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener == null) {
					return false;
				}
				listener.onLongClickDate(toDate((DateItem) parent.getItemAtPosition(position)), view);
				return true;
			}
		});
		// A month changes here only on a fling, with no sliding animation; the library pages
		// months through a ViewPager that follows the finger.
		final GestureDetector swipe = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				dragState = 1;
				return false;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// 横向滑动翻月：向左为下月，向右为上月
				if (enableSwipe && Math.abs(vx) > Math.abs(vy)) {
					changeMonth(vx < 0 ? 1 : -1);
					return true;
				}
				return false;
			}
		});
		gridView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				swipe.onTouchEvent(event);
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					dragState = 0;
				}
				return false;
			}
		});
		root.addView(gridView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		refreshView();
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (listener != null) {
			listener.onChangeMonth(month, year);
			listener.onCaldroidViewCreated();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		gridView = null;
		titleView = null;
	}

	private TextView monthButton(String text, final int delta) {
		TextView button = new TextView(getActivity());
		button.setText(text);
		button.setGravity(Gravity.CENTER);
		button.setTextColor(Color.BLACK);
		button.setTextSize(20);
		button.setPadding(0, 12, 0, 12);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeMonth(delta);
			}
		});
		return button;
	}

	private void changeMonth(int delta) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1 + delta, 1);
		moveToDate(cal.getTime());
	}

	static boolean isDisabled(DateItem item, ArrayList<DateItem> disabled, DateItem min, DateItem max) {
		return (min != null && item.isBefore(min)) || (max != null && item.isAfter(max))
				|| (disabled != null && disabled.contains(item));
	}

	static DateItem toItem(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return new DateItem(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
	}

	static Date toDate(DateItem item) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(item.getYear(), item.getMonth() - 1, item.getDay());
		return cal.getTime();
	}
}
