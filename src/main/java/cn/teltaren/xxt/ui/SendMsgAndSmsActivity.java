/*
 * Composes a text message for a set of receivers, sends it through GroupMessageApi and, once the
 * server accepts it, stores a local copy and closes. Receivers come either from resend extras
 * (paired semicolon-separated ids and user types) or from the checked groups and contacts held in
 * UserSession. Checked groups become group requests, while checked contacts in unchecked groups
 * become single receiver requests. receiverNames and receiverCount feed the receiver label. Typing
 * is capped by a weighted character count, and the server reply arrives in onGetResult, which
 * builds the stored record.
 */
package cn.teltaren.xxt.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.KeyboardUtility;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.bean.request.RequestGroupBeanForNotify;
import cn.teltaren.xxt.bean.request.RequestReceiverBean;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.g.groupmsg.GroupMessageApi;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.ContactsHelper;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.HighlightImageView;
import cn.teltaren.xxt.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMsgAndSmsActivity extends XXTBaseActivity  implements TextWatcher, View.OnClickListener,IApiCallBack{
	private EditText contentEdit;
	private TextView receiverView;
	private TextView wordCountView;
	private ImageView headView;
	private Button sendButton;
	private HighlightImageView addContactsButton;
	private TextView titleView;
	
	/**
	 * Measured by countCharLength, where ASCII counts half, so up to 500 ASCII characters or 250
	 * others fit.
	 */
	private static final int MAX_CONTENT_LENGTH = 250;
	/**
	 * Request codes matched in onActivityResult; REQUEST_CODE_REFRESH is the one passed when
	 * opening the contact picker.
	 */
	static final byte REQUEST_CODE_CLOSE = 0x01;
	private static final byte REQUEST_CODE_REFRESH = 0x02;
	
	private Intent intent;
	private ContactsGroups contactsGroup;
	private List<ContactsGroups> contactsGroups;
	private ContactsInformation personContact;
    /**
     * Contacts shown by ShowContactsActivity when the receiver label is tapped; it stays null in
     * resend mode, so the tap then does nothing.
     */
    private List<ContactsInformation> selectedContacts;
    /**
     * Sum of each checked group's count plus one per single contact, so it can exceed the number
     * of names in receiverNames.
     */
    private int receiverCount;
    private String receiverNames;
    
	private MessageDao messageDb = null;
	private ContactsDao contactsDb;
	private Context context;

	private String content;

	private int selectionStart;
	private int selectionEnd;

	/**
	 * Both lists are passed to sendMultiTypeMessage; in resend mode only receiverRequests is
	 * filled.
	 */
	private List<RequestGroupBeanForNotify> groupRequests = new ArrayList<RequestGroupBeanForNotify>();
	private List<RequestReceiverBean> receiverRequests = new ArrayList<RequestReceiverBean>();
	private BaseApplication app;
	private long lastSendTime = 0;
	private long currentTime = 0;
	private Handler  handler;
	/**
	 * Set when extras carry "sendmore" equal to "1" plus "addnewsms"; it skips loadReceivers and
	 * hides the add-contacts button.
	 */
	private boolean isResend = false;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.send_sms_activity);
		app = (BaseApplication) getApplicationContext();
		// Runs before the views exist; the keyboard it may schedule appears 200 ms later, after
		// initViews has finished.
		checkSendLimit();
		initData();
		initViews();
		bindListeners();
	}

	private void initData() {
		context = this;
		try {
			messageDb = MessageDao.getInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			contactsDb = ContactsDao.getInstance(context);
		} catch (SQLException e) {
			ToastUtil.showToast(context, R.string.msg_notify_get_contact_db_error);
			e.printStackTrace();
		}
		intent = getIntent();
		Bundle bundle = intent.getExtras();
		if ( bundle != null ) {
			if(bundle.getString("sendmore")!=null&&bundle.getString("sendmore").equals("1")&&bundle.getString("addnewsms")!=null){
				isResend = true;
				String receiveUsetTypes = bundle.getString("usertype");
				String addnewsms  = bundle.getString("addnewsms");
				// The two arrays are paired by index, so "usertype" needs at least as many entries
				// as "addnewsms" and every entry must parse as an int; e.g. "12;34" with "1;2"
				// yields receivers (12,1) and (34,2).
				String[] receiveids = addnewsms.split(";");
				String[] userTypes = receiveUsetTypes.split(";");
				StringBuffer resendNamesHelper = new StringBuffer();
				for (int i = 0; i < receiveids.length; i++) {
					RequestReceiverBean bean = new RequestReceiverBean();
					bean.setUserId(Integer.parseInt(receiveids[i]));
					bean.setUserType(Integer.parseInt(userTypes[i]));
					try {
						// The name comes from the local contacts when found, otherwise the raw id
						// stands in the label.
						ContactsInformation  contactsInslf  =  ContactsDao.getInstance(context).getContactByIdAndType(receiveids[i], userTypes[i]);
						if(contactsInslf!=null){
							bean.setReceiverurl(contactsInslf.getAvatarThumb());
							resendNamesHelper.append(contactsInslf.getName() + ";");
						}else{
							resendNamesHelper.append(receiveids[i] + ";");
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
					
					receiverRequests.add(bean);
				}
				receiverCount = receiverRequests.size();
				receiverNames = resendNamesHelper.toString();
			}else{
				personContact = (ContactsInformation) bundle.getSerializable("personContacts");
			}
		}
		if(!isResend){
			// loadReceivers reassigns contactsGroups from UserSession right after this call.
			contactsGroups = ContactsHelper.buildCheckedGroups(personContact, contactsDb);
			loadReceivers();
		}
	}

	/**
	 * Two passes: checked groups first, then checked contacts only in unchecked groups, so members
	 * of a checked group are not also sent singly. Example: group A checked with count 30, group B
	 * unchecked with two checked contacts gives one group request, two receiver requests,
	 * receiverCount 32 and names "A;x;y;".
	 */
	private void loadReceivers() {
		// Everything is reset because this also runs again after the contact picker returns.
		receiverRequests.clear();
		groupRequests.clear();
		receiverCount = 0;
		selectedContacts = new ArrayList<ContactsInformation>();
		contactsGroups = UserSession.getInstance().getContactsGroupList();
		StringBuffer receiverNamesHelper = new StringBuffer();
		if (contactsGroups != null && contactsGroups.size() > 0) {
			for (ContactsGroups contactsGroup : contactsGroups) {
				if ( !contactsGroup.isCheckGroup() ) {
					continue;
				}
				RequestGroupBeanForNotify requestGroup = new RequestGroupBeanForNotify();
				requestGroup.setGroupId(contactsGroup.getId());
				requestGroup.setGroupType(contactsGroup.getType());
				groupRequests.add(requestGroup);
				receiverNamesHelper.append(contactsGroup.getName() + ";");
				receiverCount += contactsGroup.getCount();
				selectedContacts.addAll(contactsGroup.getContactsGroupsList());
			}
		}
		if (contactsGroups != null && contactsGroups.size() > 0) {
			for (ContactsGroups contactsGroup : contactsGroups) {
				if ( contactsGroup.isCheckGroup() ) {
					continue;
				}
				List<ContactsInformation> contacts = contactsGroup.getContactsGroupsList();
				for (ContactsInformation contact : contacts) {
					if ( contact.isCheck() ) {
						RequestReceiverBean request = new RequestReceiverBean();
						request.setUserId(contact.getId());
						request.setUserType(contact.getType());
						request.setReceiverurl(contact.getAvatarThumb());
						receiverRequests.add(request);
						receiverNamesHelper.append(contact.getName() + ";");
						receiverCount++;
						selectedContacts.add(contact);
					}
				}
			}
		}
		receiverNames = receiverNamesHelper.toString();
	}
	
	private void updateReceiverText() {
		if ( !StringUtil.isEmpty(receiverNames) ) {
			// Label is the semicolon-joined names, an ellipsis and the total count.
			receiverView.setText(receiverNames+"..."+"等"+receiverCount+"人");
		} else {
			receiverView.setText("");
		}
	}

	@SuppressLint("HandlerLeak")
	private void initViews() {
		contentEdit = (EditText) findViewById(R.id.send_sms_ed_content);
		// Places the cursor after any text already in the field.
		contentEdit.setSelection(contentEdit.length());
		receiverView = (TextView) findViewById(R.id.send_sms_receiver);
		titleView = (TextView) findViewById(R.id.title_text);
		wordCountView = (TextView) findViewById(R.id.send_sms_word_count);
		headView = (ImageView) findViewById(R.id.home_activity_head_user);
		sendButton = (Button) findViewById(R.id.sendmsg_btn);
		addContactsButton = (HighlightImageView) findViewById(R.id.add_contacts_btn);
		addContactsButton.setOnClickListener(this);
		if(isResend){
			titleView.setText("再发一条");
			addContactsButton.setVisibility(View.GONE);
		}
		updateReceiverText();
	}

	private void checkSendLimit() {
		currentTime = System.currentTimeMillis();
		lastSendTime = app.getDataTime();
		// The lockout applies only when a password is set and the user type is 1; otherwise
		// neither the toast nor the delayed keyboard happens.
		if (app.isPasswordSet() && role.getUserType() == 1) {
			if ( currentTime - lastSendTime < 300000 && lastSendTime !=0 ) {
				// Remaining seconds of a 300000 ms (five minute) window; e.g. 120000 ms since the
				// stored time gives 300 - 120 = 180. A stored time of 0 never triggers it.
				long canSend = 300 - ( currentTime - lastSendTime ) / 1000;
				ToastUtil.showToast(this, "由于你之前连续输错3次，请等" + canSend
						+ "秒后在试！");
				finish();
			}else{
				delayShowKeyboard();
			}
		}
	}
	private void delayShowKeyboard() {
		new Handler().postDelayed(new SendMsgDelayedPickRunnable(this), 200);  
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the session cache when the screen is destroyed.
		UserSession.getInstance().clearCache();
	}
	private void bindListeners() {
		contentEdit.addTextChangedListener(this);
		headView.setOnClickListener(this);
		receiverView.setOnClickListener(this);
		sendButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if ( id == R.id.add_contacts_btn ) {
			Bundle bundle = new Bundle();
			// The picker's result comes back under REQUEST_CODE_REFRESH, which reloads receivers
			// and the label.
			bundle.putInt("fromType", 3);
			ActivityLauncher.startActivityForResultWithExtras(this,
					ActivityNames.contactsActivityMsgnotify, REQUEST_CODE_REFRESH, bundle);
		} else if ( id == R.id.home_activity_head_user ) {
			KeyboardUtility.closeKeyboard(this);
			finish();
		} else if ( id == R.id.send_sms_receiver ) {
			if ( selectedContacts != null && selectedContacts.size() > 0) {
				contactsGroup = new ContactsGroups();
				contactsGroup.setContactsGroupsList(selectedContacts);
				UserSession.getInstance().setContactsGroup(contactsGroup);
				Intent intent = new Intent(this, ShowContactsActivity.class);
				startActivity(intent);
			}
		} else if ( id == R.id.sendmsg_btn) {
			// Checks run in order: receivers, content, then sensitive words; the progress dialog
			// opens only after all pass and is closed in onGetResult.
			if ( StringUtil.isEmpty(receiverNames) ) {
				UIUtil.showToast(this, "接收人不能为空");
				return;
			}
			content = contentEdit.getText().toString();
			if ( StringUtil.isEmpty(content) ) {
				UIUtil.showToast(this, "短信内容不能为空");
				return;
			}
			KeyboardUtility.closeKeyboard(this);
			if (app.checkSensitiveWords(headView, content)) {
				return;
			}
			DialogUtil.showProgressDialog(context, "正在发送...");
			if("cn.teltaren.xxt.android.teacher".equals(pkName) || "cn.teltaren.xxt.android.teacher".equals(pkName)){
				// This activity is the callback, so the server reply lands in onGetResult.
				GroupMessageApi.getInstance().sendMultiTypeMessage(this, groupRequests, receiverRequests, null, null, content, role.getUsername(), 0,this);
			}else{
				GroupMessageApi.getInstance().sendMultiTypeMessage(this, groupRequests, receiverRequests, null, null, content, role.getUsername(), 0,this);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored for both request codes.
		if ( resultCode != RESULT_OK ) {
			return;
		}
		switch ( requestCode ) {
			case REQUEST_CODE_CLOSE:
				if ( data != null ) {
					String message = data.getStringExtra("content");
					// A result of "200" closes this screen; "100" leaves it open.
					if (message.equals("100")) {
					} else if (message.equals("200")) {
						finish();
					}
				}
				break;
			case REQUEST_CODE_REFRESH:
				loadReceivers();
				updateReceiverText();
				break;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The selection is read before trimming because deletion works backward from the cursor.
		selectionStart = contentEdit.getSelectionStart();
		selectionEnd = contentEdit.getSelectionEnd();
		// Detached while trimming so the deletes below do not re-enter this method.
		contentEdit.removeTextChangedListener(this);
		// Removes the character just before the cursor until the weighted length fits; e.g. at 250
		// with a new non-ASCII character typed, one delete brings 251 back to 250.
		while ( countCharLength(s.toString()) > MAX_CONTENT_LENGTH ) {
			s.delete(selectionStart - 1, selectionEnd);
			selectionStart--;
			selectionEnd--;
		}
		contentEdit.setSelection(selectionStart);
		contentEdit.addTextChangedListener(this);
		updateWordCount();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	private void updateWordCount() {
		// The counter shows remaining units over the limit, e.g. "240/250" after twenty ASCII
		// characters.
		long contentLength = getContentLength();
		wordCountView.setText(String.valueOf(MAX_CONTENT_LENGTH - contentLength) + "/" + MAX_CONTENT_LENGTH);
	}

	private long getContentLength() {
		return countCharLength(contentEdit.getText().toString());
	}

	// ASCII characters count as half a character, all others as one
	private long countCharLength(CharSequence s) {
		double len = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Only codes 1 to 126 count as half; code 0, 127 and above count as one.
			if (c > 0 && c < 127) {
				len += 0.5;
			} else {
				len += 1;
			}
		}
		// Math.round rounds halves up, so three ASCII characters (1.5) count as 2.
		return Math.round(len);
	}
	/**
	 * The dialog is closed first; a nonzero errorCode shows a generic failure toast, and a state
	 * other than 1 shows the server's "msg" text.
	 */
	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		DialogUtil.closeProgressDialog();
		if(0==errorCode){
			try {
				if (json.getInt("state") == 1) {
					// Only cmd "10012" shows the toast, stores the message locally and closes
					// the screen. Other results with state 1 only dismiss the progress dialog.
					if ("10012".equals(cmd)) {
						long time = json.getLong("dt");
						String txt = "发送成功";
						// For this package name only, a non-empty "contentMsg" from the reply is
						// appended to the success toast.
						if(pkName.equals("teltaren.xxt.gz")){
							if(json.has("contentMsg")){
								try {
									String contentMsg = new JSONObject(json.toString()).getString("contentMsg");
									if(contentMsg == null || contentMsg.equals("")){
										txt = "发送成功";
									}else{
										txt = "发送成功"+": "+contentMsg;
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						ToastUtil.showToast(context, txt);
						// For a normal send the list is rebuilt from every checked contact in all
						// groups, checked groups included, so the stored record lists individuals
						// rather than group ids; resend keeps the beans built from the extras.
						if(!isResend){
							receiverRequests.clear();
							if (contactsGroups != null && contactsGroups.size() > 0) {
								for (ContactsGroups contactsGroup : contactsGroups) {
									List<ContactsInformation> contacts = contactsGroup.getContactsGroupsList();
									for (ContactsInformation contact : contacts) {
										if ( contact.isCheck() ) {
											RequestReceiverBean request = new RequestReceiverBean();
											request.setUserId(contact.getId());
											request.setUserType(contact.getType());
											request.setReceiverurl(contact.getAvatarThumb());
											receiverRequests.add(request);
										}
									}
								}
							}
						}
						String[] aa=receiverNames.split(";");
						String[] uids = new String[receiverRequests.size()];
						String[] types = new String[receiverRequests.size()];
						for (int i = 0; i < receiverRequests.size(); i++) {
							uids[i] = String.valueOf(receiverRequests.get(i).getUserId());
						}
						// Sorted as strings, so "100" comes before "99".
						Arrays.sort(uids);
						StringBuffer sb = new StringBuffer();
						StringBuffer sb1 = new StringBuffer();
						for (int i = 0; i < uids.length; i++) {
							sb.append(uids[i]+";");
						}
						// types[i] is aligned with the sorted uids[i]. When two receivers share an
						// id, each entry's type is used once, in order.
						boolean[] used = new boolean[receiverRequests.size()];
						// Matches each sorted id back to its request to copy the type, keeping
						// receiverId and receiverType aligned; e.g. requests (99,1),(100,2) give
						// "100;99;" and "2;1;".
						for (int i = 0; i < uids.length; i++) {
							for (int j = 0; j < receiverRequests.size(); j++) {
								if(!used[j] && String.valueOf(receiverRequests.get(j).getUserId()).equals(uids[i])){
									used[j] = true;
									types[i]=String.valueOf(receiverRequests.get(j).getUserType());
									break;
								}
							}
						}
						for (int i = 0; i < types.length; i++) {
							sb1.append(types[i]+";");
						}
						try {
							SendGroupsMsgBean bean = new SendGroupsMsgBean();
							bean.setContent(content);
							bean.setDt(time);
							bean.setSenderId(Long.parseLong(String.valueOf(role.getUserId())));
							bean.setSenderType(role.getUserType());
							// With one receiver the stored thumbnail is that receiver's avatar;
							// otherwise it is the sender's own.
							if(receiverRequests.size()==1){
								bean.setSenderThumb(receiverRequests.get(0).getReceiverurl());
							}else{
								bean.setSenderThumb(role.getAvatarThumb());
							}
							bean.setSenderName(role.getUsername());
							bean.setRecevierName(receiverNames);
							bean.setReceiverId(sb.toString());
							bean.setReceiverType(sb1.toString());
							bean.setIsReaded(1);
							bean.setMsgType("0");
							bean.setSendType(4);
							// The screen finishes only after the save succeeds; if the save
							// throws, it stays open.
							messageDb.saveGroupMessage(bean);
							finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					String errorMsg = json.getString("msg");
					ToastUtil.showToast(context, errorMsg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.showToast(context,
						R.string.toast_parsing_data_exception);
			}
		}else{
			ToastUtil.showToast(context, R.string.toast_msg_get_fail);
		}
	}
}
