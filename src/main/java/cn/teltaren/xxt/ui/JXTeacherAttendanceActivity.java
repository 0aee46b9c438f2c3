/*
 * Shows, for one class and one day, how many students fall into each attendance count for the
 * morning, afternoon and night sections, and lets a teacher change the class or the date. onResume
 * asks SchoolApi for school info and shows a progress dialog. Network replies come back through
 * onGetResult, which switches on the reply's cmd. A class-list reply fills classItems, selects the
 * entry at classIndex and requests that class's records. A record reply is sorted into six beans,
 * one per section and direction; these drive the count views and are handed to the detail screen
 * when a section is tapped. The class and date dialogs update classIndex or selectedTime and
 * reload the records.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.api.classes.ClassApi;
import cn.teltaren.xxt.api.school.SchoolApi;
import cn.teltaren.xxt.bean.Ask4LeaveList;
import cn.teltaren.xxt.bean.JXTeacherAttendanceBean;
import cn.teltaren.xxt.bean.JXTeacherttendanceList;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.TeacherClassItem;
import cn.teltaren.xxt.bean.TeacherClassList;
import cn.teltaren.xxt.view.LoadingLayout;
import cn.teltaren.xxt.widget.DatePickerDialog;
import cn.teltaren.xxt.widget.SelectClassDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 老师查看班级早、午、晚考勤统计
 */
