/*
 * Shows a message list screen in one of two modes, chosen by the intent extra "type". With
 * "istudy" it lists study topics from MessageDao, drops those with isRead 2, sorts them with a
 * date comparator and keeps at most ten. Otherwise it lists sent or received SMS groups, with
 * boxType picking the box, and reloads them on every onResume. Tapping a topic goes through
 * openStudyMessage, which opens a browser, fetches the class list first, or requests a token to
 * launch another app. Both network replies come back to onGetResult, which tells them apart by the
 * reply's "cmd" value. The fields url and title carry the tapped topic into the class-list reply,
 * so they must be set before that reply arrives.
 */
package cn.teltaren.xxt.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.widget.pulltorefresh.SwipeListView;
import cn.teltaren.xxt.adapter.SendMsgAdapter;
import cn.teltaren.xxt.adapter.StudyMsgAdapter;
import cn.teltaren.xxt.api.cp.AppApi;
import cn.teltaren.xxt.api.school.SchoolApi;
import cn.teltaren.xxt.api.stat.StatApi;
import cn.teltaren.xxt.bean.ClassBean;
import cn.teltaren.xxt.bean.ClassItem;
import cn.teltaren.xxt.bean.ClassList;
import cn.teltaren.xxt.bean.IStudyMessBean;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.bean.StudyCpAppLoginResponse;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.ActivityNavigator;
import cn.teltaren.xxt.utils.AnalyticsHelper;

import com.chinaMobile.MobileAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import cn.teltaren.xxt.R;

import org.json.JSONObject;

