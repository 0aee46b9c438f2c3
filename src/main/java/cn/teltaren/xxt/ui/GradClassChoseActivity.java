/*
 * Shows a list from which the user picks a grade, a class or a family relationship, then hands the
 * pick back to the screen that launched it. onCreate reads the intent extras into the mode, the
 * pre-checked id and name, the grade id and the school id, builds the views for that mode and
 * starts the matching SchoolApi request. The response in onGetResult fills the list: grade and
 * class entries go into the shared items list behind OpenBusinessAdapter, while relationships get
 * a SelectableStringAdapter built at that point. Item clicks update checkedId and checkedName, and
 * the confirm button returns them with RESULT_OK.
 */
package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.adapter.OpenBusinessAdapter;
import cn.teltaren.xxt.adapter.SelectableStringAdapter;
import cn.teltaren.xxt.api.school.SchoolApi;
import cn.teltaren.xxt.bean.OpenBusinessSelectResponse;
import cn.teltaren.xxt.bean.OpenBussinessItem;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择年级、班级或亲属关系
 */
public class GradClassChoseActivity extends XXTBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, IApiCallBack {
	//1 从年级跳转过来
	public static final int FROM_GRADE = 1;
	//从班级跳转过来  如果带有 Bundle()  ---- checkedSchoolId   选中的学校ID
	public static final int FROM_CLASS = 2;
	//关系
	public static final int FROM_RELATION = 3;
	// 列表
	private ListView listView ;
	// 列表适配器
	private OpenBusinessAdapter classAdapter;
	// 亲属关系适配器
	private SelectableStringAdapter relationAdapter;
	
	/**
	 * Starts as the role's school and is replaced by the checkedSchoolId extra when one is
	 * present.
	 */
	private int schoolId;

	// 数据集
	private List<OpenBussinessItem> items ;

	// 按钮
	private TextView confirmButton;

	/**
	 * Decides the title, the adapter and the request; any value other than FROM_CLASS or
	 * FROM_RELATION behaves as grade selection.
	 */
	private int fromType = FROM_GRADE;
	
	/**
	 * Only grade and class clicks change this, so relationship mode returns whatever id came in
	 * with the intent.
	 */
	private String checkedId;
	
	private String checkedName;
	
	/**
	 * Stored as text and parsed to an int only in class mode.
	 */
	private String gradeId = "0";
	
	private TextView titleView;
	