public class JXTeacherAttendanceActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack,
        DatePickerDialog.OnDatePickerOperationListener, SelectClassDialog.OnSelectClassOperationListener,
        SelectClassDialog.UpdateClassPositionListener {
	private ImageView headerImage;
	private TextView titleText, subtitleText, classView;
	private TextView timeView;
	private DatePickerDialog datePickerDialog;
	private SelectClassDialog classDialog;
	private LoadingLayout loadingLayout;
	private JXTeacherAttendanceBean amGoBean;
	private JXTeacherAttendanceBean pmGoBean;
	private JXTeacherAttendanceBean nightGoBean;
	private JXTeacherAttendanceBean amLeaveBean;
	private JXTeacherAttendanceBean pmLeaveBean;
	private JXTeacherAttendanceBean nightLeaveBean;
	
	/**
	 * Static, so the chosen date and class id persist across instances of this activity within the
	 * process; initData resets selectedTime to the current time.
	 */
	private static long selectedTime = 0L;
	/**
	 * Set only by selectClass. openAttendanceDetail refuses to open details while it is 0 or less.
	 */
	private static long classId = 0;
	private String className;
	private TextView emptyText;
	private Intent intent;
	private Ask4LeaveList leaveList;
	private int subRoleType;
	private Role role;
	private TextView titleView;
	private TextView amLateNum;
	private TextView amExtraNum;
	private TextView amNotSignNum;
	private TextView amEarlyLeaveNum;
	private TextView amLeaveNotSignNum;
	private TextView pmLateNum;
	private TextView pmExtraNum;
	private TextView pmNotSignNum;
	private TextView pmEarlyLeaveNum;
	private TextView pmLeaveNotSignNum;
	private TextView nightLateNum;
	private TextView nightNotSignNum;
	private TextView nightEarlyLeaveNum;
	private TextView nightLeaveNotSignNum;
	private LinearLayout amLayout;
	private LinearLayout pmLayout;
	private LinearLayout nightLayout;
	private LinearLayout sectionLayoutH;
	private LinearLayout sectionLayoutI;
	private LinearLayout sectionLayoutJ;
	private LinearLayout sectionLayoutK;
	private LinearLayout sectionLayoutL;
	private LinearLayout sectionLayoutM;
	private LinearLayout sectionLayoutN;
	private LinearLayout sectionLayoutO;
	private LinearLayout sectionLayoutP;
	private LinearLayout sectionLayoutQ;
	private LinearLayout sectionLayoutR;
	private LinearLayout sectionLayoutS;
	private LinearLayout sectionLayoutT;
	private LinearLayout sectionLayoutU;
	private LinearLayout sectionLayoutV;

	/**
	 * Filled in place by the class-list reply and handed to the class dialog.
	 */
	private List<TeacherClassItem> classItems = new ArrayList<TeacherClassItem>();
	/**
	 * Position in classItems of the class to show. The class dialog writes it through
	 * updateClassPos, and its confirm button then reads it.
	 */
	private int classIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jx_teacher_attendance_activity);
		initViews();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();		
		// Runs on every resume, so the data is requested again each time the screen returns to the
		// front.
		SchoolApi.getInstance().querySchoolInfo(
				JXTeacherAttendanceActivity.this, this);
		DialogUtil.showProgressDialog(JXTeacherAttendanceActivity.this, "正在加载...");
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.jx_teacher_attendance_title);
		amLayout = (LinearLayout) findViewById(R.id.jx_am_layout);
		pmLayout = (LinearLayout) findViewById(R.id.jx_pm_layout);
		nightLayout = (LinearLayout) findViewById(R.id.jx_night_layout);
		classView = (TextView) findViewById(R.id.jx_txt_class);
		timeView = (TextView) findViewById(R.id.jx_txt_time);
		//上午的迟到、未打卡、早退、离校未打卡
		amLateNum = (TextView) findViewById(R.id.jx_txt_am_chidao_num);
		amNotSignNum = (TextView) findViewById(R.id.jx_txt_am_uncard_num);
		amEarlyLeaveNum = (TextView) findViewById(R.id.jx_txt_am_zaotui_num);
		amLeaveNotSignNum = (TextView) findViewById(R.id.jx_txt_am_leave_uncard_num);
		//下午的迟到、未打卡、早退、离校未打卡
		pmLateNum = (TextView) findViewById(R.id.jx_txt_pm_chidao_num);
		pmNotSignNum = (TextView) findViewById(R.id.jx_txt_pm_uncard_num);
		pmEarlyLeaveNum = (TextView) findViewById(R.id.jx_txt_pm_zaotui_num);
		pmLeaveNotSignNum = (TextView) findViewById(R.id.jx_txt_pm_leave_uncard_num);
		//晚上的迟到、未打卡、早退、离校未打卡
		nightLateNum = (TextView) findViewById(R.id.jx_txt_night_chidao_num);
		nightNotSignNum = (TextView) findViewById(R.id.jx_txt_night_uncard_num);
		nightEarlyLeaveNum = (TextView) findViewById(R.id.jx_txt_night_zaotui_num);
		nightLeaveNotSignNum = (TextView) findViewById(R.id.jx_txt_night_leave_uncard_num);
		loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
	}


	private void initData() {
		classView.setOnClickListener(this);
		timeView.setOnClickListener(this);

		role = BaseApplication.getCurrentRole();
		// subRoleType keeps its default of 0 when there is no current role.
		if(role != null){
			subRoleType = role.getSubRoleType();
		}
		// 取得当前时间的时间戳
		selectedTime = DateUtil.getCurrentTime();
		timeView.setText(String.valueOf(DateUtil
				.getStandardFormatTime(selectedTime)));

		datePickerDialog = new DatePickerDialog(this);
		datePickerDialog.setOperationListener(this);

		// The activity is passed as the dialog's position listener and then set as its operation
		// listener, so both callback interfaces land here.
		classDialog = new SelectClassDialog(this, this);
		classDialog.setOperationListener(this);

		initListeners();
	}


	private void initListeners() {
		 amLayout.setOnClickListener(this);
		 pmLayout.setOnClickListener(this);
		 nightLayout.setOnClickListener(this);
	}


	/**
	 * 读取考勤信息
	 * 
	 * @param classId
	 * @param time
	 */
	private void loadAttendance(long classId, long time) {
		// The reply arrives later in onGetResult; nothing is updated here.
		ClassApi.getInstance().requestClassRecord(this, this, classId, time);

	}


	@Override
	public void onGetResult(String actionName, String errorInfo,
			JSONObject data, int errorCode) {
		// Closed before any check so the dialog is dismissed even for error replies; the finally
		// block closes it again on the parsing path.
		DialogUtil.closeProgressDialog();
		// Only a reply with errorCode 0, non-null data and a cmd other than -1 is processed. For
		// example, errorCode 1 or 2 returns without any UI change.
		if (errorCode != 1) {
			try {
				if (data == null || data.getInt("cmd") == -1 || errorCode != 0) {
					return;
				}
				int cmd = data.getInt("cmd");
				switch (cmd) {
				// 班级列表
				case 50001:
					// Cleared in place rather than replaced, so the list the class dialog received
					// stays current.
					if (classItems != null) {
						classItems.clear();
					} else {
						classItems = new ArrayList<TeacherClassItem>();
					}
					TeacherClassList clsRes = FastJsonUtil
							.parseObject(data.toString(),
									TeacherClassList.class);
					Collection<TeacherClassItem> clses = clsRes
							.getItems();
					if (clses != null && clses.size() > 0) {
						Iterator<TeacherClassItem> it = clses
								.iterator();
						while (it.hasNext()) {
							TeacherClassItem item = it.next();
							classItems.add(item);
						}
					}
					// With 3 classes and classIndex 0, the first class is selected and loaded. An
					// empty list leaves classId and the views unchanged.
					if (classItems.size() > classIndex) {
						selectClass(classItems.get(classIndex));
						loadAttendance(classItems.get(classIndex).getId(), selectedTime);
					}
					break;

				// 考勤统计
				case 1001216:
					JXTeacherttendanceList attendanceList = FastJsonUtil
							.parseObject(data.toString(),
									JXTeacherttendanceList.class);
					// A null or empty item list shows the empty state and leaves the earlier beans
					// in place.
					if (attendanceList != null && attendanceList.getItems() != null && attendanceList.getItems().size()>0) {
						loadingLayout.showContent();
						// Fresh beans first, so a section or direction missing from the reply does
						// not keep the previous query's bean.
						amGoBean = new JXTeacherAttendanceBean();
						pmGoBean = new JXTeacherAttendanceBean();
						nightGoBean = new JXTeacherAttendanceBean();
						amLeaveBean = new JXTeacherAttendanceBean();
						pmLeaveBean = new JXTeacherAttendanceBean();
						nightLeaveBean = new JXTeacherAttendanceBean();
						for (int i = 0; i < attendanceList
								.getItems().size(); i++) {
							
							// Section 1, 2 and 3 fill the am, pm and night beans. goOrLeave 0
							// fills the go bean and 1 fills the leave bean; other values are
							// ignored, and a later item with the same pair replaces an earlier
							// one. For example, section 2 with goOrLeave 1 becomes pmLeaveBean.
							if(attendanceList.getItems().get(i).getSection() == 1){
								if(attendanceList.getItems().get(i).getGoOrLeave()==0){
									amGoBean = attendanceList.getItems().get(i);
								}else if(attendanceList.getItems().get(i).getGoOrLeave()==1){
									amLeaveBean = attendanceList.getItems().get(i);
								}
							}else if(attendanceList.getItems().get(i).getSection() == 2){
								if(attendanceList.getItems().get(i).getGoOrLeave()==0){
									pmGoBean = attendanceList.getItems().get(i);
								}else if(attendanceList.getItems().get(i).getGoOrLeave()==1){
									pmLeaveBean = attendanceList.getItems().get(i);
								}
							}else if(attendanceList.getItems().get(i).getSection() == 3){
								if(attendanceList.getItems().get(i).getGoOrLeave()==0){
									nightGoBean = attendanceList.getItems().get(i);
								}else if(attendanceList.getItems().get(i).getGoOrLeave()==1){
									nightLeaveBean = attendanceList.getItems().get(i);
								}
							}
						}
						showAmCounts(amGoBean, amLeaveBean);
						showPmCounts(pmGoBean, pmLeaveBean);
						showNightCounts(nightGoBean, nightLeaveBean);

					}else {
						loadingLayout.showEmpty();
					}

					break;

				}
			} catch (Exception e) {
				// A parse or JSON error is only printed, and the views keep their previous
				// content.
				e.printStackTrace();
			} finally {
				DialogUtil.closeProgressDialog();
			}
		}

	}
	/**
	 * 显示人数，大于0时标红
	 */
	private void setCountText(TextView countText,int num) {
		// For example, 3 shows "3人" in red and 0 shows "0人" in black.
		if (num>0) {
			countText.setTextColor(getResources().getColor(R.color.red));
		}else {
			countText.setTextColor(getResources().getColor(R.color.black));
		}
		countText.setText(String.valueOf(num)+"人");
	}


	/**
	 * The go bean supplies the late and not-signed counts, and the leave bean supplies the leave
	 * and leave-not-signed counts. A null list shows 0, and nothing changes unless both beans are
	 * non-null.
	 */
	private void showAmCounts(JXTeacherAttendanceBean goBean, JXTeacherAttendanceBean leaveBean) {
		if (goBean!=null && leaveBean!=null) {
			if (goBean.getLates()!=null) {
				setCountText(amLateNum, goBean.getLates().size());
			}else{
				setCountText(amLateNum, 0);
			}
			if (goBean.getNotsigns()!=null) {
				setCountText(amNotSignNum, goBean.getNotsigns().size());
			}else{
				setCountText(amNotSignNum, 0);
			}
			if (leaveBean.getLeaves()!=null) {
				setCountText(amEarlyLeaveNum, leaveBean.getLeaves().size());
			}else{
				setCountText(amEarlyLeaveNum, 0);
			}
			if (leaveBean.getNotsigns()!=null) {
				setCountText(amLeaveNotSignNum, leaveBean.getNotsigns().size());
			}else{
				setCountText(amLeaveNotSignNum, 0);
			}
		}

	}
	/**
	 * Same mapping as showAmCounts, applied to the afternoon views.
	 */
	private void showPmCounts(JXTeacherAttendanceBean goBean, JXTeacherAttendanceBean leaveBean) {
		if (goBean!=null && leaveBean!=null) {
			if (goBean.getLates()!=null) {
				setCountText(pmLateNum, goBean.getLates().size());
			}else{
				setCountText(pmLateNum, 0);
			}
			if (goBean.getNotsigns()!=null) {
				setCountText(pmNotSignNum, goBean.getNotsigns().size());
			}else{
				setCountText(pmNotSignNum, 0);
			}
			if (leaveBean.getLeaves()!=null) {
				setCountText(pmEarlyLeaveNum, leaveBean.getLeaves().size());
			}else{
				setCountText(pmEarlyLeaveNum, 0);
			}
			if (leaveBean.getNotsigns()!=null) {
				setCountText(pmLeaveNotSignNum, leaveBean.getNotsigns().size());
			}else{
				setCountText(pmLeaveNotSignNum, 0);
			}
		}
	}
	/**
	 * Same mapping as showAmCounts, applied to the night views.
	 */
	private void showNightCounts(JXTeacherAttendanceBean goBean, JXTeacherAttendanceBean leaveBean) {
		if (goBean!=null && leaveBean!=null) {
			if (goBean.getLates()!=null) {
				setCountText(nightLateNum, goBean.getLates().size());
			}else{
				setCountText(nightLateNum, 0);
			}
			if (goBean.getNotsigns()!=null) {
				setCountText(nightNotSignNum, goBean.getNotsigns().size());
			}else{
				setCountText(nightNotSignNum, 0);
			}
			if (leaveBean.getLeaves()!=null) {
				setCountText(nightEarlyLeaveNum, leaveBean.getLeaves().size());
			}else{
				setCountText(nightEarlyLeaveNum, 0);
			}
			if (leaveBean.getNotsigns()!=null) {
				setCountText(nightLeaveNotSignNum, leaveBean.getNotsigns().size());
			}else{
				setCountText(nightLeaveNotSignNum, 0);
			}
		}
	}
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.jx_txt_class) {
			// The class dialog opens only after a class-list reply has filled classItems.
			if (classItems != null && classItems.size() > 0) {
				classDialog.setListView(classItems, classIndex);
				classDialog.show();
			}
		} else if (view.getId() == R.id.jx_txt_time) {	
			datePickerDialog.show();
		} else if (view.getId() == R.id.jx_am_layout) {			
				// The number passed is the section value used when sorting the reply (1, 2 or 3).
				// The beans are null until the first record reply.
				openAttendanceDetail(1, amGoBean,amLeaveBean);
		} else if (view.getId() == R.id.jx_pm_layout) {	
			openAttendanceDetail(2, pmGoBean, pmLeaveBean);
		} else if (view.getId() == R.id.jx_night_layout) {
			openAttendanceDetail(3, nightGoBean, nightLeaveBean);
		}
	}
	private void openLeaveInfo() {
		intent = new Intent(mContext, TeacherAskLeaveInfoActivity.class);
		intent.putExtra("ask4LeaveList", leaveList);
		startActivity(intent);		
	}

	private void openAttendanceDetail(int type,JXTeacherAttendanceBean goBean, JXTeacherAttendanceBean leaveBean) {
		 // Reuses the intent field. All extras are set before the class check, but the intent is
		 // only started when classId is positive.
		 intent = new Intent(mContext,
				 JxTeacherAttendanceDetailActivity.class);
		 intent.putExtra("goBean", goBean);
		 intent.putExtra("leaveBean", leaveBean);
		 intent.putExtra("type", type);
		 intent.putExtra("classId", classId);
		 intent.putExtra("time", selectedTime);
		 intent.putExtra("className", className);

		 if (classId > 0) {
		 startActivity(intent);
		 } else {
			 ToastUtil.showToast(this, "请选择你想查看的班级！");
		 }
	}

	private void selectClass(TeacherClassItem item) {
		// classId and className feed later reloads and the detail extras.
		classId = item.getId();
		className = item.getName();
		classView.setText(item.getName());
	}

	@Override
	public void updateClassPos(int clsIdx) {
		classIndex = clsIdx;		
	}
	@Override
	public void onDatePickerLeftClick() {
		datePickerDialog.dismiss();
	}


	@Override
	public void onDatePickerRightClick() {
		datePickerDialog.dismiss();
		selectedTime = datePickerDialog.getDatePickTime();
		timeView.setText(""
				+ DateUtil.getStandardFormatTime(datePickerDialog
						.getDatePickTime()));
		// Reloads for the current classId. If no class has been chosen, that is still the static
		// value, which starts at 0.
		loadAttendance(classId, selectedTime);
	}


	@Override
	public void onSelectClassLeftClick() {
		classDialog.dismiss();		
	}


	@Override
	public void onSelectClassRightClick() {
		classDialog.dismiss();
		if (classItems != null) {
			// Reads classIndex, which updateClassPos set while the user picked in the dialog. The
			// label is set here and again inside selectClass.
			classView.setText(classItems.get(classIndex).getName());
			selectClass(classItems.get(classIndex));
			loadAttendance(classItems.get(classIndex).getId(), selectedTime);
		}
	}

}
