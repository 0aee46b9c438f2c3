/*
 * onCreate builds classInfo from one of two intent shapes, shows the class name, and sends the
 * clicks of five views to onClick. The class code and QR code rows open the same target through
 * ActivityLauncher and differ only in the type value. The members row starts
 * ClassMembersListActivity with the class id and name. Clearing reminders first shows a confirm
 * dialog whose positive button hands off to DeleteClassInfoListener.
 */
package cn.teltaren.xxt.classmsg.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.ClassItem;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

/**
 * 班级信息：班级码、二维码、班级成员和清除消息提醒。由工具"班级信息"(classId, className)或班级群
 * (fromType 1, groups)打开
 */
public class ClassInformationActivity extends XXTBaseActivity implements View.OnClickListener {

	/** 当前班级：id为班级ID */
	ClassItem classInfo;
	/**
	 * Thumbnail from the groups extra; it stays null on the classId path and is passed on as null
	 * then.
	 */
	private String classThumb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.classinfo_activity);
		classInfo = new ClassItem();
		ContactsGroups group = (ContactsGroups) getIntent().getSerializableExtra("groups");
		// Both conditions are needed: fromType 1 with a missing groups extra falls back to the
		// classId and className extras.
		if (getIntent().getIntExtra("fromType", 0) == 1 && group != null) {
			classInfo.setId((int) group.getClassId());
			classInfo.setName(group.getName());
			classThumb = group.getThumb();
		} else {
			// A missing classId defaults to 0, and a missing className leaves the name null.
			classInfo.setId((int) getIntent().getLongExtra("classId", 0));
			classInfo.setName(getIntent().getStringExtra("className"));
		}
		((TextView) findViewById(R.id.txt_classname)).setText(classInfo.getName());
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.class_code_layout).setOnClickListener(this);
		findViewById(R.id.qr_code_layout).setOnClickListener(this);
		findViewById(R.id.class_members_layout).setOnClickListener(this);
		findViewById(R.id.clear_msg_layout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Branches on the clicked view's id; the five ids match the views registered in onCreate.
		int id = v.getId();
		if (id == R.id.btn_back) {
			finish();
		} else if (id == R.id.class_code_layout || id == R.id.qr_code_layout) {
			// 2 班级码，1 二维码
			Bundle bundle = new Bundle();
			bundle.putInt("type", id == R.id.class_code_layout ? 2 : 1);
			bundle.putLong("classId", classInfo.getId());
			bundle.putString("className", classInfo.getName());
			bundle.putString("classThumb", classThumb);
			ActivityLauncher.startActivity(this, ActivityNames.classOrQrCodeActivity, bundle);
		} else if (id == R.id.class_members_layout) {
			Intent intent = new Intent(this, ClassMembersListActivity.class);
			// Cast to long so the extra is a long, the same type this screen reads classId as.
			intent.putExtra("classId", (long) classInfo.getId());
			intent.putExtra("className", classInfo.getName());
			startActivity(intent);
		} else if (id == R.id.clear_msg_layout) {
			// Nothing is cleared unless the user confirms; the negative button has a null
			// listener, so it only dismisses the dialog.
			new AlertDialog.Builder(this).setMessage("确定清除本班的消息提醒吗？")
					.setPositiveButton("确定", new DeleteClassInfoListener(this))
					.setNegativeButton("取消", null).show();
		}
	}
}
