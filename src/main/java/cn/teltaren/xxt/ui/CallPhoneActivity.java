/*
 * Dialing screen with three parts: a pull-to-refresh list of call records, a keypad panel that
 * builds a number, and a view of minutes left. onCreate runs in a fixed order: initViews sets
 * context and finds the views, initListeners wires them and shows a loading dialog, and
 * callContact starts a dial at once when the intent carries a contact. After that, loadKeypadItems
 * fills the grid's list and registerCallbacks asks for call records and profile. Every request
 * reports back to onGetResult, which tells results apart by cmd: 10014 shows the server's msg,
 * 10015 sets leftMinutes, and 10016 replaces the records and posts MSG_RECORDS_LOADED to
 * CallPhoneHandler.
 */
package cn.teltaren.xxt.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.KeyboardUtility;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.CallRecordAdapter;
import cn.teltaren.xxt.adapter.GridAdapter;
import cn.teltaren.xxt.contacts.ContactsRequestApi;
import cn.teltaren.xxt.bean.CTDCallBean;
import cn.teltaren.xxt.bean.CTDContactLeftTimeBean;
import cn.teltaren.xxt.bean.CTDContactRecordBean;
import cn.teltaren.xxt.bean.CTDContactRecordItem;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.ui.image.NoScrollGridView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CallPhoneActivity extends XXTBaseActivity implements
		View.OnClickListener ,IApiCallBack{
	
	/**
	 * Posted to the handler after records has been refilled from a 10016 result.
	 */
	static int MSG_RECORDS_LOADED = 0x22;
	/**
	 * Posted to the handler once keypadItems has all twelve keys.
	 */
	static int MSG_KEYPAD_INIT = 0x02;
	
	/** 拨打记录 **/
	private PullToRefreshListView recordsRefreshList;
	private ListView recordsListView;
	
	/** 小键盘拨号 **/
	private LinearLayout downPanel;
	private LinearLayout upPanel;
	private ImageView callDownButton;
	private ImageView callPhoneDownView;
	private ImageView callPhoneUpButton;
	ImageView phoneButton;
	private ImageView deleteButton;
	TextView phoneEdit;
	
	/** 剩余分钟 **/
	private TextView leftTimeView;
	Context context;
	
	private Intent intent;
	private ContactsInformation contact;

	private NoScrollGridView numberGrid;
	ImageView noRecordsView;
	private TextView titleView;
	private LinearLayout topLayout;
	private LinearLayout bottomLayout;
	private TextView moreIntroduceView;
	
	GridAdapter numberAdapter;
	CallRecordAdapter recordsAdapter = null;
	
	List<CTDContactRecordBean> records = new ArrayList<CTDContactRecordBean>();
	int selectedIndex = -1;
	List<Map<String, String>> keypadItems = new ArrayList<Map<String, String>>();
	/**
	 * Minutes left from the last 10015 result; 0 until one arrives. At 0 or below the phone button
	 * gets the called image.
	 */
	private int leftMinutes = 0;
	
	private Handler handler = new CallPhoneHandler(this);

	/**
	 * Order matters. initViews sets context and phoneEdit, which callContact uses. initListeners
	 * adds the TextWatcher before callContact writes the contact's phone, so the watcher sees that
	 * text. The grid adapter is built on keypadItems before loadKeypadItems fills it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.click_phone_activity);
		initViews();
		initListeners();
		callContact();
		loadKeypadItems();
		registerCallbacks();
	}
	
	/**
	 * Runs only when the intent carries a contact under "object". It shows a dialog that cannot be
	 * cancelled, copies a non-null phone into phoneEdit, and uploads a single CTDCallBean with the
	 * contact's id, name, type and phone, using the current role's phone as caller.
	 */
	private void callContact(){
		intent = this.getIntent();
		if(intent.getSerializableExtra("object") != null){
			contact = (ContactsInformation)intent.getSerializableExtra("object");
			if(contact != null){
				DialogUtil.showProgressDialog(context, "正在拨号中！请等待");
				DialogUtil.setDialogCancelable(false);
				ArrayList<CTDCallBean> callBeans = new ArrayList<CTDCallBean>();
				CTDCallBean callBean = new CTDCallBean();
				callBean.setContactId(contact.getId());
				callBean.setContactName(contact.getName());
				callBean.setContactType(contact.getType());
				callBean.setPhone(contact.getPhone());
				if(contact.getPhone() != null){
					phoneEdit.setText(contact.getPhone());
				}
				callBeans.add(callBean);
				ContactsRequestApi.getInstance().uploadCallRecords(context, callBeans, BaseApplication.getCurrentRole().getPhone(), this);
			}
		}
	}

	private void initViews() {
		context = this;
		noRecordsView=(ImageView)findViewById(R.id.no_records);
		moreIntroduceView = (TextView)findViewById(R.id.more_introduce);
		phoneEdit = (TextView)findViewById(R.id.edit_phone);
		leftTimeView = (TextView)findViewById(R.id.left_time);
		recordsRefreshList = (PullToRefreshListView) findViewById(R.id.contact_listview);
		// BOTH lets a pull from either end of the list start a refresh through
		// CallPhoneRefreshListener.
		recordsRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
		recordsListView = recordsRefreshList.getRefreshableView();
		recordsRefreshList
				.setOnRefreshListener(new CallPhoneRefreshListener(this));
		callPhoneDownView = (ImageView)findViewById(R.id.call_phone_down);

	}

	private void initListeners() {
		// Closed by DialogUtil.closeProgressDialog in onGetResult, under the rule there for 10015
		// and 10016.
		DialogUtil.showProgressDialog(this, "正在加载...");
		moreIntroduceView.setOnClickListener(this);
		callPhoneDownView.setOnClickListener(this);
		phoneButton = (ImageView)findViewById(R.id.phone);
		phoneButton.setOnClickListener(this);
		
		downPanel = (LinearLayout)findViewById(R.id.call_phone_down_linear);
		downPanel.setOnClickListener(this);
		callPhoneUpButton = (ImageView)findViewById(R.id.call_phone_up);
		callPhoneUpButton.setOnClickListener(this);
		upPanel = (LinearLayout)findViewById(R.id.show_linearlayout_id);
		upPanel.setOnClickListener(this);
		
		// CallRecordAdapter is given the same records list that onGetResult clears and refills.
		recordsAdapter = new CallRecordAdapter(this, records);
		recordsListView.setAdapter(recordsAdapter);
		recordsListView.setOnItemClickListener(new CallPhoneItemClickListener(this));
		
		numberGrid = (NoScrollGridView)findViewById(R.id.number_gridView);
		numberAdapter = new GridAdapter(this, keypadItems);
		numberGrid.setAdapter(numberAdapter);
		
		numberGrid.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The cell shows only the key image; the key itself is the item's "type".
				String key = keypadItems.get(position).get("type");
				String newNumber = null;
				// The 20 limit is checked against the pressed key, not against the number typed so
				// far.
				if (phoneEdit.getText().toString() == "") {
					if (key.length() <= 20) {
						newNumber = phoneEdit.getText().toString() + key;
					}
				} else {
					StringBuffer phoneNumber = null;
					if (key.length() <= 20) {
						phoneNumber = new StringBuffer();
						phoneNumber.append(phoneEdit.getText().toString());
						phoneNumber.append(key);
						newNumber = phoneNumber.toString();
					}
				}
				// A null newNumber leaves the text unchanged.
				if(!TextUtils.isEmpty(newNumber))
					phoneEdit.setText(newNumber);
			}
			
		});
		deleteButton = (ImageView) findViewById(R.id.delete);
		deleteButton.setOnClickListener(this);
		upPanel.setVisibility(View.VISIBLE);
		downPanel.setVisibility(View.GONE);
		phoneEdit.addTextChangedListener(new CallPhoneTextWatcher(this));
	}
	
	/**
	 * Grid positions 0 to 11 map to the keys 1 to 9, then "*", "0", "#", in the order added.
	 * "image" holds the drawable resource id as a decimal string, and "name" is left empty.
	 */
	private void loadKeypadItems() {
		Map<String, String> item1 = new HashMap<String, String>();
		item1.put("name", "");
		item1.put("type", "1");
		item1.put("image", R.drawable.fj_call_1_item + "");
		keypadItems.add(item1);
		Map<String, String> item2 = new HashMap<String, String>();
		item2.put("name", "");
		item2.put("type", "2");
		item2.put("image", R.drawable.fj_call_2_item + "");
		keypadItems.add(item2);
		Map<String, String> item3 = new HashMap<String, String>();
		item3.put("name", "");
		item3.put("type", "3");
		item3.put("image", R.drawable.fj_call_3_item + "");
		keypadItems.add(item3);
		Map<String, String> item4 = new HashMap<String, String>();
		item4.put("name", "");
		item4.put("type", "4");
		item4.put("image", R.drawable.fj_call_4_item + "");
		keypadItems.add(item4);
		Map<String, String> item5 = new HashMap<String, String>();
		item5.put("name", "");
		item5.put("type", "5");
		item5.put("image", R.drawable.fj_call_5_item + "");
		keypadItems.add(item5);
		Map<String, String> item6 = new HashMap<String, String>();
		item6.put("name", "");
		item6.put("type", "6");
		item6.put("image", R.drawable.fj_call_6_item + "");
		keypadItems.add(item6);
		Map<String, String> item7 = new HashMap<String, String>();
		item7.put("name", "");
		item7.put("type", "7");
		item7.put("image", R.drawable.fj_call_7_item + "");
		keypadItems.add(item7);
		Map<String, String> item8 = new HashMap<String, String>();
		item8.put("name", "");
		item8.put("type", "8");
		item8.put("image", R.drawable.fj_call_8_item + "");
		keypadItems.add(item8);
		Map<String, String> item9 = new HashMap<String, String>();
		item9.put("name", "");
		item9.put("type", "9");
		item9.put("image", R.drawable.fj_call_9_item + "");
		keypadItems.add(item9);
		Map<String, String> itemxin = new HashMap<String, String>();
		itemxin.put("name", "");
		itemxin.put("type", "*");
		itemxin.put("image", R.drawable.fj_call_xin_item + "");
		keypadItems.add(itemxin);
		Map<String, String> item0 = new HashMap<String, String>();
		item0.put("name", "");
		item0.put("type", "0");
		item0.put("image", R.drawable.fj_call_0_item + "");
		keypadItems.add(item0);
		Map<String, String> itemjin = new HashMap<String, String>();
		itemjin.put("name", "");
		itemjin.put("type", "#");
		itemjin.put("image", R.drawable.fj_call_jin_item + "");
		keypadItems.add(itemjin);
		
		handler.sendEmptyMessage(MSG_KEYPAD_INIT);
	}

	/**
	 * Both requests report to onGetResult; the records list is filled when the 10016 result
	 * arrives.
	 */
	final void registerCallbacks() {
		ContactsRequestApi.getInstance().getCallRecords(this, this);
		ContactsRequestApi.getInstance().loadProfile(this, this);
	}
	
	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {
		// With no contact passed, every result closes the dialog. With a contact passed, 10015 and
		// 10016 results leave it open, so the dialog from callContact stays up until a result with
		// any other cmd arrives.
		if(contact == null || (!"10015".equals(cmd) && !"10016".equals(cmd))){
			DialogUtil.closeProgressDialog();
		}
		if("10016".equals(cmd)){
			// The refresh indicator stops on every 10016 result, including ones with errorCode
			// other than 0.
			recordsRefreshList.onRefreshComplete();
		}
		// errorCode 0 means a response was received; then state 1 is success and any other state
		// shows the server's msg.
		if(errorCode == 0){
			try {
				int code = json.getInt("state");
				if(code != 1){
					ToastUtil.showToast(context, json.getString("msg"));
				}else{
					if("10014".equals(cmd)){
						Toast.makeText(context, json.getString("msg"), Toast.LENGTH_LONG).show();
					}else if("10015".equals(cmd)){
						CTDContactLeftTimeBean CTDContactLeftTimeBean = FastJsonUtil.parseObject(json.toString(), CTDContactLeftTimeBean.class);
						if(CTDContactLeftTimeBean != null){
							leftMinutes = CTDContactLeftTimeBean.getMinutes();
							leftTimeView.setText(leftMinutes + "分钟");
							// The image is not set back when a later result has minutes above 0.
							if(leftMinutes <= 0){
								phoneButton.setImageResource(R.drawable.fj_call_called_click);
							}
						}
					}else if("10016".equals(cmd)){
						CTDContactRecordItem CTDContactRecordItem = FastJsonUtil.parseObject(json.toString(), CTDContactRecordItem.class);
						if(CTDContactRecordItem != null && CTDContactRecordItem.getItems() != null){
							Collection<CTDContactRecordBean> currRecords = CTDContactRecordItem.getItems();
							// An empty batch keeps the old records; the message is still sent.
							if(currRecords.size()>0){
								records.clear();
							}
							for(CTDContactRecordBean record : currRecords){
								records.add(record);
							}
							handler.sendEmptyMessage(MSG_RECORDS_LOADED);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A missing state or msg field lands here and shows a parse-error toast.
				ToastUtil.showToast(context, R.string.toast_parsing_data_exception);
			}
		}else{
			ToastUtil.showToast(context, R.string.toast_msg_get_fail);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.call_phone_down){
			showKeypad();
		}else if(id == R.id.show_linearlayout_id){
			KeyboardUtility.closeKeyboard(this);
			upPanel.setVisibility(View.GONE);
			downPanel.setVisibility(View.VISIBLE);
		}else if(id == R.id.call_phone_down_linear){
			KeyboardUtility.closeKeyboard(this);
			upPanel.setVisibility(View.VISIBLE);
			downPanel.setVisibility(View.GONE);
		}else if(id == R.id.call_phone_up){
			KeyboardUtility.closeKeyboard(this);
			upPanel.setVisibility(View.VISIBLE);
			downPanel.setVisibility(View.GONE);
		}else if (id == R.id.more_introduce){  
			// Opens the help page for the current role's userId in BrowserActivity, with
			// clearHistory 0.
			openBrowser(ApiUrls.baseUrl + "/mobile3/activity/fee/content.html?teacherId=" + BaseApplication.getCurrentRole().getUserId(), 0, "CTD说明");
		}else if(id == R.id.delete){
			// Removes the last character, e.g. "1385" becomes "138"; an empty number stays empty.
			String str = phoneEdit.getText().toString();
			if (str != "" && str.length() > 0) {
				phoneEdit.setText(str.substring(0, phoneEdit.length() -1 ));
			} else {
				str = "";
				phoneEdit.setText(str);
			}
		}else if(id == R.id.phone){
			if(leftMinutes > 0 || phoneEdit.getText().toString() != "")	{
				// Dials the typed number as a single CTDCallBean with contact id 0, empty name and
				// type 1; an empty number only shows a toast.
				if(!TextUtils.isEmpty(phoneEdit.getText().toString())){
					DialogUtil.showProgressDialog(context, "正在拨号中！请等待");
					DialogUtil.setDialogCancelable(false);
					ArrayList<CTDCallBean> callBeans = new ArrayList<CTDCallBean>();
					CTDCallBean callBean = new CTDCallBean();
					callBean.setContactId(0L);
					callBean.setContactName("");
					callBean.setContactType(1);
					callBean.setPhone(phoneEdit.getText().toString());
					callBeans.add(callBean);
					ContactsRequestApi.getInstance().uploadCallRecords(context, callBeans, BaseApplication.getCurrentRole().getPhone(), this);
				}else{
					Toast.makeText(this, "拨打号码不能为空", Toast.LENGTH_LONG).show();;
				}
			}
		}
	}
	
	/**
	 * Same effect as tapping the top panel: keyboard closed, keypad panel shown.
	 */
	final void showKeypad() {
		KeyboardUtility.closeKeyboard(this);
		upPanel.setVisibility(View.GONE);
		downPanel.setVisibility(View.VISIBLE);
	}
	
	private boolean isValidPhone(String phone) {
		Pattern pattern = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,2,5-9]))\\d{8}$");
		Matcher matcher = pattern.matcher(phone);
		if (matcher.matches()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Passes url, clearHistory and title to BrowserActivity as the "url", "type" and "title"
	 * extras.
	 */
	private void openBrowser(String url,int clearHistory, String activityTitle){
		Intent intent = new Intent(this, BrowserActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("type", clearHistory);
		intent.putExtra("title", activityTitle);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