	private TextView askKefuView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.grad_class_chose_layout);
		// Defaults are set before readIntentArgs so that extras can override them.
		items = new ArrayList<OpenBussinessItem>();
		checkedId = "" ; 
		checkedName = "";
		readIntentArgs();
		// Must run after readIntentArgs because both the views and the request depend on fromType.
		initViews();
		loadData();
	}
	// 加载数据
	private void loadData() {
		DialogUtil.showProgressDialog(this, "正在加载...");
		// In class mode, a gradeId of "3" queries grade 3 of schoolId; non-numeric text closes the
		// dialog and sends no request, while grade mode passes 0 instead.
		if(fromType == FROM_CLASS){
			int grade = 0;
			try {
				grade = Integer.parseInt(gradeId);
			} catch(Exception e){
				ToastUtil.showToast(mContext, "年级ID异常!");
				DialogUtil.closeProgressDialog();
				return;
			}
			SchoolApi.getInstance().querySchoolGrade(this,grade, schoolId,this);
		} else if(fromType == FROM_RELATION){
			SchoolApi.getInstance().queryCategories(this,this);
		} else {
			SchoolApi.getInstance().querySchoolGrade(this,0, schoolId,this);
		}
	}

	@SuppressWarnings("unchecked")
	private void readIntentArgs(){
		Bundle bundle = this.getIntent().getExtras();
		schoolId = role.getSchoolId();
		if(bundle != null){
			// 从哪个界面跳转过来
			fromType = bundle.getInt("fromType");
			// 已选中的id
			checkedId = bundle.getString("checkedId");
			checkedName = bundle.getString("checkedName");
			if(bundle.containsKey("gradeId")){
				gradeId = bundle.getString("gradeId");
			}
			if(bundle.containsKey("checkedSchoolId")){
				// The extra is read as a long and narrowed to int.
				schoolId = (int) bundle.getLong("checkedSchoolId");
			};
		}
	}
	// 初始化控件
	private void initViews() {
		askKefuView = (TextView) findViewById(R.id.no_class_ask_kefu);
		titleView = (TextView) findViewById(R.id.grad_class_chose_title);
		confirmButton = (TextView) findViewById(R.id.chose_confirm_bt);
		confirmButton.setOnClickListener(this);
		askKefuView.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.chose_list_view);
		listView.setOnItemClickListener(this);
		if(fromType == FROM_CLASS){
			titleView.setText("选择班级");
			Bundle extras = getIntent().getExtras();
			// The customer-service link is shown only when "from" equals "transschool".
			if(extras.containsKey("from")){
				String from = extras.getString("from");
				if(from.equals("transschool")){
					askKefuView.setVisibility(View.VISIBLE);
				}
			}
		} else if(fromType == FROM_RELATION){
			titleView.setText("亲属关系");
		} else {
			titleView.setText("选择年级");
		}
		
		// Relationship mode gets its adapter later, in onGetResult.
		if(fromType != FROM_RELATION){	
			classAdapter = new OpenBusinessAdapter(mContext, items);
			classAdapter.setSelectedId(checkedId);
			listView.setAdapter(classAdapter);
		}
	}

	// 处理控件点击事件
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.chose_confirm_bt) {
			// Reusing the launching intent returns its original extras along with the chosen name
			// and id.
			Intent intent = getIntent();
			intent.putExtra("checkedName", checkedName);
			intent.putExtra("checkedId", checkedId);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else if(id == R.id.no_class_ask_kefu){
			// The teacher package opens online service; every other package opens the question
			// list.
			if("cn.teltaren.xxt.android.teacher".equals(pkName)){
				//在线客服
				ActivityLauncher.startActivityByAction(this, ActivityNames.qtOnlineActivity);
			}else{
			ActivityLauncher.startActivityByAction(this, ActivityNames.jxCustomQuestionListActivity);
			}
		} 
	}
	// listview条目点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Grade and class modes always hit this branch because classAdapter is created in
		// initViews; relationAdapter exists only after the relationship response arrives.
		if (classAdapter != null) {
			checkedId = items.get(position).getId();
			checkedName = items.get(position).getName();
			classAdapter.setSelectedId(checkedId);
			classAdapter.notifyDataSetChanged();
		} else if(relationAdapter != null){
			checkedName = relationAdapter.getItem(position).toString();
			relationAdapter.setSelected(checkedName);
			relationAdapter.notifyDataSetChanged();
		}
	}
	@SuppressWarnings("unchecked")
	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		DialogUtil.closeProgressDialog();
		// A nonzero errorCode means the request failed and only the failure toast is shown. The
		// progress dialog is closed first in every case.
		if (errorCode == 0) {
			// 关系
			if(cmd.equals("100029")){
				List<String> catories = null;
				try {
					catories = new ArrayList<String>();
					JSONObject object = new JSONObject(json.toString());
					JSONArray array = object.getJSONArray("relationships");
					for(int i=0;i<array.length();i++){
						catories.add(array.get(i)+"");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The list is created before parsing, so if parsing fails partway, the entries
				// read so far are still shown.
				if(catories != null){
					relationAdapter = new SelectableStringAdapter(mContext, catories);
					relationAdapter.setSelected(checkedName);
					listView.setAdapter(relationAdapter);
				}
			}else {
				try {
					int returnCode = json.getInt("state");
					// States 1 and 4 count as success; any other state shows, for example, the
					// command followed by " Error Code:2 " and the server's msg.
					if (returnCode == 1 || returnCode == 4) {
						OpenBusinessSelectResponse response = FastJsonUtil.parseObject(json.toString(), OpenBusinessSelectResponse.class);
						List<OpenBussinessItem> list = response.getItems();
						if (list != null && list.size() > 0) {
							// New entries are appended to items rather than replacing it.
							items.addAll(list);
							classAdapter.notifyDataSetChanged();
						} 
					} else {
						String msgData = cmd;
						msgData +=  " Error Code:" + returnCode + " " + json.getString("msg");
						ToastUtil.showToast(mContext, msgData);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showToast(mContext, R.string.toast_parsing_data_exception);
				}
			}
		} else {
			ToastUtil.showToast(mContext, R.string.toast_msg_get_fail);
		}
	}
}
