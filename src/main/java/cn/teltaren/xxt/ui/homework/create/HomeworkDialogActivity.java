/*
 * Shows a confirmation dialog whose look depends on the "type" extra. By default it previews the
 * parent notice: a title, the homework content and a closing line naming the teacher. For types 2,
 * 3 and 4 it shows only a question about clearing content, leaving publishing or deleting a draft.
 * Button presses go back to the caller through setResult(100, ...), carrying backType and,
 * depending on the type, an id or an iscancel code.
 */
package cn.teltaren.xxt.ui.homework.create;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.ui.XXTBaseActivity;

/**
 * 作业内容确认弹出对话框
 *
 */
public class HomeworkDialogActivity extends XXTBaseActivity implements View.OnClickListener{

	private TextView titleView; //标题 
	private TextView contentView; //内容
	private Button saveButton;  //保存按钮
	private Button noSaveButton;  //不保存按钮
	private Button noCloseButton; //取消按钮
	private LinearLayout dialogLayout;//对话框布局
	private String content = ""; //消息内容
	private TextView dialogTitleView; //弹出框标题
	
	//老师的信息
	private String teacherMessage = "";
	private TextView teacherNameView;

    String type ="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homework_dialog_layout);
		
		// Order matters: initViews calls type.equals, so the extras must be read first, and
		// fillContent writes into the views that initViews looks up.
		readIntentExtras();
		initViews();
		fillContent();
	}
	
	/**
	 * 读取意图传参
	 *
	 */
	private void readIntentExtras(){
		// Either extra may be null when absent; a null type would fail in initViews, where
		// type.equals is called.
		content = getIntent().getStringExtra("content");
		type = getIntent().getStringExtra("type");
	}
	
	/**
	 * 添充内容
	 *
	 */
	
	private void fillContent(){
		contentView.setText(content);
		// The closing line is chosen by package name. Each branch adds " /" plus the user name
		// when that name is not empty, one branch also appends the school name, and an unmatched
		// package leaves the line empty.
		if (pkName.equals("cn.teltaren.xxt.guangdong")) {
			if (TextUtils.isEmpty(role.getUsername())) {
				teacherMessage =  "请督促完成，并登陆客户端反馈完成情况和查看作业报告。 (点击 http://app-download.example/ 下载客户端)";
			}else {
				teacherMessage =  "请督促完成，并登陆客户端反馈完成情况和查看作业报告。 /"+role.getUsername()+" (点击 http://app-download.example/ 下载客户端)";
			}
		} else if (pkName.equals("teltaren.xxt.gz")){
			if (TextUtils.isEmpty(role.getUsername())) {
				teacherMessage =  "请督促完成，并登陆客户端反馈完成情况和查看作业报告。 (点击 http://short-link.example/client 下载客户端)";
			}else {
				teacherMessage =  "请督促完成，并登陆客户端反馈完成情况和查看作业报告。 /"+role.getUsername()+" (点击 http://short-link.example/client 下载客户端)";
			}
		} else if (pkName.equals("cn.teltaren.xxt")) {
			if (TextUtils.isEmpty(role.getUsername())) {
				teacherMessage =  "请督促完成，并登陆客户端反馈完成情况和查看作业报告。 (点击下载客户端： short-link.example/download )【"+role.getSchoolName()+"】";
			}else {
				teacherMessage =  "请督促完成，并登陆客户端反馈完成情况和查看作业报告。 /"+role.getUsername()+"(点击下载客户端： short-link.example/download )【"+role.getSchoolName()+"】";
			}
		} else if(pkName.equals("cn.teltaren.xxt.zhejiang") || pkName.equals("cn.teltaren.xxt.android.teacher")){
			if (TextUtils.isEmpty(role.getUsername())) {
				teacherMessage =  "请督促完成，并登陆客户端反馈完成情况和查看作业报告。 (点击 http://app-download.example/ 下载客户端)";
			}else {
            	teacherMessage = "请督促完成，并登陆客户端反馈完成情况和查看作业报告。"+" /"+role.getUsername()+" (点击 http://app-download.example/ 下载客户端)";
			}
		}
		teacherNameView.setText(teacherMessage);
		
		// For types 2, 3 and 4 the preview block is hidden and only the question title remains;
		// "2".equals(type) tolerates a null type here.
		if("2".equals(type)){
			dialogLayout.setVisibility(View.GONE);
			dialogTitleView.setText("老师确定清空内容吗？");
		}else if("3".equals(type)){
			dialogLayout.setVisibility(View.GONE);
			dialogTitleView.setText("老师确定退出发布作业吗？");
		}else if("4".equals(type)){
			dialogLayout.setVisibility(View.GONE);
			dialogTitleView.setText("你确定要删除此草稿吗？");
		}
	}
	
	/**
	 * 初始化控件
	 *
	 */
	private void initViews(){
	
		titleView = (TextView) findViewById(R.id.homework_title);
		// One package shows the title without the bracketed school-name prefix.
		if (pkName.equals("cn.teltaren.xxt")) {
			titleView.setText("XX家长：您好，孩子有新的作业");
		} else {
			titleView.setText("【"+role.getSchoolName()+"】XX家长：您好，孩子有新的作业");
		}
		
		dialogLayout = (LinearLayout) findViewById(R.id.diadlog_layout);
		
		dialogTitleView = (TextView) findViewById(R.id.homeDialog_title);
		contentView = (TextView) findViewById(R.id.homework_content);
		teacherNameView = (TextView) findViewById(R.id.homework_content_teacher_name);
		
		saveButton = (Button) findViewById(R.id.home_save_btn);
		saveButton.setText("确定");
		saveButton.setOnClickListener(this);
		
		noSaveButton = (Button) findViewById(R.id.home_no_save_btn);
		noSaveButton.setOnClickListener(this);
		noSaveButton.setVisibility(View.GONE);
		
		noCloseButton = (Button) findViewById(R.id.home_no_close_btn);
		noCloseButton.setOnClickListener(this);
		// Type 3 uses all three buttons (save, don't save and cancel); type 4 keeps two and
		// relabels the close button.
		if(type.equals("3")){
			saveButton.setText("保存");
			noSaveButton.setVisibility(View.VISIBLE);
			noSaveButton.setText("不保存");
			noCloseButton.setText("取消");
		}else if(type.equals("4")){
			saveButton.setText("确定");
			noSaveButton.setVisibility(View.GONE);
			noCloseButton.setText("暂不");
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The save button always returns backType; type 4 adds the draft id the caller passed in,
		// and type 3 adds iscancel "0".
		if (id == R.id.home_save_btn) {
			Intent intent = new Intent();
			intent.putExtra("backType", type);
			if(type.equals("4")){
				String mid = getIntent().getStringExtra("id");
				intent.putExtra("id", mid);
			}else if(type.equals("3")){
				intent.putExtra("iscancel", "0");
			}
			setResult(100, intent);
			finish();
		} else if (id == R.id.home_no_save_btn) {
			// Don't save (iscancel "2") and cancel (iscancel "1") set a result only for type 3;
			// for any other type the activity just finishes without setting one.
			if(type.equals("3")){
				Intent intent = new Intent();
				intent.putExtra("backType", type);
				intent.putExtra("iscancel", "2");
				setResult(100, intent);				
			}
			finish();
		} else if (id == R.id.home_no_close_btn) {
			if(type.equals("3")){
				Intent intent = new Intent();
				intent.putExtra("backType", type);
				intent.putExtra("iscancel", "1");
				setResult(100, intent);				
			}
			finish();
		}
	}
	
}
