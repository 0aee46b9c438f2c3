/*
 * Lists one public account's messages in a pull-to-refresh list. Depending on pkName, the messages
 * are either fetched page by page from the server or taken from the shared AppGlobals.chatMessages
 * list. onCreate reads title and id from the extras and sets up the list and its listeners; in the
 * fetching case it shows a progress dialog and calls requestMessages. Replies arrive in
 * onGetResult, which turns each PublicAccountMesBean into a ChatMessage. lastId decides whether a
 * reply replaces the list or is appended to it, and hasMore records whether the last page was
 * full.
 */
package cn.teltaren.xxt.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.ILoadingLayout;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.adapter.ChatMessageAdapter3;
import cn.teltaren.xxt.bean.ChatMessage;
import cn.teltaren.xxt.bean.publicnumber.PublicAccountMesBean;
import cn.teltaren.xxt.g.groupmsg.GroupMessageApi;
import cn.teltaren.xxt.util.AppGlobals;
import cn.teltaren.xxt.R;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公众号列表页面
 */
public class PublicAccountMessListActivity extends XXTBaseActivity implements View.OnClickListener,IApiCallBack{
	
	Context context;
	private Bundle extras;
	private ImageView backImage;
	private TextView titleView;
	private ImageView titleImage;
	ILoadingLayout headerLayout;
	ILoadingLayout footerLayout;
	private String idString;
	private String title;
	
	private int accountId ;
	List<ChatMessage> messages ;
	PullToRefreshListView listView;
	ChatMessageAdapter3 adapter;
	/**
	 * At 0 the next reply is treated as a first page that replaces messages; any other value makes
	 * onGetResult append the reply instead.
	 */
	long lastId = 0; 
	
	/**
	 * Sent with every request and used to judge hasMore: a reply with fewer than 3 items is taken
	 * as the last page.
	 */
	private final int pageSize = 3;
	/**
	 * Appended pages only ever clear this flag; only a first page can set it back to true.
	 */
	boolean hasMore = true;
	
