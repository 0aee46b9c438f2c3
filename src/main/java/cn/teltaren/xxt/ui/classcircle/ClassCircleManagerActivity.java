/*
 * Lets a user browse a class's accounts: onCreate requests the school info, and the reply with
 * command 50001 fills the class list, picks the first class and requests its accounts. The reply
 * with command 100725 fills the account list or shows the empty or failure view. Both requests
 * share onGetResult, which closes the progress dialog on every reply. The current classId and
 * className are kept in fields and passed to AddStudentActivity when adding a student.
 */
package cn.teltaren.xxt.ui.classcircle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.xxt.R;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.api.school.SchoolApi;
import cn.teltaren.xxt.bean.ClassAccountBean;
import cn.teltaren.xxt.bean.ClassAccountList;
import cn.teltaren.xxt.bean.ClassItem;
import cn.teltaren.xxt.bean.ClassList;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassCircleManagerActivity extends XXTBaseActivity implements
		View.OnClickListener,IApiCallBack {

	private ImageView backButton;
	private TextView addStudentButton;
	private ListView classListView;
	private PullToRefreshListView accountListView;
	/**
	 * Package-visible, as are classId and className, so other classes in this package can reach
	 * them.
	 */
	ClassItemAdapter classAdapter;
	private ClassAccountAdapter accountAdapter;
	
	private LinearLayout emptyView;
	private LinearLayout loadFailView;
	private Activity activity;
	/**
	 * Reused by both reply branches to copy items into classes or accounts.
	 */
	private Iterator iterator;
	private List<ClassItem> classes = new ArrayList<ClassItem>();
	private List<ClassAccountBean> accounts = new ArrayList<ClassAccountBean>();
	int classId;
	String className;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_class_circle_manager_layout);

		initViews();
		loadClasses();
		bindListeners();

	}

	private void initViews() {
		activity = this;
		backButton = (ImageView) findViewById(R.id.btn_back);
		addStudentButton = (TextView) findViewById(R.id.tv_add_student);
		emptyView = (LinearLayout) findViewById(R.id.llEmpty);
		loadFailView = (LinearLayout) findViewById(R.id.llLoadFail);
		classListView = (ListView) findViewById(R.id.list_class_circle_classfy);
		accountListView = (PullToRefreshListView) findViewById(R.id.list_class_circle_account);
		
		classAdapter = new ClassItemAdapter(activity,this);
		classListView.setAdapter(classAdapter);
		classListView.setOnItemClickListener(new ClassSelectListener(this));
		// classId is still its default 0 here; the adapter gets the real id through setClassId
		// once a non-empty account list arrives.
		accountAdapter = new ClassAccountAdapter(activity,classId,this);
		accountListView.setAdapter(accountAdapter);
	}
	
	private void loadClasses() {
		DialogUtil.showProgressDialog(this, "正在加载中...");
		SchoolApi.getInstance().querySchoolInfo(this,this);
	}

	/**
	 * Package-visible so other classes in the package can load the accounts of a given class; each
	 * call shows its own progress dialog.
	 */
	final void loadAccounts(int classId) {
		DialogUtil.showProgressDialog(this, "正在加载中...");
		SchoolApi.getInstance().queryInviteInfo(this, classId, this);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		addStudentButton.setOnClickListener(this);
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) throws JSONException {
		DialogUtil.closeProgressDialog();
		if(errorCode==0){
			if("50001".equals(cmd)){
				if (classes != null) {
					classes.clear();
				}
				ClassList classList = FastJsonUtil.parseObject(
						json.toString(), ClassList.class);
				List<ClassItem> items = classList.getItems();
				// A null or empty class list stops here, so no account request is sent and the
				// account views keep their state.
				if (items != null && items.size()>0) {
					iterator = items.iterator();
					while (iterator.hasNext()) {
						classes.add((ClassItem) iterator.next());
					}
					classAdapter.addAll(classes);
					classAdapter.notifyDataSetChanged();
					if(classes.size()!=0){
						ClassItem item = classes.get(0);
						className=item.getName();
						classId = item.getId();
						// The first class becomes current, so its accounts load and the
						// add-student button targets it.
						loadAccounts(classId);
					}
				}
			}else if("100725".equals(cmd)){
				if (accounts != null) {
					accounts.clear();
				}
				// Both accounts and the adapter are emptied before the reply is read, so an empty
				// or null reply leaves nothing from the previous class on screen.
				accountAdapter.clear();
				ClassAccountList accountList = FastJsonUtil
						.parseObject(json.toString(),
								ClassAccountList.class);
				List<ClassAccountBean> items = accountList.getItems();
				if (items != null) {
					if(items.size()==0){
						// Zero accounts hide the list and show only the empty view.
						accountListView.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
						loadFailView.setVisibility(View.GONE);
					}else{
						accountListView.setVisibility(View.VISIBLE);
						emptyView.setVisibility(View.GONE);
						loadFailView.setVisibility(View.GONE);
						iterator = items.iterator();
						while (iterator.hasNext()) {
							accounts.add((ClassAccountBean) iterator.next());
						}
						accountAdapter.addAll(accounts);
						// The adapter's class id is updated only when at least one account came
						// back.
						accountAdapter.setClassId(classId);
						accountAdapter.notifyDataSetChanged();
					}
				} else {
					// A reply without items counts as a failure even though errorCode was 0; the
					// list's own visibility is left as it was.
					emptyView.setVisibility(View.GONE);
					loadFailView.setVisibility(View.VISIBLE);
					ToastUtil.showToast(activity, "请求失败!");
				}
			}else if("100724".equals(cmd)){
				// The same command AddStudentActivity handles for its add request; here its msg is
				// shown as a toast.
				ToastUtil.showToast(mContext, json.getString("msg"));
			}
		}else{
			// Any non-zero errorCode shows the failure view, whichever of the two requests it came
			// from.
			emptyView.setVisibility(View.GONE);
			loadFailView.setVisibility(View.VISIBLE);
			
			ToastUtil.showToast(activity, "请求失败!");
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			onBackPressed();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);

		} else if (id == R.id.tv_add_student) {
			Intent intent = new Intent(this, AddStudentActivity.class);
			// If no class has loaded yet, classId is 0 and className is null.
			intent.putExtra("classId", classId);
			intent.putExtra("className", className);
			startActivity(intent);
		}
	}

}