public class ShowMsgAndSmsActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack {
	List<IStudyMessBean> studyMessages;
	StudyMsgAdapter istudyAdapter;
	private SwipeListView listView;
	private LinearLayout emptyLayout;
	private TextView emptyText;
	private MessageDao messageDb = null;
	private List<SendGroupsMsgBean> sentMessages;
	List<SendGroupsMsgBean> sortedSentMessages;
	/**
	 * The token branch of onGetResult overwrites appType, schoolAddPackage and launchActivity just
	 * before launching the external app; the start values here matter only to the installed-app
	 * check in openStudyMessage.
	 */
	private String appType = "";
	private String schoolAddPackage = "com.istudy.school.add";
	private String launchActivity = "com.istudy.activity.XXTLuanch";
	/**
	 * Set in openStudyMessage and read again when the class-list reply arrives, so it always holds
	 * the address of the most recently tapped topic.
	 */
	private String url;
	private String token;
	String type;
	/**
	 * Index into studyMessages that the token reply reads; a value outside the current list makes
	 * get throw, and the catch in onGetResult swallows it.
	 */
	int selectedIndex;
	private String title;
	private BaseApplication app;
	/**
	 * Cleared and refilled on each class-list reply, so repeated replies do not pile up entries.
	 */
	private List<ClassItem> classItems =new ArrayList<ClassItem>();
	private Context activityContext;
	PopupWindow copyPopup;
	int clickedPosition;
	/**
	 * 1 selects the outbox query and its empty text; 2, the default, selects the inbox.
	 */
	int boxType = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.show_msg_layout);
		activityContext = this;
		emptyLayout = (LinearLayout) this.findViewById(R.id.nodata_layout);
		emptyText = (TextView) this.findViewById(R.id.nodata_text);
		app = (BaseApplication) getApplicationContext();
		TextView title = (TextView)findViewById(R.id.title_text);
		ImageView img = (ImageView) findViewById(R.id.create_msgBtn);
		img.setOnClickListener(this);
		final RadioButton send = (RadioButton) findViewById(R.id.sendMsg);
		final RadioButton rev = (RadioButton) findViewById(R.id.readMsg);
		// For the four listed package names the radio buttons lose their default check drawable
		// and use left and right background images instead.
		if("cn.teltaren.xxt.guangdong".equals(pkName)||"teltaren.xxt.gz".equals(pkName)||"cn.teltaren.xxt.zhejiang".equals(pkName)||"cn.teltaren.xxt.android.teacher".equals(pkName))
		  {
			    send.setButtonDrawable(null);
			    send.setBackgroundResource(R.drawable.gd_home_left_rb);
			    rev.setButtonDrawable(null);
			    rev.setBackgroundResource(R.drawable.gd_home_right_rb);//背景图片
			    
		}
		
		// A view keeps only one click listener, so ReceiveTabClickListener, set a few lines below
		// on the same view, replaces this one.
		findViewById(R.id.readMsg).setOnClickListener(this);
		listView = (SwipeListView) findViewById(R.id.msg_listview);
		listView.setOnItemClickListener(new ShowMsgItemClickListener(this));
		RadioGroup radioGroup = (RadioGroup)findViewById(R.id.teacher_layout);
		//设置发件人文件夹的点击监听器
		findViewById(R.id.sendMsg)
				.setOnClickListener(new SendTabClickListener(this));
		
		//设置收件人文件夹的点击监听器
		findViewById(R.id.readMsg)
				.setOnClickListener(new ReceiveTabClickListener(this));
		
		
		// User type 1 gets the tab group and the create button in place of the plain title; every
		// other type gets the title only.
		if (role.getUserType() == 1) {
			radioGroup.setVisibility(View.VISIBLE);
			title.setVisibility(View.GONE);
			img.setVisibility(View.VISIBLE);
		} else {
			img.setVisibility(View.GONE);
			radioGroup.setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
		}
		Intent intent = this.getIntent();
		if (intent != null) {
			type = intent.getStringExtra("type");
			// This runs after the role check, so the "istudy" mode overrides whatever visibility
			// the role chose.
			if (type != null && type.equals("istudy")) {
				title.setVisibility(View.VISIBLE);
				title.setText("热门话题");
				radioGroup.setVisibility(View.GONE);
				img.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 打开易学校，跳转到帖子详情
	 * @param bean
	 */
	final void openStudyMessage(IStudyMessBean bean) {
		// Content type 3 always ends in openBrowser with xxtId appended to its H5 address, whether
		// or not the app is installed; other types either fetch a token here or build a circle
		// address below.
		if(ActivityNavigator.isAppInstalled(this, schoolAddPackage))//如果易学校存在，调易学校的登录接口
		{
			sendMessage("message_app_xiaoyuan_plus","2", 1, "2", "1");
			AnalyticsHelper.recordEvent(this, "message_app_xiaoyuan_plus");
			if(bean.getContentType()==3)
			{
				url = bean.getH5Url() +"?xxtId="+BaseApplication.getCurrentRole().getUserId();
				this.openBrowser(url,bean);
			}
			else
			{
				// The token reply is handled in the non-50001 branch of onGetResult.
				this.requestTopicData();
			}
		}
		else
		{
			sendMessage("message_h5_xiaoyuan_plus","2", 1, "2", "1");
			AnalyticsHelper.recordEvent(this, "message_h5_xiaoyuan_plus");
			// Example: content type 2 with content id 55 gives the role's iStudyUrl followed by
			// "xxtCircle/postdetailforplus.html?postId=55". A type other than 1, 2 or 3 leaves url
			// as the previous tap set it.
			if(bean.getContentType()==1){
				url = role.getiStudyUrl()+"xxtCircle/" +
				"postlist.html?circleId="+bean.getContentId();
			}else if(bean.getContentType()==2){
				url = role.getiStudyUrl()+"xxtCircle/" +
				"postdetailforplus.html?postId="+bean.getContentId();
			}else if(bean.getContentType()==3){
				url = bean.getH5Url() +"?xxtId="+BaseApplication.getCurrentRole().getUserId();
			}
			this.openBrowser(url,bean);
		}
	}

	/**
	 * Events are reported only for one package name; a null role picks the true flag and a
	 * different result-ignoring callback. Event id 103 is fixed.
	 */
	@Override
	protected void sendMessage(String event, String action, int count, String module, String source) {
		//仅广东版上报统计
		if ("cn.teltaren.xxt.guangdong".equals(pkName)) {
			if (role == null) {
				StatApi.getInstance().reportEvent(mContext, true, 103, action, "1", event, count, module, source, new IgnoreResultCallback(this));
			} else {
				StatApi.getInstance().reportEvent(mContext, false, 103, action, "1", event, count, module, source, new IgnoreResultCallbackB(this));
			}
		}
	}
	
	protected void openBrowser(String url,IStudyMessBean bean) {
		Intent intent = new Intent(activityContext, BrowserActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("type", 1);
		intent.putExtra("title", bean.getATitle());//H5的标题为空，在java取标题
		this.title=bean.getATitle();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// For content type 3 the intent built above is dropped: loadClassList runs instead, and
		// onGetResult later builds a new intent from the url and title fields plus the class list.
		if(bean.getContentType() ==3)
			loadClassList();
		else
			startActivity(intent);
	}

	private void requestTopicData() {
		AppApi.getInstance().deleteResourceById(this, "21", this);
	}
	
	/**
	 * 显示复制对话框
	 * @param convertView
	 * @param position
	 */
	private void showCopyPopup(View convertView, int position) {
		clickedPosition = position;
		// The popup is built lazily on first use and then reused; the position is stored first so
		// it is set even when the popup already exists.
		if(copyPopup==null)
		{
			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View contentView = inflater.inflate(R.layout.copy_popup, null);
			
			TextView copyText = (TextView) contentView.findViewById(R.id.popup_copy);
			
			copyText.setOnClickListener(new CopyTitleClickListener(this));
			
			
			copyPopup = new PopupWindow(contentView,
					screenWidth/2, LayoutParams.WRAP_CONTENT);//-2
			copyPopup.setAnimationStyle(R.style.PopupAnimStyle);
			copyPopup.setFocusable(true);
			copyPopup.setOutsideTouchable(true);
			copyPopup.setBackgroundDrawable(new BitmapDrawable());
		}
		
		// The popup width is screenWidth/2, so this offset equals screenWidth/4 and centres it; on
		// a 1080 px screen, width 540 gives an offset of 270.
		int xOffset= screenWidth/2-copyPopup.getWidth()/2;
		
		// A negative offset lifts the popup above the anchor row. With WRAP_CONTENT, getHeight
		// returns -2, so an anchor 120 px high gives -118.
		int yOffset =  -convertView.getHeight()-copyPopup.getHeight();
		
		copyPopup.showAsDropDown(convertView, xOffset, yOffset);
	}
	
	final void loadMessages() {
		
		try {
			if (type != null && type.equals("istudy")) {
				//热门话题
				studyMessages = MessageDao.getInstance().listStudyMessages(role.getUserId());//易学校消息
				// A null or empty list, or one the isRead filter empties later, still takes the
				// adapter branch; only an empty query result shows the empty text.
				if (studyMessages != null && studyMessages.size() > 0) {
					Iterator<IStudyMessBean> iter = studyMessages.iterator();
					while(iter.hasNext())
					{
						// Removing through the iterator avoids a ConcurrentModificationException
						// while the list is being walked.
						if(iter.next().getIsRead() == 2)
							iter.remove();
					}
					
					
					Collections.sort(studyMessages,new IStudyMessDateComparator(this));
					List<IStudyMessBean> studyMessagesNew = new ArrayList<IStudyMessBean>();
					// Keeps only the ten newest after sorting; for example, 15 remaining topics
					// show the first 10.
					if(studyMessages.size()>10)
					{
						for (int i = 0; i < 10; i++) {
							studyMessagesNew.add(studyMessages.get(i));
						}
						studyMessages = studyMessagesNew;
					}
					istudyAdapter = new StudyMsgAdapter(
							getApplicationContext(), studyMessages,listView);
					
					listView.setAdapter(istudyAdapter);
					istudyAdapter.notifyDataSetChanged();
					listView.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
					emptyText.setVisibility(View.GONE);
				} else {
					listView.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
					emptyText.setVisibility(View.VISIBLE);
					emptyText.setText("您暂时还没有数据哦");
				}
			} else {			
				messageDb = MessageDao.getInstance();
				if(boxType==1)
					sentMessages = messageDb.listLatestPerReceiver(role.getUserId(), 4);//发件箱消息
				else
					sentMessages = messageDb.listLatestPerSender(role.getUserId(), 4,1);//收件箱消息
				if (sentMessages != null && sentMessages.size() > 0) {
					// Every message is copied into a new list, so sorting it does not reorder the
					// list returned by the DAO.
					sortedSentMessages = new ArrayList<SendGroupsMsgBean>();
					for(SendGroupsMsgBean msg:sentMessages)
					{
						if(boxType==1)
							sortedSentMessages.add(msg);
						else
							sortedSentMessages.add(msg);
					}
					Collections.sort(sortedSentMessages,
							new SendGroupsMsgDtComparator2(this));//获取最新的数据

					SendMsgAdapter adapter = new SendMsgAdapter(this, sortedSentMessages,boxType,listView);
					
					listView.setAdapter(adapter);
					listView.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
					emptyText.setVisibility(View.GONE);
				} else {
					listView.setVisibility(View.GONE);
					emptyText.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.VISIBLE);
					// The empty text depends on the box: the inbox says nothing has arrived, and
					// the outbox points the user to the plus button.
					if(boxType==2)
						emptyText.setText("还没收到新短信");
					else
						emptyText.setText("还没有发过短信哦！\n请点击右上角加号去尝试吧");
					listView.setVisibility(View.GONE);
					// Clearing the adapter keeps rows from an earlier load from reappearing when
					// the list is shown again.
					listView.setAdapter(null);
				}
			}

		} catch (Exception e) {
			// Any failure leaves the views as the previous load set them.
			e.printStackTrace();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobileAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobileAgent.onResume(this);
		// Reloading on each resume refreshes the list after the user returns from composing or
		// viewing a message.
		loadMessages();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.create_msgBtn:
			// One package name opens its compose screen through an action name; all others start
			// SendMsgAndSmsActivity directly.
			if("cn.teltaren.xxt".equals(pkName))
			{
				ActivityLauncher.startActivityByAction(this, ActivityNames.teacherCreateMsgNotifyActivityFJ);
			}
			else
			{
				startActivity(new Intent(this, SendMsgAndSmsActivity.class));
			}
			break;

		}
	}

	/**
	 * 加载班级列表
	 */
	private void loadClassList() {
		// onGetResult closes this dialog for both reply kinds; it is cancelable, so a reply with a
		// non-zero requestCmd does not trap the user.
		DialogUtil.showProgressDialog(this, "获取班级列表中，请稍候...");
		DialogUtil.setDialogCancelable(true);
		SchoolApi.getInstance().querySchoolInfo(this,this);
	}
	
	@Override
	public void onGetResult(String requestTag, String errorCode,
			JSONObject result, int requestCmd) {
		if (requestCmd == 0) {
			try {
				int cmd = result.getInt("cmd");
				// Only the class-list reply carries cmd 50001. Every other cmd is parsed as the
				// token reply to requestTopicData, and any reply with requestCmd other than 0 is
				// ignored.
				if (cmd == 50001) {
					//班级列表返回后打开浏览器
					DialogUtil.closeProgressDialog();
					if(classItems!=null)
						classItems.clear();
					// Each class is reduced to a ClassBean holding its id and name, serialized to
					// JSON, and passed to the browser as the "allClass" extra.
					ClassList response = FastJsonUtil.parseObject(result.toString(), ClassList.class);
					List<ClassItem> responseItems = response.getItems();
					for (ClassItem item : responseItems) {
						classItems.add(item);
					}
					List<ClassBean> allClassList=new ArrayList<ClassBean>();
					for (ClassItem item : classItems) {
						int classId = item.getId();
						String className = item.getName();
						ClassBean classBean=new ClassBean();
						 classBean.setClassId(classId);
						 classBean.setClassName(className);
						 allClassList.add(classBean);
						}
					String classes = FastJsonUtil.toJSONString(allClassList);
					Intent browserIntent = new Intent(activityContext, BrowserActivity.class);
					browserIntent.putExtra("url", url);
					browserIntent.putExtra("type", 1);
					browserIntent.putExtra("title", title);//H5的标题为空，在java取标题
					browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					browserIntent.putExtra("allClass",classes);
					startActivity(browserIntent);
				} else {
					
					DialogUtil.closeProgressDialog();
					
						StudyCpAppLoginResponse response = FastJsonUtil.parseObject(result.toString(), StudyCpAppLoginResponse.class);
					
					IStudyMessBean bean = studyMessages.get(selectedIndex);
					
					// Content type 1 maps to appType "8" and every other type to "9"; the package
					// and activity names are set to the same values in both cases.
					if(bean.getContentType()==1)
					{
						appType = "8";
						schoolAddPackage = "com.istudy.school.add";
						launchActivity = "com.istudy.activity.XXTLuanch";
					}
					else
					{
						appType = "9";
						schoolAddPackage = "com.istudy.school.add";
						launchActivity = "com.istudy.activity.XXTLuanch";
					}
					token = response.getToken();
					
					// An empty token launches nothing and shows no message.
					if(!TextUtils.isEmpty(token))
						ActivityNavigator.launchAppActivity(activityContext, schoolAddPackage, launchActivity, 1,appType, token, bean.getContentId());
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
