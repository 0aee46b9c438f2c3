/*
 * Lets a user pick classes from a checkable list and returns the choice to the caller. For user
 * type 1 with no list yet, it shows a spinner and asks SchoolApi for school data;
 * ClassListCallback then fills classList, classItems and adapter, and SelectAllCheckListener and
 * SelectClassAdapter keep the select-all box and the item checks in step. Confirm collects the
 * checked items into the result intent and finishes.
 */
package cn.teltaren.xxt.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.teltaren.xxt.adapter.ClassSelectAdapter3;
import cn.teltaren.xxt.api.school.SchoolApi;
import cn.teltaren.xxt.bean.ClassItem;
import cn.teltaren.xxt.bean.ClassList;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import java.util.ArrayList;
import java.util.List;

import cn.teltaren.xxt.R;

public class GDSelectClassesActivity extends XXTBaseActivity implements
		View.OnClickListener {
	/**
	 * These fields are package-private so the callback and listeners in this package can read and
	 * replace them.
	 */
	ClassList classList;
	CheckBox selectAllBox;
	ProgressBar progressBar;
	ListView listView;

	List<ClassItem> classItems;
	ClassSelectAdapter3 adapter;
	private ImageView backImage;
	private LinearLayout classesLayout;
	private Button confirmButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gd_select_class_activity);
		findViews();
		setupViews();
	}

	/**
	 * 初始化界面
	 */
	private void setupViews() {

		listView.setVisibility(View.VISIBLE);
		// Only user type 1 loads classes; for other types nothing here fills the list.
		if (BaseApplication.getCurrentRole().getUserType() == 1) {
			if (this.classList == null) {
				progressBar.setVisibility(View.VISIBLE);
				loadClasses();
			} else {
				classesLayout.setVisibility(View.VISIBLE);

			}
		}
		selectAllBox
				.setOnCheckedChangeListener(new SelectAllCheckListener(this));
		backImage.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

	}

	private void findViews() {
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		listView = (ListView) findViewById(R.id.lv_classes);
		selectAllBox = (CheckBox) findViewById(R.id.cb_select_all_class);
		backImage = (ImageView) findViewById(R.id.img_back);
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		classesLayout = (LinearLayout) findViewById(R.id.ll_classes);
	}

	private void loadClasses() {
		SchoolApi.getInstance().querySchoolInfo(this, new ClassListCallback(
				this));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.confirm_btn) {
			Intent intent = new Intent();
			ArrayList<Integer> classesIds = new ArrayList<Integer>();
			ArrayList<String> classNames = new ArrayList<String>();

			// classItems stays null until a successful load, so confirming early returns two empty
			// lists.
			if (classItems != null) {
				for (ClassItem c : classItems) {
					if (c.isCheckGroup()) {
						classesIds.add(c.getId());
						classNames.add(c.getName());
					}
				}
			}
			// isSelectAll is sent as the string "1" or "0", not as a boolean.
			if (selectAllBox.isChecked()) {
				intent.putExtra("isSelectAll", "1");
			} else {
				intent.putExtra("isSelectAll", "0");
			}
			// IDs and names are added in the same pass, so index i in classIds matches index i in
			// classNames.
			intent.putIntegerArrayListExtra("classIds", classesIds);
			intent.putStringArrayListExtra("classNames", classNames);
			this.setResult(RESULT_OK, intent);
			finish();
		} else if (v.getId() == R.id.img_back) {
			finish();
		}
	}

}
