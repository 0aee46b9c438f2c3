/*
 * Takes the contact passed in the intent extras under "object", builds its contact groups from the
 * contacts database, and lists the checked members of those groups with a call button. The
 * `contacts` list is the one instance handed to the adapter. filterCheckedContacts refills it in
 * place, first from the groups built in loadContacts and then, in onResume, from the session's
 * group list. startCall sends one request through ContactsRequestApi: by package, either a request
 * with the first contact's ctd value or an upload of all checked contacts. onGetResult, the
 * IApiCallBack, ends it by dismissing the dialog, clearing sending and showing a toast chosen by
 * package.
 */
package cn.teltaren.xxt.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.ContactsAdapter;
import cn.teltaren.xxt.contacts.ContactsRequestApi;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.ContactsHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CTDActivity extends XXTBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener ,IApiCallBack{
	private TextView add,ctd_call;
	
	Context context;
	/**
	 * Set while a request is in flight. It is cleared in onGetResult, or at once when no request is
	 * sent, and until then further call attempts only show a toast.
	 */
	boolean sending;
	ProgressDialog progressDialog;

	ListView listView;
	
	
	ContactsAdapter adapter;
	
	
	
	private TextView titleView;
	private ImageView backButton;
	private ImageView lineView;
	
	private Bundle extras;

	private ContactsDao database;

	private List<ContactsGroups> groups;
	ArrayList<ContactsInformation> contacts = new ArrayList<ContactsInformation>();

	/**
	 * Receives message 2 from onResume after the list has been rebuilt.
	 */
	private Handler handler = new CTDHandler(this);

	private static final byte DEFAULT_FLAG = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ctd_list_activity);
		context = this;
		loadContacts();
		initViews();
		// Every package except cn.teltaren.xxt.guangdong starts the call as soon as the screen opens.
		// That first call uses the list built from the passed-in contact, because onResume runs
		// only after onCreate.
		if(!pkName.equals("cn.teltaren.xxt.guangdong")){
			startCall();
		}	
	}

	/**
	 * Requires intent extras, since getExtras is dereferenced at once. If getting the database
	 * throws SQLException, a toast is shown, database stays null, and buildCheckedGroups is still
	 * called with it.
	 */
	private void loadContacts() {
		extras = getIntent().getExtras();
		ContactsInformation myTeacher = (ContactsInformation) extras
				.getSerializable("object");
		try {
			database = ContactsDao.getInstance(mContext);
		} catch (SQLException e) {
			ToastUtil.showToast(mContext, "通讯录数据库获取异常！");
			e.printStackTrace();
		}
		groups = ContactsHelper.buildCheckedGroups(myTeacher, database);
		filterCheckedContacts();
	}

	/**
	 * Must run after loadContacts. The adapter is built on contacts, and for the zhejiang and
	 * android.teacher packages contacts.get(0) is read, so that list needs at least one member
	 * here.
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.title);
		// Packages not named here keep the title from the layout.
		if (pkName.equals("cn.teltaren.xxt.guangdong")){
			titleView.setText("拨打和教育电话");
		}else if(pkName.equals("cn.teltaren.xxt")){
			titleView.setText("拨打和校园电话");
		}else if(pkName.equals("cn.teltaren.xxt.zhejiang"))			{
			titleView.setText("拨打普陀智慧校园电话");
		}else if(pkName.equals("cn.teltaren.xxt.android.teacher"))			{
			titleView.setText("拨打和教育电话");
		}
		backButton = (ImageView) findViewById(R.id.btn_back);
		lineView = (ImageView) findViewById(R.id.line);
		add=(TextView)findViewById(R.id.add);
		backButton.setOnClickListener(this);
		add.setOnClickListener(this);
		// The add button is only shown for cn.teltaren.xxt.guangdong. It opens the contact picker
		// with fromType 2.
		if(!pkName.equals("cn.teltaren.xxt.guangdong")){
			add.setVisibility(View.GONE);
		}
		ctd_call=(TextView)findViewById(R.id.ctd_call);
		ctd_call.setOnClickListener(this);
		adapter = new ContactsAdapter(context, this, contacts);
		listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.setVisibility(View.VISIBLE);
		listView.setOnItemClickListener(this);
		// For these two packages the CTD button is shown only when the first checked contact has a
		// non-empty ctd value; every other package always shows it.
		if(pkName.equals("cn.teltaren.xxt.zhejiang") ||  pkName.equals("cn.teltaren.xxt.android.teacher")  )
		{ 
			if (contacts.get(0).getCtd()!=null && !contacts.get(0).getCtd().equals("")) {
				ctd_call.setVisibility(View.VISIBLE);
			} else {
				ctd_call.setVisibility(View.GONE);
			}
		}else{
			ctd_call.setVisibility(View.VISIBLE);
		}	
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Replaces the groups built from the passed-in contact with the session's list, so later
		// calls use the session's checked members.
		groups = UserSession.getInstance().getContactsGroupList();
		filterCheckedContacts();
		handler.sendEmptyMessage(2);
	}

	/**
	 * Clears and refills contacts rather than assigning a new list, so the adapter's list is the
	 * one updated. Order follows groups, then members: groups A {x checked, y} and B {z checked}
	 * give [x, z].
	 */
	private void filterCheckedContacts() {
		contacts.clear();
		for (ContactsGroups group : groups) {
			List<ContactsInformation> members = group.getContactsGroupsList();
			for (ContactsInformation member : members) {
				if (member.isCheck()) {
					contacts.add(member);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			onBackPressed();
		} else if (id == R.id.add) {
			Bundle bundle = new Bundle();
			bundle.putInt("fromType", 2);
			ActivityLauncher.startActivity(CTDActivity.this,
					ActivityNames.contactsActivityMsgnotify, bundle);
		} else if (id == R.id.ctd_call) {
			startCall();
		}
	}
	



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * Guarded by sending so only one request is in flight. Zhejiang and android.teacher use only
	 * the first contact's ctd and need contacts to be non-empty. Other packages need at least one
	 * contact and a non-null phone for the current role, else the dialog is dismissed and a toast
	 * shown.
	 */
	private void startCall() {
		if (sending) {
			Toast.makeText(this, "正在发送", Toast.LENGTH_LONG).show();
			return;
		}
		sending = true;

		// Indeterminate and cancelable; a cancel goes to CTDCancelListener.
		progressDialog = ProgressDialog.show(this, null, "正在请求中...", true, true);
		progressDialog.setOnCancelListener(new CTDCancelListener(this));

		if(pkName.equals("cn.teltaren.xxt.zhejiang") || pkName.equals("cn.teltaren.xxt.android.teacher"))
		{
			if (contacts.get(0).getCtd()!=null && !contacts.get(0).getCtd().equals("")) {
				ContactsRequestApi.getInstance().requestGd(context, contacts.get(0).getCtd(), BaseApplication.getCurrentRole().getPhone(), this);
			} else {
				progressDialog.dismiss();
				sending = false;
				Toast.makeText(this, "不能拨打此CTD电话！", Toast.LENGTH_LONG).show();	
			}
		}else{
			if (contacts.size() > 0 && BaseApplication.getCurrentRole().getPhone() != null) {
				ContactsRequestApi.getInstance().uploadContacts(context, contacts,
						BaseApplication.getCurrentRole().getPhone(), this);
			} else {
				progressDialog.dismiss();
				sending = false;
				Toast.makeText(this, "拨打电话或接收电话人电话不能为空！", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {
		progressDialog.dismiss();
		sending = false;
		if(pkName.equals("cn.teltaren.xxt.zhejiang") || pkName.equals("cn.teltaren.xxt.android.teacher"))
		{
			// In this branch errorCode 1 means the request failed. Any other errorCode shows the
			// server's resultMsg.
			if (errorCode == 1) {
				Toast.makeText(context, "请求失败！", Toast.LENGTH_LONG).show();
			} else {
				try {
					Toast.makeText(context, json.getString("resultMsg"), Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
		else if (pkName.equals("cn.teltaren.xxt")) {
			try {
				// For cn.teltaren.xxt a server state of -1 shows nothing. Any other state shows the
				// server's msg.
				if (json.getInt("state") != -1) {
					Toast.makeText(this, json.getString("msg"), Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			try {
				// Other packages read state only; nothing is shown for them.
				json.getInt("state");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