	@Override
	protected void onResume() {
		super.onResume();
		// onStart runs before onResume, so the order start 0, resume 1, pause 0 leaves unreadCount
		// at 1 only while this screen is in the foreground.
		AppGlobals.unreadCount =1;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AppGlobals.unreadCount=0;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		AppGlobals.unreadCount=0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.public_account_messlist);
		context = this;
		readExtras();
		initViews();
		// Only this package fetches from the server, with pulling enabled at both ends; any other
		// package shows the shared list with pulling disabled.
		if(pkName.equals("cn.teltaren.xxt.android.teacher")){
			DialogUtil.showProgressDialog(context, R.string.load_ing);
			requestMessages(lastId);
		}else{
			// messages refers to the same list object as AppGlobals.chatMessages, not a copy.
			messages = AppGlobals.chatMessages ;
			setupAdapter(); 
		}
	}
	
	private void readExtras() {
		extras = getIntent().getExtras();
		if(extras.containsKey("title")){
			title = extras.getString("title");
		}
		if(extras.containsKey("id")){
			// accountId is read as an int and sent to the server as its decimal string in
			// requestMessages.
			accountId = extras.getInt("id");
		}
	}
	
	private void initViews(){
		
		backImage = (ImageView)findViewById(R.id.back_image);
		backImage.setOnClickListener(this);
		titleView = (TextView)findViewById(R.id.title);
		if(title.length()>15){
			titleView.setText(title.substring(0, 13)+"...");
		}else{
			titleView.setText(title);	
		}
		// For this package the fixed text replaces whatever title came in the extras.
		if(pkName.equals("cn.teltaren.xxt.guangdong")){
			titleView.setText("和教育 每周精选");
		}
		titleImage = (ImageView)findViewById(R.id.title_image);
		titleImage.setOnClickListener(this);
		
		listView = (PullToRefreshListView)findViewById(R.id.mRefreshListView);
		if(pkName.equals("cn.teltaren.xxt.android.teacher")){
			listView.setMode(PullToRefreshBase.Mode.BOTH);
		}else{
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
		// The flags (true, false) select the header proxy and (false, true) the footer proxy, so
		// pulling down and pulling up show different labels.
		headerLayout = listView.getLoadingLayoutProxy(true, false);
		headerLayout.setPullLabel("放开后加载最新");
		headerLayout.setRefreshingLabel("正加载最新公众号信息");
		headerLayout.setReleaseLabel("放开后加载最新");
		
		footerLayout = listView.getLoadingLayoutProxy(false, true);
		footerLayout.setPullLabel("放开后加载更多");
		footerLayout.setRefreshingLabel("正加载更多公众号信息");
		footerLayout.setReleaseLabel("放开后加载更多");
		listView.setOnPullEventListener(new MessListPullEventListener(this));
		listView.setOnRefreshListener(new MessListRefreshListener(this));
		listView.setOnItemClickListener(new MessListItemClickListener(this));
	}

	private void setupAdapter(){
		adapter = new ChatMessageAdapter3(context,messages);
		listView.setAdapter(adapter);
	}
	
	final void requestMessages(long id){
		// Passes id as the paging position together with the account id and pageSize; the reply
		// comes back to onGetResult.
		GroupMessageApi.getInstance().fetchPublicAccountMessages(context, id,String.valueOf(accountId),pageSize, this);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id==R.id.back_image){
			finish();
		}else if(id==R.id.title_image){
			
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onGetResult(String url, String cmd,
			JSONObject json, int errorCode) throws JSONException {
		// Both spinners stop on every reply, whether it succeeded or not, before anything else is
		// checked.
		DialogUtil.closeProgressDialog();
		listView.onRefreshComplete();
		// An errorCode of 1 or a null body counts as a failed request.
		if(errorCode==1||json==null){
			ToastUtil.showToast(context, R.string.toast_request_fail);
		}else{
			// Only replies for cmd "10018" are parsed; any other cmd is ignored once the spinners
			// have stopped.
			if(cmd.equals("10018")){
				// The type token tells Gson to build a LinkedList of PublicAccountMesBean from the
				// items array.
				Type type = new PublicAccountMesListType(this).getType();
				
				Gson gson = new Gson();
				LinkedList<PublicAccountMesBean> beans = null;
				try{
					// A state other than 1 shows msg and returns. A state of 1 without items shows
					// msg and leaves beans null, so the check below returns. A JSONException shows
					// a generic toast and also ends there.
					int state = json.getInt("state");
					if(state==1){
						if(state==1&&json.has("items")){
							beans = (LinkedList<PublicAccountMesBean>)gson.fromJson(json.get("items").toString(), type);
						}else{
							ToastUtil.showToast(context, json.getString("msg"));
						}
					}else{
						ToastUtil.showToast(context, json.getString("msg"));
						return;
					}
				}catch(JSONException e){
					e.printStackTrace();
					ToastUtil.showToast(context, R.string.toast_msg_get_fail);
				}
				if(beans==null){
					return;
				}
				List<ChatMessage> addMessage = new ArrayList<ChatMessage>();
				// Each bean becomes a ChatMessage with content, title, dt and url; the thumbnail
				// is copied only when the bean has an image.
				for(PublicAccountMesBean bean:beans){
					ChatMessage message = new ChatMessage();
					message.setContent(bean.getContent());
					message.setTitle(bean.getTitle());
					message.setDt(bean.getDt());
					PublicAccountMesBean.MsgBitmap mb = bean.getImage();
					if(mb!=null){
						message.setGroupThumb(mb.getThumb());
					}
					message.setUrl(bean.getUrl());
					addMessage.add(message);
				}
				// First-page example: 3 items replace the list and set hasMore to true; 2 items
				// set it to false; 0 items hide the list view and leave hasMore unchanged.
				if(lastId==0){
					messages = addMessage ;
					if(adapter==null){
						adapter = new ChatMessageAdapter3(context, messages);
						listView.setAdapter(adapter);
					}else{
						// The cast holds because messages was just set to addMessage, which is an
						// ArrayList.
						adapter.setMessages((ArrayList<ChatMessage>) messages);
						adapter.notifyDataSetChanged();
					}
					if(messages.size()==0){
						listView.setVisibility(View.GONE);
					}else{
						if(addMessage.size()<pageSize){
							hasMore = false ;
						}else{
							hasMore = true ;
						}
					}
				}else{
					// Append example: a 2-item page after 3 shown items gives 5 items and sets
					// hasMore to false.
					messages.addAll(addMessage);
					if(addMessage.size()<pageSize){
						hasMore = false ;
					}
					adapter.setMessages((ArrayList<ChatMessage>) messages);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

}
