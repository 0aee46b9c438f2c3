package cn.teltaren.xxt.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.ILoadingLayout;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.HudongListAdapter;
import cn.teltaren.xxt.g.groupmsg.GroupMessageApi;
import cn.teltaren.xxt.bean.AccoutLatestMsgBean;
import cn.teltaren.xxt.bean.ChatMessage;
import cn.teltaren.xxt.bean.GroupNewChatListBean;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公众账号列表
 */
public class PublicAccountListFragment extends XXTBaseActivity implements View.OnClickListener, IApiCallBack{

	private ImageView backImage;
	private PullToRefreshListView listView;
	HudongListAdapter adapter;
	List<Map<String,String>> accountMaps=new ArrayList<Map<String,String>>();
	private TextView titleView;
	private ArrayList<GroupNewChatListBean> groupList;
	ILoadingLayout headerLayout;
	ILoadingLayout footerLayout;
	Context context;
	ArrayList<ChatMessage> chatMessages=new ArrayList<ChatMessage>();
	ChatMessage chatMessage=null;
	int pageIndex=1;
	private final int pageSize=10;
	boolean hasMore=true;
	LinearLayout noDataLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.hudong_publicaccount_list_layout);
		context=this;
		backImage=(ImageView) this.findViewById(R.id.public_back_image);
		backImage.setOnClickListener(this);
		noDataLayout=(LinearLayout) this.findViewById(R.id.nodata_layout);
		listView=(PullToRefreshListView) this.findViewById(R.id.contacts_public_account_details_list_id);
		titleView=(TextView) findViewById(R.id.title);

        // The title depends on the package name. Packages not listed here keep the title from the
        // layout.
        if(pkName.equals("cn.teltaren.xxt.guangdong")){
            titleView.setText("每周精选");
        }else if(pkName.equals("cn.teltaren.xxt")){
            titleView.setText("公众号");
        }else if (pkName.equals("cn.teltaren.xxt.zhejiang") || pkName.equals("cn.teltaren.xxt.android.teacher")){
			titleView.setText("公众号");
		}else if (pkName.equals("teltaren.xxt.gz")){
			titleView.setText("资讯");
		}

		// Only the teacher package pages accounts from the server. Every other package lists local
		// system group chats, with pulling turned off.
		if(!pkName.equals("cn.teltaren.xxt.android.teacher")){
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
			loadLocalAccounts();
		}else{
			try {
				// Loaded before the first request so that onGetResult can take each account's
				// unread count from the matching local group chat.
				groupList = MessageDao.getInstance().listSendType6Chats();
			} catch (Exception e) {
				e.printStackTrace();
			}
			DialogUtil.showProgressDialog(context, R.string.load_ing);
			requestAccounts(pageIndex);
			
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			headerLayout=listView.getLoadingLayoutProxy(true, false);
			headerLayout.setPullLabel("放开后加载最新");
			headerLayout.setRefreshingLabel("正加载最新公众号信息");
			headerLayout.setReleaseLabel("放开后加载最新");

			footerLayout=listView.getLoadingLayoutProxy(false, true);
			footerLayout.setPullLabel("放开后加载更多");
			footerLayout.setRefreshingLabel("正加载更多公众号信息");
			footerLayout.setReleaseLabel("放开后加载更多");

			listView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {

				@Override
				public void onPullEvent(
						PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state,
						PullToRefreshBase.Mode direction) {

				}
			});

			listView.setOnRefreshListener(new PublicAccountRefreshListener(this));
		}
		adapter=new HudongListAdapter(this,accountMaps);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new PublicAccountItemClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(!pkName.equals("cn.teltaren.xxt.android.teacher")){
			// Cleared first because loadLocalAccounts appends, so each resume rebuilds the list
			// instead of duplicating rows.
			accountMaps.clear();
			loadLocalAccounts();
		}
		// For the teacher package this only re-binds the current list. Its rows change only in
		// onGetResult.
		adapter.setItems(accountMaps);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Appends one row per local system group chat. If no rows exist afterwards, the empty-data
	 * layout is shown and the list is hidden.
	 */
	private void loadLocalAccounts() {
		try {
			groupList = MessageDao.getInstance().listSendType6Chats();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (groupList.size() > 0) {
			for (int i = 0; i < groupList.size(); i++) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("name", groupList.get(i).getTitle());
				map.put("id", groupList.get(i).getGroupId());
				map.put("context", groupList.get(i).getNewcontent());
				map.put("time", DateUtil.getModularizationDate(DateUtil
						.getDate(Long.parseLong(groupList.get(i).getDt()))));
				map.put("image", groupList.get(i).getAlbum());
				map.put("unreadcount", groupList.get(i).getCount());
				accountMaps.add(map);
			}
		}
		if(accountMaps==null||accountMaps.size()<=0){
			noDataLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.public_back_image) {
			this.finish();
		}
	}

	/**
	 * The response comes back through onGetResult. The page size is always 10.
	 */
	final void requestAccounts(int pageIndex){
		GroupMessageApi.getInstance().fetchPagedMessages(context, pageIndex, pageSize, this);
	}
	@SuppressWarnings("unchecked")
	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) throws JSONException {
		// The dialog and the refresh indicator are closed before any early return, so a failed
		// request leaves neither of them showing.
		DialogUtil.closeProgressDialog();
		listView.onRefreshComplete();
		if(errorCode==1||json==null){
			ToastUtil.showToast(context, R.string.toast_request_fail);
			return;
		}
		// Only cmd "10019" is handled. Any other response stops here once the indicators are
		// closed.
		if(cmd.equals("10019")){
			Type t=new  TypeToken<LinkedList<AccoutLatestMsgBean>>(){}.getType();
			Gson gson=new Gson();
			LinkedList<AccoutLatestMsgBean> l = null;
			try {
				int state=json.getInt("state");
				if(state!=1){
					ToastUtil.showToast(context, json.getString("msg"));
					return;
				}else{
					// Without an items array the server message is toasted and l stays null, so
					// the method returns below.
					if(state==1&&json.has("items")){
							l=gson.fromJson(json.get("items").toString(), t);
							 
					}else{
							ToastUtil.showToast(context, json.getString("msg"));
					
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (l == null) {
				return;
			}
			// Sorts newest latest message first.
			Collections.sort(l, new PublicAccountLatestMsgComparator());
			List<Map<String, String>> maps=new ArrayList<Map<String, String>>();
			for(int i=0;i<l.size();i++){
				Map<String, String> map=new HashMap<String, String>();
				map.put("name", l.get(i).getName());
				map.put("id", l.get(i).getId()+"");
				map.put("context", l.get(i).getLatestMsg().getContent());
				map.put("time", DateUtil.getModularizationDate(DateUtil.getDate(l.get(i).getLatestMsg().getDt())));
				map.put("image", l.get(i).getThumb());
				// Defaults to zero and is replaced by the count of the local group chat whose id
				// matches. Each local group id must parse as a long.
				map.put("unreadcount", "0");
				for (GroupNewChatListBean bean : groupList) {
					if(Long.parseLong(bean.getGroupId())==l.get(i).getId()){
						map.put("unreadcount", bean.getCount());
						break;
					}
				}
				
				maps.add(map);
			}
			// pageIndex here is the field, which starts at 1. Page 1 replaces the rows, and later
			// pages append. hasMore becomes false once an appended page is empty.
			if(pageIndex==1){
				accountMaps=maps;
				if(accountMaps==null||accountMaps.size()<=0){
					noDataLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
			}else{
				accountMaps.addAll(maps);
				if(maps.size()==0){
					hasMore=false;
				}else{
					hasMore=true;
				}
			}

			// Advanced after every handled response, so the next request asks for the following
			// page.
			pageIndex++;
			adapter.setItems(accountMaps);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Orders by latest message time, descending. Equal times return 0, and because
	 * Collections.sort is stable, those entries keep the server's order.
	 */
	public class PublicAccountLatestMsgComparator implements
			Comparator<AccoutLatestMsgBean> {

		@Override
		public int compare(AccoutLatestMsgBean a1, AccoutLatestMsgBean a2) {
			if (a1.getLatestMsg().getDt() > a2.getLatestMsg().getDt()) {
				return -1;
			} else if (a1.getLatestMsg().getDt() < a2.getLatestMsg().getDt()) {
				return 1;
			}
			return 0;

		}
	}
}
