/*
 * Shows a fixed grade list for manually adding a class, built from two parallel arrays of grade
 * ids and names. onCreate reads the registration context from the Intent extras, stores itself in
 * the static activity field so a later page can finish it, and fills the adapter. Item clicks go
 * to AddGradeItemClickListener and the back button to AddGradeBackListener, each given this
 * activity.
 */
package cn.teltaren.xxt.ui.login.registration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.xxt.adapter.OpenBusinessAdapter2;
import cn.teltaren.xxt.bean.OpenBussinessItem;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import java.util.ArrayList;
import java.util.List;

import cn.teltaren.xxt.R;

/**
 * 手动添加班级-年级列表  [数据是自己写的]
 *
 */
public class RegistrationSelectAddGradeActivity extends XXTBaseActivity {
  
	private TextView title;
	private ImageView backButton;
	private ListView listView;
	private OpenBusinessAdapter2 adapter;
	
	Bundle extras;
	Intent intent;
	
	int userType = 1;
	int accountId = 0;
	String cityId = "";
	String schoolId = "";
	String schoolName = "";
	String downTownId = "";
	
	/**
	 * Set in initViews and never cleared here, so it holds the most recently created instance;
	 * RegistrationSelectAddClassActivity finishes it through this field.
	 */
	public static Activity activity = null;
	List<OpenBussinessItem> gradeItems = new ArrayList<OpenBussinessItem>();
	/**
	 * Parallel with gradeNames: index i pairs gradeIds[i] with gradeNames[i], e.g. index 8 gives
	 * id "1" with "一年级". Both arrays have 25 entries, and loadGrades loops over gradeIds.length,
	 * so gradeNames must never be shorter.
	 */
	private String[] gradeIds = new String[] {"-7","-6","-5","-4","-3","-2","-1","0","1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","30"};
	
	private String[] gradeNames = new String[] {"幼儿园托儿班","幼儿园小小班","幼儿园小班","幼儿园中班","幼儿园大班","幼儿园学前班",
		"幼儿园","学前班","一年级","二年级","三年级","四年级","五年级","六年级","初一","初二","初三",
		"高一","高二","高三","一年级","二年级","三年级","四年级","兴趣班"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.registration_select_grade_activity);
		
		loadArguments();
		initViews();
		loadGrades();
	}	
	
	private void loadArguments()
	{
		// The launching Intent must carry extras, or the containsKey calls fail on null.
		extras = getIntent().getExtras();
		if(extras.containsKey("userType"))
		{
			userType = extras.getInt("userType");
		}
		
		if(extras.containsKey("accountId"))
		{
			accountId = extras.getInt("accountId");
		}
		
		if (extras.containsKey("cityId"))
		{
			cityId = extras.getString("cityId");
		}
		if (extras.containsKey("downTownId"))
		{
			downTownId = extras.getString("downTownId");
		}
		if (extras.containsKey("schoolId"))
		{
			schoolId = extras.getString("schoolId");
		}
		if(extras.containsKey("schoolName"))
		{
			schoolName = extras.getString("schoolName");
		}
		
	}
	
	private void initViews()
	{
		activity = this;
		title = (TextView) findViewById(R.id.registration_select_grade_title);
		backButton = (ImageView) findViewById(R.id.registration_select_grade_btn_back);
		listView = (ListView) findViewById(R.id.registration_select_grade_list);
		
		backButton.setOnClickListener(new AddGradeBackListener(this));
		
		adapter = new OpenBusinessAdapter2(this,1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AddGradeItemClickListener(this));
	}
	
	private void loadGrades() {
		
		// Builds one item per id in array order, so the list shows the grades in the order the
		// arrays give.
		for(int i=0;i<gradeIds.length;i++)
		{
			OpenBussinessItem grade = new OpenBussinessItem();
			grade.setId(gradeIds[i]);
			grade.setName(gradeNames[i]);
			
			gradeItems.add(grade);
		}
		
		adapter.addAll(gradeItems);
	}

	

}
