/*
 * Shows attendance records for the current role's class: a month calendar fragment on top, and
 * below it one in/out row per section of a day. onCreate picks loadMode from an optional "dt"
 * extra. setupCalendarFragment opens the calendar on today's month or on that date's month.
 * Replies from ClassApi arrive in onGetResult. A cmd 1001217 reply carries a month's dates, which
 * are handed to the calendar, and may trigger one follow-up request. A cmd 1001218 reply carries a
 * day's records, which buildStatusList merges into rows by section.
 */
package cn.teltaren.xxt.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teltaren.xxt.R;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.adapter.AttendanceStatusAdapter;
import cn.teltaren.xxt.api.classes.ClassApi;
import cn.teltaren.xxt.bean.JXParentAttendanceBean;
import cn.teltaren.xxt.bean.JXParentAttendanceList;
import cn.teltaren.xxt.bean.JXParentAttendanceStatusBean;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.fragment.CaldroidSampleCustomFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class JXParentAttendanceActivity extends XXTBaseFragmentActivity implements View.OnClickListener,IApiCallBack{
	
   private PullToRefreshListView pullListView;
   private ListView attendanceListView;
   private ImageView backButton;
   private RelativeLayout btnLayout;
   private TextView titleText;
   private View emptyView;
   private LinearLayout whiteBgLayout;
   private AttendanceStatusAdapter  attendanceAdapter;
   private List<JXParentAttendanceBean> attendanceBeans =new ArrayList<JXParentAttendanceBean>();
   private List<JXParentAttendanceStatusBean> statusBeans =new ArrayList<JXParentAttendanceStatusBean>();
   private int classId = 0;
   /**
    * Static, so every instance of this screen shares it. setupCalendarFragment replaces it on each
    * creation and onDestroy sets it to null. Only onSaveInstanceState and setDateColors check it
    * for null.
    */
   static CaldroidSampleCustomFragment calendarFragment;
   /**
    * Read in onCreate only to take the class id sent with every ClassApi request. classId stays 0
    * when there is no current role.
    */
   private static Role currentRole = null;
   /**
    * Taken from the "dt" extra. A value above zero switches loadMode to 2, so the calendar and the
    * follow-up request use this date instead of today.
    */
   long selectedDate = 0L;
   private int screenHeight=0,screenWidth=0;
   
   private void fillCalendarDates() {
	   ArrayList<Date> dates = new ArrayList<Date>();
       Calendar cal = Calendar.getInstance();
       int day = 0;
		cal.add(Calendar.DATE, day);
		dates.add(cal.getTime());
		
	   for(int i = 5; i < 8; i++){
		cal = Calendar.getInstance();
		cal.add(Calendar.DATE, i);
		dates.add(cal.getTime());
	   }
	   
	   calendarFragment.setDisableDates(dates);
   }
   
   /**
    * Hands the dates from a month reply to setDisableDates, then calls refreshView so the calendar
    * redraws with them.
    */
   private void updateCalendarDates(ArrayList<Date> dates){
	   calendarFragment.setDisableDates(dates);
	   calendarFragment.refreshView();
   }
   
   private void setDateColors(){
       // Set custom background, text color for the dates
   	Calendar cal = Calendar.getInstance();
	cal.add(Calendar.DATE, -7);
	Date blueTime = cal.getTime();

	cal = Calendar.getInstance();
	cal.add(Calendar.DATE, 7);
	Date greenTime = cal.getTime();
   	
       if(calendarFragment != null){
        calendarFragment.setBackgroundResourceForDate(R.color.blue, blueTime);
        calendarFragment.setBackgroundResourceForDate(R.color.spptransparent, greenTime);
        calendarFragment.setTextColorForDate(R.color.white,blueTime);
        calendarFragment.setTextColorForDate(R.color.white, greenTime);
       }
   }
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.jx_parent_attendance_activity);
        
        currentRole = BaseApplication.getCurrentRole();
	        if(currentRole != null ){
	        	classId = currentRole.getClassId();
	        }
        // Field initializers run before onCreate, so this overrides the 0 set on the loadMode
        // field. Mode 1 means today.
        loadMode = 1;
        
		Intent extraIntetnt = getIntent();
        Bundle extra = extraIntetnt.getExtras();
        if(extra != null){
        	// getLong returns 0 when the key is missing, and that leaves loadMode at 1.
        	selectedDate = extra.getLong("dt");
        	if(selectedDate > 0){
        		loadMode = 2;
        	}
        }
        // loadMode must be settled before this call, because setupCalendarFragment reads it to
        // choose the month shown.
        initViews(savedInstanceState);
        
    }
    
    /**
     * Sets the list's height to cover every row. Each row is built through the adapter and
     * measured with unspecified constraints (measure(0, 0)), then the divider gaps are added. For
     * 3 rows of 120 px and a 2 px divider, the height is 360 + 2 × 2 = 364. The adapter must be an
     * AttendanceStatusAdapter, or the cast fails.
     */
    public static void adjustListViewHeight(ListView listView) {
		AttendanceStatusAdapter adapter = (AttendanceStatusAdapter) listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			View view = adapter.getView(i, null, listView);
			view.measure(0, 0);
			totalHeight += view.getMeasuredHeight();
		}
		ViewGroup.LayoutParams lp = listView.getLayoutParams();
		int h = listView.getDividerHeight();
		lp.height = totalHeight + ((adapter.getCount() - 1) * h);
		listView.setLayoutParams(lp);
	}
    
    private void initEmptyView(){
    	emptyView = (LinearLayout) findViewById(R.id.empty);
    	whiteBgLayout = (LinearLayout)findViewById(R.id.white_bg_linear);
    	// The list shows this empty layout by itself whenever its adapter reports no rows.
    	attendanceListView.setEmptyView(findViewById(R.id.empty));
    }
    
    private void initViews(Bundle savedInstanceState){
    	
    	attendanceListView = (ListView) findViewById(R.id.jx_parent_attendance_list);
    	backButton =(ImageView) findViewById(R.id.jx_parent_attendance_title_back);
    	initEmptyView();
    	// statusBeans starts empty, so the list shows its empty view until a cmd 1001218 reply
    	// fills it.
    	attendanceAdapter = new AttendanceStatusAdapter(this, statusBeans);
    	attendanceListView.setAdapter(attendanceAdapter);
    	attendanceAdapter.setItems(statusBeans);
    	adjustListViewHeight(attendanceListView);
    	attendanceAdapter.notifyDataSetChanged();
    	btnLayout = (RelativeLayout) findViewById(R.id.jx_parent_attendance_btn_layout);
    	// Must run before bindListeners, which attaches the listener to the fragment created here.
    	setupCalendarFragment(savedInstanceState);
    	bindListeners();
    }
    
    private void setupCalendarFragment(Bundle savedInstanceState){
    	// A new fragment is made on each creation. After rotation, its state comes from what
    	// onSaveInstanceState stored under CALDROID_SAVED_STATE instead of from arguments.
    	calendarFragment = new CaldroidSampleCustomFragment();
        
        // If Activity is created after rotation
        if (savedInstanceState != null) {
        	calendarFragment.restoreStatesFromKey(savedInstanceState, "CALDROID_SAVED_STATE");
        }
        // If activity is created from fresh
        else {
            Bundle args = new Bundle();
            
            if(2 != loadMode){//默认显示当前系统月份
	            Calendar cal = Calendar.getInstance();
	            // Calendar.MONTH counts from 0, so October (9) is passed as month 10.
	            args.putInt("month",  cal.get(Calendar.MONTH) + 1 );
	            args.putInt("year", cal.get(Calendar.YEAR));
	            args.putBoolean("enableSwipe", true);
	            args.putBoolean("sixWeeksInCalendar", true);
	            args.putBoolean("enableClickOnDisabledDates", true);
	            calendarFragment.setArguments(args);
	            calendarFragment.clearSelectedDates();
	            
	            calendarFragment.selectDate(DateUtil.getDate(DateUtil.getCurrentTime()));
	            calendarFragment.refreshView();
            }else{//否则显示默认日期对应的月份
            	// Mode 2 opens on the month of the passed date and selects that date. For a date
            	// in March, the month argument is 2 + 1 = 3.
            	Date defaultDate = DateUtil.getDate(selectedDate);
            	Calendar selectedDateCal = Calendar.getInstance();
            	selectedDateCal.setTime(defaultDate);
            	
            	args.putInt("month",  selectedDateCal.get(Calendar.MONTH) + 1 );
	            args.putInt("year", selectedDateCal.get(Calendar.YEAR));
	            args.putBoolean("enableSwipe", true);
	            args.putBoolean("sixWeeksInCalendar", true);
	            args.putBoolean("enableClickOnDisabledDates", true);
	            calendarFragment.setArguments(args);
	            calendarFragment.clearSelectedDates();
	            calendarFragment.selectDate(DateUtil.getDate(selectedDate));
	            calendarFragment.refreshView();
            }
        }
        LinearLayout calendarLayout = (LinearLayout) findViewById(R.id.jx_parent_attendance_calendar);
        ViewGroup.LayoutParams rp  = calendarLayout.getLayoutParams();
        // Display.getSize exists from API 13 on. Older versions use the deprecated getWidth and
        // getHeight.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB_MR2){//低于13
        	measureScreenLegacy();
        }else{//13以上
        	measureScreen();       
        }
        // The calendar container takes 58% of the screen height and the full width. On a 1920 px
        // tall screen, 1920 × 0.58 = 1113.6, which rounds to 1114.
        rp.height=(int)Math.round(screenHeight*0.58);
        rp.width=Math.round(screenWidth);
        // Attach to the activity
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container, including one the fragment
        // manager restored after rotation, then adds the new one.
        transaction.replace(R.id.jx_parent_attendance_calendar, calendarFragment);
        transaction.commit();
    }
    
    /**
     * @方法描述：测量当前屏幕尺寸 高度为快速入口（日历控件）预留空间
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private void measureScreen(){
    	Display display=this.getWindowManager().getDefaultDisplay();
		Point size=new Point();
		display.getSize(size);
		screenHeight = size.y;
		screenWidth = size.x;
    }
    
	/**
	 * 低于13版本时
	 * @方法描述：测量当前屏幕尺寸
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	@SuppressWarnings("deprecation")
	private void measureScreenLegacy(){
		Display display=this.getWindowManager().getDefaultDisplay();
		screenWidth=display.getWidth();
		screenHeight=display.getHeight();
	}
    
    private void bindListeners() {
        final SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
        btnLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        
        // Setup listener
        AttendanceCalendarListener listener = new AttendanceCalendarListener(this);
        calendarFragment.setCaldroidListener(listener);
    }

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.jx_parent_attendance_btn_layout){
			// Moves the calendar back to today's month and selects today without sending a
			// request. Setting loadMode to 1 makes the next cmd 1001217 reply send a follow-up for
			// today.
			calendarFragment.moveToDate(Calendar.getInstance().getTime());
			calendarFragment.clearSelectedDates();
			calendarFragment.selectDate(DateUtil.getDate(DateUtil.getCurrentTime()));
	        calendarFragment.refreshView();
	        loadMode = 1;
		}else if(v.getId() == R.id.jx_parent_attendance_title_back){
			// Cancels this screen's pending ClassApi requests and closes the dialog before
			// finishing, as the back key also does in onKeyUp.
			ClassApi.getInstance().cancelRequests(this);
			DialogUtil.closeProgressDialog();
			finish();
		}
	}
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (calendarFragment != null) {
        	// Stored under the same key that setupCalendarFragment restores from.
        	calendarFragment.saveStatesToKey(outState, "CALDROID_SAVED_STATE");
        }
    }
    
    /**
     * Groups attendanceBeans by section 1, 2 and 3 and adds one row per non-empty section, in that
     * order. Records in any other section are dropped, so sections 1, 1 and 3 give two rows. It
     * adds to the statusBeans field rather than to a fresh list, so callers must clear that field
     * first, as onGetResult does through resetData, or old rows remain.
     */
    private List<JXParentAttendanceStatusBean> buildStatusList(){
    	List<JXParentAttendanceBean> forenoonList = new ArrayList<JXParentAttendanceBean>();
    	List<JXParentAttendanceBean> afternoonList = new ArrayList<JXParentAttendanceBean>();
    	List<JXParentAttendanceBean> eveningList = new ArrayList<JXParentAttendanceBean>();
    	if(attendanceBeans != null && attendanceBeans.size() > 0){
    		for(JXParentAttendanceBean item : attendanceBeans){
    			int section = item.getSection();
    			if(section == 1){
    				forenoonList.add(item);
    			}else if(section == 2){
    				afternoonList.add(item);
    			}else if(section == 3){
    				eveningList.add(item);
    			}
    		}
    		
    		if(forenoonList != null && forenoonList.size() > 0){
    			JXParentAttendanceStatusBean forenoonBean = buildStatusBean(forenoonList);
    			statusBeans.add(forenoonBean);
    		}
    		if(afternoonList != null && afternoonList.size() > 0){
    			JXParentAttendanceStatusBean afternoonBean = buildStatusBean(afternoonList);
    			statusBeans.add(afternoonBean);
    		}
    		if(eveningList != null && eveningList.size() > 0){
    			JXParentAttendanceStatusBean eveningBean = buildStatusBean(eveningList);
    			statusBeans.add(eveningBean);
    		}
    	}
    	return statusBeans;
    }
    
    /**
     * Merges one section's records into a row. goOrLeave 0 fills the go fields and 1 fills the
     * leave fields, and a later record of the same kind overwrites an earlier one. When the
     * section has a single record, the missing side's time is set to -1: goOrLeave 0 yields
     * leaveDt -1, and any other value yields goDt -1.
     */
    private JXParentAttendanceStatusBean buildStatusBean(List<JXParentAttendanceBean> list){
		JXParentAttendanceStatusBean statusBean = new JXParentAttendanceStatusBean();
		for(JXParentAttendanceBean bean : list){
			int type = bean.getGoOrLeave();
			if(type == 0){
				//出门
				statusBean.setSection(bean.getSection());
				statusBean.setGoType(bean.getType());
				statusBean.setGoDt(bean.getDt());
			}else if(type == 1){
				//进门
				statusBean.setSection(bean.getSection());
				statusBean.setLeaveType(bean.getType());
				statusBean.setLeaveDt(bean.getDt());
			}
			// Sits inside the loop, but it is true only for one-element lists, so it acts once.
			if(list.size() == 1){
				int t = list.get(0).getGoOrLeave();
				if(t == 0){
					//缺进门
					statusBean.setLeaveDt(-1);
				}else{
					//缺出门
					statusBean.setGoDt(-1);
				}
			}
		}
		return statusBean;
    }
    
    private void loadSampleData(){
    	int[] dts = {1445333696,1445356800 ,1445443200,1445529600,1445616000,1445702400,1445788800,1445875200,1445961600,1446048000};
    	for(int i = 0; i < 10; i++){
    		JXParentAttendanceBean bean = new JXParentAttendanceBean();
    		if(i%2 == 0){
    			bean.setDt(dts[i]);
    			bean.setGoOrLeave(0);
    			bean.setSection(0);
    			bean.setType(1);
    		}else{
    			bean.setDt(dts[i-1]);
    			bean.setGoOrLeave(1);
    			bean.setSection(1);
    			bean.setType(2);
    		}
    		attendanceBeans.add(bean);
    	}
    	buildStatusList();
    }
    
    /**
     * 加载模式：1 加载当天, 2 加载传入的日期, 0 已加载
     */
	int loadMode = 0;
    
    final void loadTodayAttendance(){
    	Calendar cal = Calendar.getInstance();
    	int month = cal.get(Calendar.MONTH) + 1;
			long dt = DateUtil.getDayOfMonth(cal.get(Calendar.YEAR), month, cal.get(Calendar.DAY_OF_MONTH));
			requestAttendanceList(dt);
    }
    
    final void loadAttendanceForDate(long dt){
    	Date dateTime = DateUtil.getDate(dt);
    	Calendar cal = Calendar.getInstance();
    	cal.setTime(dateTime);
    	int month = cal.get(Calendar.MONTH) + 1;
    	long selectedDt = DateUtil.getDayOfMonth(cal.get(Calendar.YEAR), month, cal.get(Calendar.DAY_OF_MONTH));
    	requestAttendanceList(selectedDt);
    }
    
    /**
     * 日历上点选的一天：查这一天的进出门记录
     */
    final void onDateSelected(long dt){
    	requestAttendanceMonth(dt);
    }
    
    /**
     * Both request methods open a cancellable progress dialog. onGetResult closes it on a
     * connection error or in its finally block.
     */
    private void requestAttendanceList(long dt){
    	 DialogUtil.showProgressDialog(this, "正在查询列表，请稍候...");
    	 DialogUtil.setDialogCancelable(true);
    	 ClassApi.getInstance().requestClassRank(JXParentAttendanceActivity.this, this, classId, dt);
    }
    
    final void requestAttendanceMonth(long dt){
    	DialogUtil.showProgressDialog(this, "正在查询列表，请稍候...");
   	 	DialogUtil.setDialogCancelable(true);
   	 	ClassApi.getInstance().requestClassStat(JXParentAttendanceActivity.this, this, classId, dt);
    }
	
	@Override
	public void onGetResult(String url, String result, JSONObject object, int status) {
		
		// Status 1 is a connection failure: it shows a toast and closes the dialog, and nothing
		// else changes.
		if (status == 1) {
			ToastUtil.showToast(this, "网络连接出错，请重试...");
			DialogUtil.closeProgressDialog();
		} else {
			try {
				// This return still passes through the finally block, so the dialog is closed for
				// a null object or a cmd of -1 as well.
				if (object == null ||object.getInt("cmd") == -1) {
					return;// 数据返回失败时
				}
				if(status == 0){
					int cmd = object.getInt("cmd");
					if(cmd == 1001218){
						// 出退门信息
							//覆盖旧数据
							resetData();
							JXParentAttendanceList list = FastJsonUtil.parseObject(object.toString(), JXParentAttendanceList.class);
							if(list != null && list.getItems() != null && list.getItems().size() > 0){
								attendanceBeans.addAll(list.getItems());
								buildStatusList();
								// Every reply sets a new adapter, and the list is resized to the
								// new row count.
								attendanceAdapter = new AttendanceStatusAdapter(this, statusBeans);
								attendanceListView.setAdapter(attendanceAdapter);
								attendanceAdapter.setItems(statusBeans);
								adjustListViewHeight(attendanceListView);
								attendanceAdapter.notifyDataSetChanged();
								// The white background layout is shown only when exactly one
								// section row exists.
								if(statusBeans.size() == 1){
									whiteBgLayout.setVisibility(View.VISIBLE);
								}else{
									whiteBgLayout.setVisibility(View.GONE);
								}
							}else{
								// An empty or missing item list swaps in an adapter with null
								// items and hides the white background.
								attendanceAdapter = new AttendanceStatusAdapter(this, null);
								attendanceListView.setAdapter(attendanceAdapter);
								attendanceAdapter.setItems(null);
								adjustListViewHeight(attendanceListView);
								attendanceAdapter.notifyDataSetChanged();
								whiteBgLayout.setVisibility(View.GONE);
							}
					}else if(cmd == 1001217){
						//月统计日期信息
						JSONObject o = null;
						try {
							o = new JSONObject(object.toString());
							// Each entry of the items array carries a dt value. All of them are
							// converted through DateUtil.getDate and handed to the calendar in one
							// call. A missing items key throws a JSONException, which the empty
							// catch below swallows, so the follow-up request is skipped too.
							JSONArray array = o.getJSONArray("items");
							ArrayList<Date> datesToUpdate = new ArrayList<Date>();
							if(array != null){
								for(int i = 0; i < array.length(); i++){
									JSONObject dateItem = array.getJSONObject(i);
									long dt = dateItem.getLong("dt");
									datesToUpdate.add(DateUtil.getDate(dt));
								}
								updateCalendarDates(datesToUpdate);
							}
							//自动加载当前日期下的考勤列表展示
							if(1 == loadMode){
								// 默认加载当天
								Calendar cal = Calendar.getInstance();
						    	int month = cal.get(Calendar.MONTH) + 1;
									long dt = DateUtil.getDayOfMonth(cal.get(Calendar.YEAR), month, cal.get(Calendar.DAY_OF_MONTH));
									requestAttendanceMonth(dt);
									// Reset to 0 so that a later month response does not start
									// yet another list request.
									loadMode = 0;
								
							}else if(2 == loadMode){
								 Date date = DateUtil.getDate(selectedDate);
					            	Calendar cal = Calendar.getInstance();
					            	cal.setTime(date);
					            	int month = cal.get(Calendar.MONTH) + 1;
					            	// The year, the 1-based month and the day of selectedDate go
					            	// to DateUtil.getDayOfMonth, the same way as in the today
					            	// branch.
					            	long dt = DateUtil.getDayOfMonth(cal.get(Calendar.YEAR), month, cal.get(Calendar.DAY_OF_MONTH));
									requestAttendanceMonth(dt);
									loadMode = 0;
				            }
						} catch (JSONException e) {
							
						}
						
					}
					
				}
			} catch (JSONException e1) {
			}finally{
				// Runs on every path that is not a connection failure, including the early return
				// and the swallowed JSON errors.
				DialogUtil.closeProgressDialog();
			}
		}
	}
	
	/**
	 * Clears both lists in place and keeps the same list objects. A null list is replaced with a
	 * new one.
	 */
	private void resetData(){
		if(attendanceBeans != null){
			attendanceBeans.clear();
		}else{
			attendanceBeans = new ArrayList<JXParentAttendanceBean>();
		}
		if(statusBeans != null){
			statusBeans.clear();
		}else{
			statusBeans = new ArrayList<JXParentAttendanceStatusBean>();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared static reference, so the fragment is not kept after this screen is
		// destroyed.
		calendarFragment = null;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// The back key cancels pending ClassApi requests and closes the dialog, then
				// passes the key to super.
				ClassApi.getInstance().cancelRequests(this);
				DialogUtil.closeProgressDialog();
				break;
			default:
				break;
		}
		return super.onKeyUp(keyCode, event);
	}
}
