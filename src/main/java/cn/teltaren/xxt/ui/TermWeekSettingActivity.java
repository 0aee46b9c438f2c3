/*
 * Screen for setting the current role's term start and end dates, with a label showing the number
 * of weeks in between. Dates are cached through TermWeekUtil keyed by role and shown on open. The
 * sync button asks the server for the term, and a valid reply (cmd 100715) is shown and cached.
 * Date picks go through DatePickerDialog: pickerType selects the field, and applyPickedDate
 * enforces the date rules. The complete button caches confirmed picks and, for package
 * "com.kuaike.app", uploads the range and closes only when the 100718 reply reports state 1.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.R;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.api.semester.InteractApi;
import cn.teltaren.xxt.util.TermWeekUtil;
import cn.teltaren.xxt.widget.DatePickerDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 各角色设置学期和周次主界面
 *
 */
public class TermWeekSettingActivity extends XXTBaseActivity implements View.OnClickListener,IApiCallBack,DatePickerDialog.OnDatePickerOperationListener{
	public static final String WEEK_COUNT_FORMAT = "本学期周数: %d周";
	/**
	 * Static values, reloaded from TermWeekUtil in every onCreate. -1 means unset.
	 */
	private static  long termStartTime = -1;//开学时间
	private static  long termEndTime = -1;//放假时间
	private static  long pickedDate = 0;//日期选择器选择的日期
	/**
	 * 86,400,000 ms. The five-day minimum gap is 432,000,000 ms.
	 */
	private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
	private TextView startTimeView,endTimeView,weekCountView;
	private TextView syncButton;
	private Button completeButton;
	/**
	 * Set by onClick before the dialog is shown, and read when the pick is confirmed.
	 */
	private int pickerType = 0;//0-开学日期 1-期末日期 
	private DatePickerDialog datePickerDialog;
	private LinearLayout startTimeLayout,endTimeLayout;
	/**
	 * Becomes true after a confirmed pick passes the order check. Complete caches dates only then.
	 */
	private boolean hasPicked = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.term_week_setting_activity);
		loadTermTimes();
		initViews();
	}
	
	/**
	 * 加载学期开始时间与结束时间
	 */
	private void loadTermTimes(){
		// role is the inherited login role, so each role keeps its own term.
		termStartTime = TermWeekUtil.getStartTerm(this, role);
		termEndTime = TermWeekUtil.getEndTerm(this, role);
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews(){
		datePickerDialog = new DatePickerDialog(this);
		datePickerDialog.setOperationListener(this);
		startTimeView = (TextView) findViewById(R.id.term_start_time);
		endTimeView = (TextView) findViewById(R.id.term_end_time);
		if(termStartTime > 0){
			startTimeView.setText(DateUtil.getStandardFormatTime(termStartTime));
		}
		if(termEndTime > 0){
			endTimeView.setText(DateUtil.getStandardFormatTime(termEndTime));
		}
		startTimeLayout = (LinearLayout) findViewById(R.id.term_start_time_linear);
		endTimeLayout = (LinearLayout) findViewById(R.id.term_end_time_linear);
		startTimeLayout.setOnClickListener(this);
		endTimeLayout.setOnClickListener(this);
		syncButton = (TextView)findViewById(R.id.term_week_sync_btn);
		syncButton.setOnClickListener(this);
		weekCountView = (TextView)findViewById(R.id.term_week_count);
		// showWeekCount shows any count of zero or less as 0, which covers unset dates.
		showWeekCount((int)TermWeekUtil.getWeeksBetween(termStartTime, termEndTime));
		completeButton = (Button) findViewById(R.id.complete_setting_btn);
		completeButton.setOnClickListener(this);
	}
	
	/**
	 * 同步后台学期及周数
	 */
	private void syncTermWeek(){
		if(pkName.equals("com.kuaike.app")){//快课
			// Type 1 for this package, 0 otherwise. Replies are handled in onGetResult.
			InteractApi.getInstance().loadByType(this, this, 1);
		}else{
			InteractApi.getInstance().loadByType(this, this, 0);
		}
	}
	
	/**
	 * 校准后台学期及周数
	 */
	private void saveTermWeek(){
		InteractApi.getInstance().loadRange(this, this, termStartTime, termEndTime);
	}

	@Override
	public void onGetResult(String url, String request, JSONObject response,
			int status) {
		DialogUtil.closeProgressDialog();
		if(status != 1){
			if(response != null ){
				try {
					if(response.getInt("cmd") != -1 && status == 0){
						int cmd = response.getInt("cmd");
						// start and end are read when present. The labels and cache change only if
						// both are positive and end is after start.
						if(cmd == 100715){
							if(response != null){
								if(!response.isNull("start")){
									termStartTime = response.getLong("start");
								}
								if(!response.isNull("end")){
									termEndTime = response.getLong("end");
								}
							}
							if(termEndTime > 0 && termStartTime > 0 && termEndTime > termStartTime){
								this.showWeekCount((int)TermWeekUtil.getWeeksBetween(termStartTime, termEndTime));
								this.startTimeView.setText(DateUtil.getStandardFormatTime(termStartTime));
								this.endTimeView.setText(DateUtil.getStandardFormatTime(termEndTime));
								//保存学期时间
								TermWeekUtil.setStartTerm(this, role, termStartTime);
								TermWeekUtil.setEndTerm(this, role, termEndTime);
							}
						}else if(cmd == 100718){
							if(!response.isNull("state")){
								if(1 == response.getInt("state")){
									ToastUtil.showToast(this, "设置成功！");
									this.finish();
								}else{
									ToastUtil.showToast(this, "设置失败！");
								}
							}
							else{
								ToastUtil.showToast(this, "设置失败！");
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.term_start_time_linear){
			pickerType = 0;
			// A new dialog is built each time, preset to the field's current value.
			datePickerDialog = new DatePickerDialog(this,termStartTime);
			datePickerDialog.setOperationListener(this);
			datePickerDialog.show();
		}else if(v.getId() == R.id.term_end_time_linear){
			pickerType = 1;
			datePickerDialog = new DatePickerDialog(this,termEndTime);
			datePickerDialog.setOperationListener(this);
			datePickerDialog.show();
		}else if(v.getId() == R.id.term_week_sync_btn){
			this.syncTermWeek();//同步
		}else if(v.getId() == R.id.complete_setting_btn){
			// With a valid range and a confirmed pick, the dates are cached. The kuaike package
			// then uploads them and waits for the reply, while every other case closes at once.
			if(termStartTime > 0 && termEndTime > 0 && termEndTime > termStartTime){
				if(hasPicked){
					//保存学期时间
					TermWeekUtil.setStartTerm(this, role, termStartTime);
					TermWeekUtil.setEndTerm(this, role, termEndTime);
					if(pkName.equals("com.kuaike.app")){
						saveTermWeek();
						return;
					}
				}
			}
			this.finish();//完成
		}
	}
	
	@Override
	public void onDatePickerLeftClick() {
		datePickerDialog.dismiss();
	}

	@Override
	public void onDatePickerRightClick() {
		datePickerDialog.dismiss();
		pickedDate = datePickerDialog.getDatePickTime();
		applyPickedDate(pickerType);
		
		if(pickerType == 0){
		}else{
		}
		// When both dates are set and start is after end, the user is warned and hasPicked is left
		// as it was. Otherwise the week count is recomputed.
		if(termStartTime > termEndTime && termStartTime > 0 && termEndTime > 0){
			ToastUtil.showToast(this, "结束数据不能早于起始时间！");
		}else{
			showWeekCount((int)TermWeekUtil.getWeeksBetween(termStartTime, termEndTime));
			hasPicked = true;
		}
	}
	
	private void applyPickedDate(int type){
		// The picked time is compared against the current time in milliseconds.
		long currentDate = DateUtil.getCurrentTime();
		long pickDate = datePickerDialog.getDatePickTime();
		if(type == 0){//开学时间
			// A start date must be on or before today. If it is less than 5 days before a set end
			// date, neither the label nor termStartTime changes.
			if(pickDate <= currentDate){//选择日期小于等于当天日期
				if(termEndTime >= 0 && termEndTime - pickDate >= ONE_DAY_MILLIS * 5){//选择日期比期末日期早至少5天
					startTimeView.setText(""+DateUtil.getStandardFormatTime(datePickerDialog.getDatePickTime()));
					termStartTime = pickDate;
				}else if(termEndTime <= 0){
					startTimeView.setText(""+DateUtil.getStandardFormatTime(datePickerDialog.getDatePickTime()));
					termStartTime = pickDate;
				}
			}else{//选择的日期大于当天日期
				// A pick later than now but on today's date is still accepted as the start.
				if(DateUtil.isInToday(""+DateUtil.getStandardFormatTime(pickDate))){//选择的日期为今天
					termStartTime = pickDate;
					startTimeView.setText(""+DateUtil.getStandardFormatTime(datePickerDialog.getDatePickTime()));
				}else{
					ToastUtil.showToast(this, "开始时间必须小于等于今天");
				}
			}
		}else{//放假时间
			// An end date must be after now or fall on today. If it is less than 5 days after a
			// set start date, neither the label nor termEndTime changes.
			if(pickDate > currentDate){//选择日期大于当天日期
				if(termStartTime >= 0 && pickDate - termStartTime >= ONE_DAY_MILLIS * 5){
					endTimeView.setText(""+DateUtil.getStandardFormatTime(datePickerDialog.getDatePickTime()));
					termEndTime = pickDate;
				}else if(termStartTime < 0){
					endTimeView.setText(""+DateUtil.getStandardFormatTime(datePickerDialog.getDatePickTime()));
					termEndTime = pickDate;
				}
			}else{//小于等于当天日期
				// A pick earlier than now but on today's date is still accepted as the end.
				if(DateUtil.isInToday(""+DateUtil.getStandardFormatTime(pickDate))){//今天
					termEndTime = pickDate;
					endTimeView.setText(""+DateUtil.getStandardFormatTime(datePickerDialog.getDatePickTime()));
				}else{
					ToastUtil.showToast(this, "期末时间必须大于等于今天");
				}
			}
		}
	}
	
	private void showWeekCount(int weekCount){
		// For example, a week count of -3 shows "本学期周数: 0周".
		String countStr = String.format(WEEK_COUNT_FORMAT, weekCount>0?weekCount:0);
		weekCountView.setText(countStr);
	}
}
