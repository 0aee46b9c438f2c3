/*
 * Shows a fixed list of twenty classes, "1班" to "20班", for a school picked on earlier pages,
 * reusing the city-selection layout with its search box and content text hidden. onCreate reads
 * ids and a message prefix from the launching Intent's extras, builds the views and fills the
 * adapter. Clicks and the back button go to AddClassItemClickListener and AddClassBackListener,
 * which receive this activity. When a result with errorCode 0 and cmd "100014" arrives, the page
 * finishes the earlier selection pages, broadcasts the school and class details and finishes
 * itself, using selectedIndex to pick the class.
 */
package cn.teltaren.xxt.ui.login.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.adapter.OpenBusinessAdapter2;
import cn.teltaren.xxt.bean.OpenBussinessItem;
import cn.teltaren.xxt.bean.registration.SchoolResponse;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import cn.teltaren.xxt.R;

/**
 * 手动添加班级-班级列表 [数据是自己写的]
 *
 */
public class RegistrationSelectAddClassActivity extends XXTBaseActivity implements IApiCallBack{
  
	private TextView title;
	private ImageView backButton;
	private EditText searchEdit;
	private TextView content;
	private ListView listView;
	private OpenBusinessAdapter2 adapter;
	
	private Bundle extras;
	private Intent intent;
	/**
	 * Stays "" when the extra is absent and is broadcast as it is.
	 */
	private String schoolName = "";
	int userType = 1;
	/**
	 * Index into classItems read by onGetResult; it starts at 0, which is the "1班" entry.
	 */
	int selectedIndex = 0;
	
	/**
	 * Filled once by loadClasses in list order: position i has id "i+1" and name "(i+1)班".
	 */
	List<OpenBussinessItem> classItems = new ArrayList<OpenBussinessItem>();
	
	String cityId = "";
	String downTownId = "";
	String schoolId = "";
	String gradeId = "";
	/**
	 * Prefix for the "classMessage" extra: with showMessage "A" and class "3班", the extra is
	 * "A3班".
	 */
	private String showMessage = "";
	int accountId = 0 ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.registration_select_city_activity);
		
		// Order matters: initViews creates the adapter that loadClasses fills.
		loadArguments();
		initViews();
		loadClasses();
	}	
	
	private void loadArguments()
	{
		// The launching Intent must carry extras; with none, getExtras returns null and the
		// containsKey calls fail.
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
		
		if(extras.containsKey("gradeId"))
		{
			gradeId = extras.getString("gradeId");
		}
		
		if(extras.containsKey("showMessage"))
		{
			showMessage = extras.getString("showMessage");
		}
		
	}
	
	private void initViews()
	{
		title = (TextView) findViewById(R.id.registration_select_city_title);
		backButton = (ImageView) findViewById(R.id.registration_select_city_btn_back);
		searchEdit = (EditText) findViewById(R.id.registration_select_city_search);
		content = (TextView) findViewById(R.id.registration_select_city_content);
		listView = (ListView) findViewById(R.id.registration_select_city_list);
		
		title.setText("班 级");
		// The list is fixed, so the search box and content line are hidden.
		searchEdit.setVisibility(View.GONE);
		content.setVisibility(View.GONE);
		
		backButton.setOnClickListener(new AddClassBackListener(this));
		
		adapter = new OpenBusinessAdapter2(this,1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AddClassItemClickListener(this));
	}
	
	
	private void loadClasses() {
		// Runs i = 1 to 20, giving ids "1" to "20" and names "1班" to "20班"; classItems isn't
		// cleared first, so a second call would add duplicates.
		for(int i=1;i<=20;i++)
		{
			OpenBussinessItem classItem = new OpenBussinessItem();
			classItem.setId(""+i);
			classItem.setName(i+"班");
			
			classItems.add(classItem);
		}
		
		adapter.addAll(classItems);
	}

	

	/**
	 * 结束选择页面
	 */
	private void finishSelectionPages()
	{
		// Each static reference is finished only when set, so pages the user never opened are
		// skipped.
		if (RegistrationSelectSchoolActivity.activityInstance != null)
		{
			RegistrationSelectSchoolActivity.activityInstance.finish();
		}
		
		if(RegistrationSelectClassActivity.activityInstance !=  null)
		{
			RegistrationSelectClassActivity.activityInstance.finish();
		}
		
		if(RegistrationAddMessageActivity.activity != null)	
		{
			RegistrationAddMessageActivity.activity.finish();
		}
		
		if(RegistrationSelectAddGradeActivity.activity !=  null)
		{
			RegistrationSelectAddGradeActivity.activity.finish();
		}
	}

	/**
	 * 结果回调
	 */
	@Override
	public void onGetResult(String url, String cmd, JSONObject json,int errorCode) {
		DialogUtil.closeProgressDialog();
		// Only an errorCode 0 result with cmd "100014" continues. Any other result just closes
		// the progress dialog and leaves this page open.
		if (errorCode == 0&&"100014".equals(cmd))
		{
			finishSelectionPages();
			// The response supplies only the class id; the class name comes from the local list at
			// selectedIndex.
			SchoolResponse schoolRes = FastJsonUtil.parseObject(json.toString(), SchoolResponse.class);
			// 广播班级信息
			Intent intent = new Intent();
			// The action ends with the package name from the session config, so it matches
			// receivers registered for this app's own action.
			intent.setAction("cn.teltaren.xxt.select.class." + UserSession.getInstance().getConfig().getPkName());
			intent.putExtra("schoolId",schoolId);
			intent.putExtra("schoolName",schoolName);
			intent.putExtra("classId",schoolRes.getClassId());
			intent.putExtra("className",classItems.get(selectedIndex).getName());
			intent.putExtra("classMessage",showMessage+classItems.get(selectedIndex).getName());
			
			UIUtil.getBroadcastManager(mContext.getApplicationContext()).sendBroadcast(intent);
			
			// Finishes only after the broadcast is sent, so the result goes out before this page
			// closes.
			finish();
		}
	
	}
}
