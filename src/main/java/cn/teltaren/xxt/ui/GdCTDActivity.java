/*
 * Lists the contacts for a call, starting with the single contact passed in the intent, and
 * uploads the list with the user's phone when call is tapped. isUpdating blocks a second upload
 * while one is pending; the progress dialog gets a cancel listener built with this activity. A
 * successful reply is parsed into BaseResponse and posted to the handler as message 1. The add
 * button sends message 2 to the same handler.
 */
package cn.teltaren.xxt.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.ContactsAdapter;
import cn.teltaren.xxt.bean.BaseResponse;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.contacts.ContactsRequestApi;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 广东版电话会议：列出传来的联系人("object")，拨打时上传名单(10014)，创建成功后关闭
 */
public class GdCTDActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack {

	Context context;
	/** 请求进行中，应答或取消对话框后清除 */
	boolean isUpdating;
	ProgressDialog progressDialog;
	ListView listView;
	ContactsAdapter adapter;
	/**
	 * Starts with the one contact from the intent. The adapter is built over this list, and this
	 * list is what gets uploaded.
	 */
	ArrayList<ContactsInformation> contacts = new ArrayList<ContactsInformation>();

	private Handler handler = new GdCTDActivityHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ctd_list_activity);
		context = this;
		contacts.add((ContactsInformation) getIntent().getSerializableExtra("object"));
		((TextView) findViewById(R.id.title)).setText("拨打和教育电话");
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.add).setOnClickListener(this);
		findViewById(R.id.ctd_call).setOnClickListener(this);
		adapter = new ContactsAdapter(context, this, contacts);
		listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			onBackPressed();
		} else if (id == R.id.add) {
			handler.sendEmptyMessage(2);
		} else if (id == R.id.ctd_call) {
			// Guards against double taps: while a request is pending, a tap only shows a toast.
			if (isUpdating) {
				Toast.makeText(this, "正在发送", Toast.LENGTH_LONG).show();
				return;
			}
			isUpdating = true;
			// The last argument makes the dialog cancelable, so the user can dismiss it with back;
			// the listener set next handles that case.
			progressDialog = ProgressDialog.show(this, null, "正在请求中...", true, true);
			progressDialog.setOnCancelListener(new GdCTDActivityCancelListener(this));
			ContactsRequestApi.getInstance().uploadContacts(context, contacts, role.getPhone(), this);
		}
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		try {
			// Success means errorCode is not 1, a body is present and state is 1. In that case the
			// method returns early, leaving the progress dialog shown and isUpdating set.
			if (errorCode != 1 && json != null && json.getInt("state") == 1) {
				handler.obtainMessage(1, FastJsonUtil.parseObject(json.toString(), BaseResponse.class)).sendToTarget();
				return;
			}
			// On failure it shows the server's msg, or a network message when there is no body.
			// The dialog is then dismissed and isUpdating cleared so the user can tap call again.
			Toast.makeText(context, json == null ? "网络连接出错，请重试..." : json.getString("msg"), Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		progressDialog.dismiss();
		isUpdating = false;
	}
}
