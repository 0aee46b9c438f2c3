/*
 * Screen where the user chooses between school-wide and class targets. onCreate binds the views,
 * then attaches listener objects that each hold this activity and write its package-private fields
 * such as selectedType and listView. loadClasses sends the school query with a ClassListCallback2;
 * it is package-visible and not called in this class.
 */
package cn.teltaren.xxt.ui.circle;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.teltaren.xxt.adapter.ClassSelectAdapter;
import cn.teltaren.xxt.api.school.SchoolApi;
import cn.teltaren.xxt.bean.ClassItem;
import cn.teltaren.xxt.bean.ClassList;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import java.util.List;

import cn.teltaren.xxt.R;

public class SelectClassesActivity extends XXTBaseActivity{

	ClassList classList;
	CheckBox schoolCheck;
	CheckBox classCheck;
	CheckBox selectAllCheck;
	ProgressBar progressBar;
	/**
	 * 1 means the school option, as SchoolCheckListener sets it; the screen starts there.
	 */
	int selectedType = 1;
	ListView listView;
	List<ClassItem> classItems;
	ClassSelectAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_select_activity);
		// findViews must run first, since the listeners are attached to the views it stores.
		findViews();
		setupListeners();
	}

	
	
	private void setupListeners() {
		schoolCheck.setOnClickListener(new SchoolCheckListener(this));
		classCheck.setOnClickListener(new ClassTabClickListener(this));
		selectAllCheck.setOnCheckedChangeListener(new SelectAllCheckedListener(this));
		findViewById(R.id.btn_back).setOnClickListener(new FinishClickListener(this));
		findViewById(R.id.confirm_btn).setOnClickListener(new ConfirmClickListener(this));
	}

	private void findViews() {
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		listView = (ListView) findViewById(R.id.lv_classes);
		schoolCheck = (CheckBox) findViewById(R.id.school_dynamic_cb);
		classCheck = (CheckBox) findViewById(R.id.class_dynamic_cb);
		selectAllCheck = (CheckBox) findViewById(R.id.cb_select_all_class);
	}

	
	final void loadClasses() {
		SchoolApi.getInstance().querySchoolInfo(this, new ClassListCallback2(
				this));
	}

}
