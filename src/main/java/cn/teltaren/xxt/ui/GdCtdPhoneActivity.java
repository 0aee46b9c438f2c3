/*
 * Places a call to one contact as soon as the activity opens. onCreate wraps the intent's contact
 * in a one-item CTDCallBean list, shows a progress dialog and uploads the list with the user's
 * phone. onGetResult closes the dialog and shows the server's message. It then either posts a
 * successful reply to the handler as message 1, or clears isCalling and finishes.
 */
package cn.teltaren.xxt.ui;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.bean.BaseResponse;
import cn.teltaren.xxt.bean.CTDCallBean;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.contacts.ContactsRequestApi;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * CTD拨号：把传来的联系人("object")交给服务器发起通话(10014)，服务器应答后关闭
 */
public class GdCtdPhoneActivity extends XXTBaseActivity implements IApiCallBack {

	/** 正在拨号，应答后由handler清除 */
	boolean isCalling;

	private Handler handler = new GdCtdPhoneActivityHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ContactsInformation contact = (ContactsInformation) getIntent().getSerializableExtra("object");
		isCalling = true;
		DialogUtil.showProgressDialog(this, "正在拨号中！请等待");
		ArrayList<CTDCallBean> callBeans = new ArrayList<CTDCallBean>();
		// Only the contact's id, name, type and phone are sent.
		callBeans.add(new CTDCallBean(contact.getId(), contact.getName(), contact.getType(), contact.getPhone()));
		ContactsRequestApi.getInstance().uploadCallRecords(this, callBeans, role.getPhone(), this);
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		DialogUtil.closeProgressDialog();
		try {
			// The server's msg is shown on both success and failure. Only state 1 is posted to the
			// handler, and that path returns without finishing the activity here.
			if (errorCode != 1 && json != null) {
				Toast.makeText(this, json.getString("msg"), Toast.LENGTH_LONG).show();
				if (json.getInt("state") == 1) {
					handler.obtainMessage(1, FastJsonUtil.parseObject(json.toString(), BaseResponse.class)).sendToTarget();
					return;
				}
			} else {
				Toast.makeText(this, "网络连接出错，请重试...", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached on a network error, a state other than 1, or a parse exception; in each case the
		// activity closes.
		isCalling = false;
		finish();
	}
}
