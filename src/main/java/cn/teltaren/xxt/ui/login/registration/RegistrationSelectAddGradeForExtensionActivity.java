/*
 * Shows grade ids grouped under five headings (幼儿园, 小学, 中学, 高中, 兴趣班) in an expandable list.
 * onCreate reads the registration context from the Intent, creates a GradeExpandableAdapter with
 * the groups list and that context, then loadGroups fills that same list object. Each group is
 * built from a pair of parallel id and name arrays, except the interest group, which has one item
 * written inline. The back button goes to ExtensionGradeBackListener.
 */
package cn.teltaren.xxt.ui.login.registration;

import android.os.Bundle;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.xxt.adapter.GradeExpandableAdapter;
import cn.teltaren.xxt.bean.GradeList;
import cn.teltaren.xxt.bean.OpenBussinessItem;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import java.util.ArrayList;
import java.util.List;

import cn.teltaren.xxt.R;

/**
 * 手动添加班级-年级列表  [数据是自己写的]
 *
 */
public class RegistrationSelectAddGradeForExtensionActivity extends XXTBaseActivity {
  
	private TextView title;
	private ImageView backButton;
	private ExpandableListView listView;
	private GradeExpandableAdapter adapter;
	
	/**
	 * Default 1 matches the getIntExtra fallback in loadArguments.
	 */
	private int userType = 1;
	
	private String cityId = "";
	private String schoolId = "";
	private String schoolName = "";
	private String downTownId = "";
	
	/**
	 * The same list object is handed to the adapter; loadGroups clears and refills it rather than
	 * replacing it.
	 */
	private List<GradeList> groups = new ArrayList<GradeList>();		//	年级组名，如“幼儿园，小学”
	private List<OpenBussinessItem> preschoolItems;		//	幼儿园年级列表
	private List<OpenBussinessItem> primaryItems;		//	小学年级列表
	private List<OpenBussinessItem> middleItems;		//	中学年级列表
	private List<OpenBussinessItem> highItems;		//	高中年级列表
	private List<OpenBussinessItem> interestItems;		//	兴趣班年级列表
	/**
	 * Working references reused while building each group; after loadGroups they point at the 兴趣班
	 * group and its item.
	 */
	private GradeList currentGroup;						//	当前组名
	private OpenBussinessItem currentItem;				//	当前年级
	
	/**
	 * Each Ids array pairs by index with its Names array, e.g. preschoolIds[6] "-1" goes with
	 * "幼儿园".
	 */
	private String[] preschoolIds = new String[] {"-7","-6","-5","-4","-3","-2","-1"};
	private String[] preschoolNames = new String[] {"幼儿园托儿班","幼儿园小小班","幼儿园小班","幼儿园中班","幼儿园大班","幼儿园学前班","幼儿园"};
	
	private String[] primaryIds = new String[] {"0","1","2","3","4","5","6"};
	private String[] primaryNames = new String[] {"学前班","一年级","二年级","三年级","四年级","五年级","六年级"};
	
	private String[] middleIds = new String[] {"7","8","9"};
	private String[] middleNames = new String[] {"初一","初二","初三"};
	
	private String[] highIds = new String[] {"10","11","12"};
	private String[] highNames = new String[] {"高一","高二","高三"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.registration_select_grade_activity);
		
		loadArguments();
		initViews();
		loadGroups();
	}	
	
	private void loadArguments()
	{
		this.userType = getIntent().getIntExtra("userType", 1);
		// Unlike the other selection pages, a missing string extra becomes null here, not "", and
		// is passed to the adapter that way.
		this.cityId = getIntent().getStringExtra("cityId");
		this.downTownId = getIntent().getStringExtra("downTownId");
		this.schoolId = getIntent().getStringExtra("schoolId");
		this.schoolName = getIntent().getStringExtra("schoolName");
	}
	
	private void initViews()
	{
		title = (TextView) findViewById(R.id.registration_select_grade_title);
		backButton = (ImageView) findViewById(R.id.registration_select_grade_btn_back);
		listView = (ExpandableListView) findViewById(R.id.registration_select_grade_list);
		
		backButton.setOnClickListener(new ExtensionGradeBackListener(this));
		
		// The adapter is created while groups is still empty; loadGroups runs afterwards on the
		// same list.
		adapter = new GradeExpandableAdapter(this,groups,this.userType,this.cityId,this.downTownId,this.schoolId,this.schoolName);
		listView.setAdapter(adapter);
	}
	
	private void loadGroups() {
		// Clearing first keeps a repeated call from stacking a second copy of the five groups.
		groups.clear();
		
		//	幼儿园年级
		preschoolItems = new ArrayList<OpenBussinessItem>();
		currentGroup = new GradeList();
		currentGroup.setName("幼儿园");
		
		for(int i=0;i<preschoolIds.length;i++)
		{
			currentItem = new OpenBussinessItem();
			currentItem.setId(preschoolIds[i]);
			currentItem.setName(preschoolNames[i]);
			preschoolItems.add(currentItem);
		}
		currentGroup.setItem(preschoolItems);
		groups.add(currentGroup);
		
		//	小学年级
		primaryItems = new ArrayList<OpenBussinessItem>();
		currentGroup = new GradeList();
		currentGroup.setName("小学");
		
		for(int i=0;i<primaryIds.length;i++)
		{
			currentItem = new OpenBussinessItem();
			currentItem.setId(primaryIds[i]);
			currentItem.setName(primaryNames[i]);
			primaryItems.add(currentItem);
		}
		currentGroup.setItem(primaryItems);
		groups.add(currentGroup);
		
		//	中学年级
		middleItems = new ArrayList<OpenBussinessItem>();
		currentGroup = new GradeList();
		currentGroup.setName("中学");
		
		for(int i=0;i<middleIds.length;i++)
		{
			currentItem = new OpenBussinessItem();
			currentItem.setId(middleIds[i]);
			currentItem.setName(middleNames[i]);
			middleItems.add(currentItem);
		}
		currentGroup.setItem(middleItems);
		groups.add(currentGroup);
		
		//	高中年级
		highItems = new ArrayList<OpenBussinessItem>();
		currentGroup = new GradeList();
		currentGroup.setName("高中");
		
		for(int i=0;i<highIds.length;i++)
		{
			currentItem = new OpenBussinessItem();
			currentItem.setId(highIds[i]);
			currentItem.setName(highNames[i]);
			highItems.add(currentItem);
		}
		currentGroup.setItem(highItems);
		groups.add(currentGroup);
		
		//	兴趣班
		interestItems = new ArrayList<OpenBussinessItem>();
		currentGroup = new GradeList();
		currentGroup.setName("兴趣班");
		
		// The interest group has a single item, id "30", not taken from any array.
		currentItem = new OpenBussinessItem();
		currentItem.setId("30");
		currentItem.setName("兴趣班");
		interestItems.add(currentItem);
		currentGroup.setItem(interestItems);
		groups.add(currentGroup);
	}

}
