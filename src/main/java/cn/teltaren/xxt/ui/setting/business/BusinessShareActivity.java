/*
 * Lets the user pick one business from a list fetched from the server, enter a phone number or
 * pick one from contacts, and send a share request for that pair. onCreate binds the views and
 * then requests the list. Both the list request and the share request report back through
 * onGetResult on this activity, which tells them apart by the cmd value in the JSON. Row taps
 * store the chosen id in selectedBusinessId, and onClick reads it together with the phone field
 * before sending. A successful share opens a two-button dialog.
 */
package cn.teltaren.xxt.ui.setting.business;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.BusinessShareAdapter;
import cn.teltaren.xxt.bean.BusinessShareList;
import cn.teltaren.xxt.bean.BusinessShareListBean;
import cn.teltaren.xxt.api.account.AccountApi;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.view.TelEdittext;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BusinessShareActivity extends XXTBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,IApiCallBack {
	private ListView	businessGrid;
	private TextView	shareButton;
	private ImageView	contactButton;
	/**
	 * Time of the last accepted share tap, used by the one-second debounce in onClick.
	 */
	private long		lastClickTime;
	TelEdittext			phoneEdit;
	/**
	 * An empty string means no business has been chosen; onClick will not share until a row tap
	 * sets it.
	 */
	private String		selectedBusinessId	= "";
	String				phoneNumber, contactName;
	/**
	 * Request code for the contact picker; onActivityResult checks only the result code, not this
	 * value.
	 */
	private int			pickRequestCode		= 1;
	/**
	 * The same list instance is handed to the adapter, so onGetResult refills it in place rather
	 * than replacing it.
	 */
	private List<BusinessShareListBean>		businesses			= new ArrayList<BusinessShareListBean>();
	private BusinessShareAdapter			businessAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_share_activity);
		initViews();
		loadData();
	}

	/**
	 * Must run after setContentView, since every findViewById here reads the inflated layout.
	 */
	private void initViews(){
		phoneEdit = (TelEdittext) findViewById(R.id.business_share_edit);
		businessGrid = (ListView) findViewById(R.id.business_share_gridview);
		shareButton = (TextView) findViewById(R.id.business_share_btn);
		contactButton = (ImageView) findViewById(R.id.business_share_callcontact_btn);
		contactButton.setOnClickListener(this);
		phoneEdit.addTextChangedListener(new SelectionTracker(this));
		shareButton.setOnClickListener(this);
		businessGrid.setOnItemClickListener(this);
		businessAdapter = new BusinessShareAdapter(this,businesses);
		businessGrid.setAdapter(businessAdapter);
	}

	private void loadData(){
		loadBusinessList();
	}

	//加载业务列表
	private void loadBusinessList(){
		// The activity is passed both as context and as callback, so the reply arrives in
		// onGetResult.
		AccountApi.getInstance().fetchRoleList(this, this);
	}

	//分享业务
	private void shareBusiness(String phone, String businessId){
		AccountApi.getInstance().subscribeBusinesses(this, this, businessId, phone);
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0,View view,int position,long id){
		businessAdapter.getShare(position);
		businessAdapter.toggleSelection( position );
		// The id follows the last tapped row, whether that tap selected or deselected it.
		selectedBusinessId = businesses.get(position).getBusinessId();
	}
	@Override
	public void onClick(View v){
		if(v.getId() == R.id.business_share_btn){
			// Debounce: with a tap accepted at t=0, a tap at 600 ms is ignored and one at 1200 ms
			// goes through. The time is stored before validation, so a tap that only shows a
			// warning toast still starts a new window.
			if(System.currentTimeMillis() - lastClickTime > 1000){
				lastClickTime = System.currentTimeMillis();
				// Trims the text and removes inner spaces, so " 123 456 " becomes "123456".
				String phone = phoneEdit.getText().toString().trim().replaceAll(" ", "");
				if(!phone.equals("") && phone != null){
					if(!selectedBusinessId.equals("") && selectedBusinessId != null){
						shareBusiness(phone, selectedBusinessId);
					}
					else{
						ToastUtil.showToast(getApplicationContext(), "请选择你要分享的业务！");
					}
				}
				else{
					ToastUtil.showToast(getApplicationContext(), "请填写你要分享给家长的手机号码！");
				}
			}
		}
		else if(v.getId() == R.id.business_share_callcontact_btn){
			// Opens the system contact picker; the chosen contact comes back in onActivityResult.
			Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, pickRequestCode);
		}
	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelling the picker gives a result other than RESULT_OK, and the field is left as it
		// was.
		if(resultCode == RESULT_OK){
			ContentResolver reContentResolverol = getContentResolver();
			//uri
			Uri contactData = data.getData();
			//query查询
			Cursor cursor = managedQuery(contactData, null, null, null, null);
			// Moves to the picked contact's row before its name and id are read.
			cursor.moveToFirst();
			//通过Cursor获取联系人名字
			int columnIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
			contactName = cursor.getString(columnIndex);
			//通过Cursor获取联系id
			String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
			// Looks up phone rows by contact id. If the contact has several numbers, the loop
			// keeps the last one; if it has none, phoneNumber keeps its earlier value.
			Cursor phone = reContentResolverol.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = ?",
					new String[]{contactId}, null);
			while(phone.moveToNext()){
				//直接赋值
				phoneNumber = phone.getString(phone.getColumnIndex(Phone.NUMBER));
			}
			phone.close();
			phoneEdit.setText(phoneNumber);
		}
	}

	@Override
	public void onGetResult(String s,String tag,JSONObject object,int statusCode){
		// Any nonzero statusCode skips parsing and only closes the dialog.
		if(statusCode == 0){
			try{
				// A missing or non-integer cmd throws into the catch, and finally still closes the
				// dialog.
				int cmd = object.getInt("cmd");
				switch(cmd){
					case 100021:
						Gson g = new Gson();
						BusinessShareList businessList = FastJsonUtil.parseObject(object.toString(),
								BusinessShareList.class);
						if(businessList != null && businessList.getItems() != null){
							ArrayList<BusinessShareListBean> list = businessList.getItems();
							//剔除掉listItem中businessName businessId 为null  和空的一整个Bean
							ArrayList<BusinessShareListBean> shareBusLists = new ArrayList<BusinessShareListBean>();
							for(BusinessShareListBean businessShareListBean : list){
								// Collects rows whose name or id is null or empty, and removeAll
								// then drops them, e.g. items [A, (no id), B] leave [A, B].
								if(businessShareListBean.getBusinessName() == null
										|| businessShareListBean.getBusinessId() == null
										|| businessShareListBean.getBusinessName().equals("")
										|| businessShareListBean.getBusinessId().equals("")){
									shareBusLists.add(businessShareListBean);
								}
							}
							list.removeAll(shareBusLists);
							businesses.clear();
							businesses.addAll(list);
							businessAdapter.setShares(businesses);
							// Sums the new rows' heights so the ListView shows every row at full
							// size before it redraws.
							adjustListViewHeight(businessGrid);
							businessAdapter.notifyDataSetChanged();
						}
						break;
					// Share reply: a state of 1 opens the success dialog and any other state shows
					// nothing. Without a state, the server msg is toasted; without a msg, a
					// generic failure toast is shown.
					case 100022:
						if(!object.isNull("state")){
							if(object.getInt("state") == 1){
								showShareSuccessDialog();
							}
						}
						else if(!object.isNull("msg")){
							ToastUtil.showToast(getApplicationContext(), object.getString("msg"));
						}
						else{
							ToastUtil.showToast(getApplicationContext(), "分享失败！");
						}
						break;
					// Any other cmd gets the failure toast.
					default:
						ToastUtil.showToast(getApplicationContext(), "分享失败！");
						break;
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}
			finally{
				closeDialog();
			}

		}
		else{
			closeDialog();
		}
	}
	//分享成功弹出框
	private void showShareSuccessDialog(){
		// The dialog is shown before its window content is replaced, because AlertDialog installs
		// its own layout when first shown and would overwrite a layout set earlier.
		AlertDialog dialog = new AlertDialog.Builder(BusinessShareActivity.this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.public_exit_dialog);
		TextView content = (TextView) window.findViewById(R.id.public_exit_content);
		TextView cacal = (TextView) window.findViewById(R.id.public_exit_cancle);
		TextView im = (TextView) window.findViewById(R.id.public_exit_submit);
		content.setText("分享成功！");
		cacal.setText("继续分享");
		im.setText("回到首页");
		content.setMovementMethod(ScrollingMovementMethod.getInstance());
		// The first button is labelled continue sharing and the second back to home; each listener
		// receives the activity and the dialog.
		cacal.setOnClickListener(new ShareDialogConfirmListener(this,dialog));
		im.setOnClickListener(new ShareDialogCloseListener(this,dialog));
	}

	/**
	 * 重置号码
	 */
	final void clearPhone(){
		// Package-private so that classes in this package can reset the field.
		phoneEdit.setText("");
	}
	/**
	 * Sets the ListView height to the sum of all row heights plus dividers. Each row is built with
	 * getView and measured with unspecified specs (0, 0) to get its natural height.
	 */
	public static void adjustListViewHeight(ListView listView){
		// The cast assumes the list uses a BusinessShareAdapter; any other adapter type throws
		// ClassCastException.
		BusinessShareAdapter listAdapter = (BusinessShareAdapter) listView
				.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()
																		// 返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		int dividerHeight = listView.getDividerHeight();

		// Example: three rows of 100 px with 2 px dividers give 300 + 2 × 2 = 304 px, since n rows
		// have n − 1 dividers.
		params.height = totalHeight + (dividerHeight * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}
}
