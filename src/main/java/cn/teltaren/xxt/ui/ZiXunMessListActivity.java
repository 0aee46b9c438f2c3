/*
 * Lists consult replies in pages of five, loaded through InteractApi.loadRepliesPage and paged by
 * pull-to-refresh in both directions. loadMode chooses the page: -1 and 0 request the page
 * starting at 0, and 1 requests the page after the dt of the last shown item. onGetResult copies
 * the items of a 100711 response and either replaces the adapter contents or appends to them.
 */
package cn.teltaren.xxt.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.adapter.ConsultGiftAdapter;
import cn.teltaren.xxt.api.semester.InteractApi;
import cn.teltaren.xxt.bean.ChatMessage;
import cn.teltaren.xxt.bean.ZiXunLiPinItemBean;
import cn.teltaren.xxt.bean.ZiXunLiPinItemList;
import cn.teltaren.xxt.util.AppGlobals;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import cn.teltaren.xxt.R;

import org.json.JSONObject;

/**
 * 资讯消息列表
 */

public class ZiXunMessListActivity extends XXTBaseActivity implements android.view.View.OnClickListener, IApiCallBack {

	private ImageView backButton;
	private TextView titleView;
	
	private String title,subtitle;
	private Bundle args;
	Context context;
	int loadMode=-1;
	private ListView listView;
	private ArrayList<ZiXunLiPinItemBean> items = new ArrayList<ZiXunLiPinItemBean>();
	private List<ChatMessage> messages;
	private int messageId;
	private Handler handler;
	private PullToRefreshListView refreshListView;
	private ZiXunLiPinItemList response;
	private ConsultGiftAdapter adapter;
	@Override
	protected void onResume() {
		super.onResume();
		// unreadCount is 1 while this screen is resumed and 0 after a pause. onStart sets it to 0
		// just before onResume sets it to 1.
		AppGlobals.unreadCount=1;
	};

	@Override
	protected void onPause() {
		super.onPause();
		AppGlobals.unreadCount=0;
	};
	
	@Override
	protected void onStart() {
		super.onStart();
		AppGlobals.unreadCount=0;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zixun_messlist);
		context = this;
		readArguments();
		initViews();
		// messages refers to the shared AppGlobals.chatMessages list itself, not a copy.
		messages = AppGlobals.chatMessages;
		loadMessages();
	}

	/**
	 * 解析传递过来的数据
	 */
	private void readArguments() {
		args = getIntent().getExtras();						
		// A title extra is required in practice, because initViews calls title.length() and a
		// missing title throws there.
		if(args.containsKey("title")){
			title =args.getString("title");
		}
		if(args.containsKey("id")){
			// messageId stays 0 when no id extra is passed.
			messageId = args.getInt("id");
		}
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		handler = new MessListHandler(this);
		
		backButton = (ImageView) findViewById(R.id.back_image);
		backButton.setOnClickListener(this);
		titleView =(TextView) findViewById(R.id.title);
		// Titles longer than 15 characters are cut to their first 13 plus "...". For example, a
		// 20-character title shows 13 characters then "...", while titles of 14 or 15 characters
		// are shown whole.
		if(title.length()>15) titleView.setText(title.substring(0,13)+"...");
		else titleView.setText(title);
		
		refreshListView = (PullToRefreshListView) findViewById(R.id.zixunlipin_main_refresh_id);
		// Mode BOTH enables both pull-down and pull-up, which are handled by PullRefreshListener3.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnRefreshListener(new PullRefreshListener3(this));
		listView = refreshListView.getRefreshableView();
		adapter = new ConsultGiftAdapter(context, items);
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ZiXunItemClickListener(this));
		return;
	}
	
	final void loadMessages() {
		// Modes -1 and 0 send the same first-page request. Mode 1 uses the last item's dt as the
		// cursor and sends nothing while the list is empty. Any other mode sends nothing.
		if(loadMode==-1){
			InteractApi.getInstance().loadRepliesPage(this,this, "", "0", "5");
		}else if(loadMode==0){
			InteractApi.getInstance().loadRepliesPage(this,this, "", "0", "5");
		}else if(loadMode==1 && adapter.getCount()>0){
			InteractApi.getInstance().loadRepliesPage(this,this, "", adapter.getItem(adapter.getCount()-1).getDt(), "5");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_image) {
			this.finish();
		}
	}

	@Override
	public void onGetResult(String url, String cmd,
			JSONObject json, int errorCode) {
		// The refresh indicator stops for every response, including the ones ignored below.
		refreshListView.onRefreshComplete();
		// Every errorCode except 1 is handled, and only message "100711" is parsed.
		if (!(errorCode == 1)) {
			if (cmd.equals("100711")) {
				this.response = FastJsonUtil.parseObject(json.toString(),
						ZiXunLiPinItemList.class);
				Iterator<ZiXunLiPinItemBean> iterator = null;
				// A null response or a null item list returns without touching the adapter.
				if (this.response == null) {
					return;
				}
				if (this.response.getItems() != null) {
					iterator = this.response.getItems().iterator();
				} else {
					return;
				}
				ArrayList<ZiXunLiPinItemBean> newItems = new ArrayList<ZiXunLiPinItemBean>();
				while (iterator.hasNext()) {
					newItems.add(iterator.next());
				}
				// Modes 0 and -1 replace the contents, while mode 1 appends: 5 shown plus 5 new
				// gives 10. After -1 or 1 the mode is set to -1; mode 0 is left unchanged.
				if(loadMode==0){
					adapter.clear();
					items = newItems;
					adapter.addAll(items);
				}else if(loadMode==-1){
					adapter.clear();
					items = newItems;
					adapter.addAll(items);
					loadMode=-1;
				}else if(loadMode==1){
					adapter.addAll(newItems);
					loadMode=-1;
				}
				adapter.notifyDataSetChanged();
			}
			
		}
	}
}
