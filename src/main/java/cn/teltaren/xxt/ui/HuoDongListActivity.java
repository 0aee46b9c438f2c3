/*
 * Shows a pull-to-refresh list of activity entries requested from InteractApi with a count of 10,
 * and opens a tapped entry's URL in BrowserActivity. loadMode links each request to its reply: the
 * first load and the refresh listener set it, loadHuoDongList picks the cursor from it, and
 * onGetResult uses it to replace or append rows. Each fetched item is saved through MessageDao and
 * read back before it is shown. When the connection fails, the cached first page is shown instead.
 * A URL holding a {token} placeholder waits for a login reply before the browser opens.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.adapter.HuodongAdapter;
import cn.teltaren.xxt.api.cp.AppApi;
import cn.teltaren.xxt.api.semester.InteractApi;
import cn.teltaren.xxt.bean.HuoDongBean;
import cn.teltaren.xxt.bean.StudyCpAppLoginResponse;
import cn.teltaren.xxt.bean.huodong.HuoDongItem;
import cn.teltaren.xxt.db.MessageDao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import cn.teltaren.xxt.R;

import org.json.JSONException;
import org.json.JSONObject;

public class HuoDongListActivity extends XXTBaseActivity implements IApiCallBack{
	private PullToRefreshListView pullListView;
	private LinearLayout emptyLayout;
	private ListView listView;
	private HuodongAdapter adapter;
	/**
	 * The adapter is given this list when it is created. onGetResult later points this field at a
	 * new list whenever it replaces the rows, and the empty view is decided from this field.
	 */
	private List<HuoDongBean> huodongList=new ArrayList<HuoDongBean>();
	long lastLoadTime;
	/**
	 * 标记当前加载的作为追加到列表底部还是覆盖列表（更新）还是直接追加到底部/0 刷新,1 加载更多
	 */
	int loadMode = -1;
	/**
	 * Set to the entry that was last tapped. The cmd 10084 branch of onGetResult builds the
	 * browser URL from it, so it must be set before requestStudyCpLogin runs.
	 */
	HuoDongBean currentHuoDong;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huodong_list_activity);
		initViews();
		initListView();
	}
	
	private void initViews() {
			pullListView = (PullToRefreshListView) findViewById(R.id.huodong_listview);
			emptyLayout=(LinearLayout) findViewById(R.id.linear_no_huodong);

	}

	/**
	 * 初始化list
	 */
	private void initListView() {
		// onGetResult closes this dialog before it branches, so every reply closes it, including a
		// failed connection.
		DialogUtil.showProgressDialog(this, "数据加载中……");
		// loadMode is still -1 here, so the first page is requested from cursor "0" before the
		// listeners are attached.
		loadHuoDongList();
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				 if (refreshView.isShownHeader()) {// 下拉刷新
					 loadMode = 0;
					 // lastLoadTime is only zeroed here. The refresh itself relies on loadMode 0,
					 // which makes loadHuoDongList restart at cursor "0".
					 lastLoadTime=0;
					 loadHuoDongList();
				 } else if(refreshView.isShownFooter()) {// 底部上拉加载更多
					 loadMode = 1;//上拉加载
					 loadHuoDongList();
				 }
			}
		});
		listView = pullListView.getRefreshableView();
		adapter = new HuodongAdapter(mContext, huodongList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions are shifted by one because the pull-to-refresh view puts its header
				// row above the data rows, so data row 0 arrives as position 1.
				HuoDongBean huodongBean=adapter.getItem(position-1);
				if (huodongBean!=null) {	
					currentHuoDong=huodongBean;
					String url=huodongBean.getUrl();
					// A null URL, or one without the placeholder, opens at once. A URL containing
					// {token} first needs a login token, so the browser is opened later from the
					// cmd 10084 branch of onGetResult.
					if (url==null||!url.contains("{token}")) {
						if (url!=null&&huodongBean.getNeedLogin()==1) {//无{token}时直接附加用户参数
							// Only entries flagged needLogin 1 get the user's area, id, role type,
							// session tag, class, school and phone. They are joined with '&', so
							// the stored URL must already carry a query string.
							url+="&CityId="+role.getAreaAbb()+"&UserId="+role.getUserId()+"&RoleType="+role.getUserType()+"&Session="+BaseApplication.getCurrentTag()+"&classId="+role.getClassId()+"&schoolId="+role.getSchoolId()+"&phone="+role.getPhone();
						}
						openBrowser(url,huodongBean.getImage(),huodongBean.getId(),huodongBean.getTitle());
					}else {
						requestStudyCpLogin();
					}
				}
			}
		});
	}
	/**
     * @方法描述：根据当前模式加载列表。 /loadMode == 0 也即初始或刷新
     * 			//loadMode == 1 加载更多
     */
    final void loadHuoDongList(){
    	// -1 (first entry) and 0 (pull-down) both restart from cursor "0", and their reply
    	// replaces the list.
    	if(loadMode == -1 || loadMode == 0){//刚进入或下拉刷新时
			InteractApi.getInstance().loadByDate(HuoDongListActivity.this, this, "0", 10);
		}else if(loadMode == 1){//加载更多时
			// The paging cursor is the last shown item's update time minus one, sent as a string.
			// If the bottom row has updateTime 1500, the request starts from "1499", so that row
			// is not fetched again.
			InteractApi.getInstance().loadByDate(HuoDongListActivity.this, this, adapter.getItem(adapter.getCount()-1).getUpdateTime()-1+"", 10);
		}
    }
	
	/**
	 * 获取学习应用登录信息
	 */
	final void requestStudyCpLogin(){
			// Per the doc comment, this fetches the login info. The cmd 10084 branch of
			// onGetResult puts its token into currentHuoDong's URL.
			AppApi.getInstance().deleteResourceById(this, "", this);
	}
	@SuppressWarnings("unchecked")
	@Override
	public void onGetResult(String url, String result, JSONObject object,
			int status) {
		// Both the refresh indicator and the dialog are stopped before any branching, so neither
		// stays up on failure or on an unknown cmd.
		pullListView.onRefreshComplete();
		DialogUtil.closeProgressDialog();
		// Status 1 means the connection failed. The cached page for this user (page argument 0) is
		// read from MessageDao and replaces the adapter's rows.
		if(status == 1){
			Toast.makeText(mContext, "连接失败！", Toast.LENGTH_SHORT).show();
			List<HuoDongBean> itemList=null;
			try {
				itemList = MessageDao.getInstance().listActivitiesPage(role.getUserId(), 0);
				adapter.clear();
				huodongList = itemList;
				adapter.addAll(huodongList);
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}else {
		try {
			// Only status 0 replies whose cmd is not -1 are parsed. A JSONException from a missing
			// cmd is caught below, and the empty-view check still runs.
			if(object != null && object.getInt("cmd") != -1 && status == 0){//数据解析成功显示表
				int cmd=object.getInt("cmd");
				if(cmd==10076){//获取活动
					try {
						HuoDongItem huo = FastJsonUtil.parseObject(object.toString(), HuoDongItem.class);						
						if(huo==null||huo.getItems()==null){
							// Returning here also skips the empty-view update at the end of the
							// method.
							return ;
						}	
						Collection<? extends HuoDongBean> list = huo.getItems();						
						List<HuoDongBean> itemList = new ArrayList<HuoDongBean>();
						HuoDongBean item = null;
						// Each item is stamped with the current user id and saved, then the stored
						// copy is shown. Items the lookup does not find are left out.
						for (Iterator<HuoDongBean> iterator = (Iterator<HuoDongBean>) list.iterator(); iterator.hasNext();) {
							item = iterator.next();
							item.setUserId(role.getUserId());
							MessageDao.getInstance().saveActivity(item);
							//再次从数据库中取该条通知，保证查看状态信息
							item = MessageDao.getInstance().findPublishedActivity(role.getUserId(), item.getId());
							if(item != null){
								itemList.add(item);
							}
						}
						if(itemList != null && itemList.size() > 0 ){
							// loadHuoDongList takes the last row's update time as the next cursor,
							// so the order set by this comparator decides where the next page
							// starts.
							Collections.sort(itemList, new HuoDongUpdateTimeComparator(this));
						}
						// Modes -1 and 0 replace the rows with this page. Mode 1 appends the page
						// and sets the mode back to -1, so the next reply replaces again unless
						// another load-more sets 1.
						if(loadMode == -1 ){
							adapter.clear();
							huodongList = itemList;
							adapter.addAll(huodongList);
							loadMode = -1;
						}else if(loadMode == 0 ){
							adapter.clear();
							huodongList = itemList;
							adapter.addAll(huodongList);
						}else if(loadMode==1){
							adapter.addAll(itemList);
							loadMode = -1;
						}
						
						adapter.notifyDataSetChanged();					
					} catch (Exception e) {
						e.printStackTrace();
					}	
				}else if(cmd==10084){//获取登录信息
					// The token is spliced into the URL of the entry that the item click stored in
					// currentHuoDong. An empty token opens nothing.
					StudyCpAppLoginResponse appLoginRes= FastJsonUtil.parseObject(object.toString(), StudyCpAppLoginResponse.class);
					String loginToken=appLoginRes.getToken();
					if (!TextUtils.isEmpty(loginToken)) {
						if (currentHuoDong.getNeedLogin()==1) {//替换{token}并附加用户参数
							// Everything from the placeholder onward is dropped. For a stored
							// 'a?t={token}&x=1' the result is 'a?t=' + token, then the user
							// parameters, and '&x=1' is not kept.
							openBrowser(currentHuoDong.getUrl().substring(0,currentHuoDong.getUrl().indexOf("{token}"))+loginToken+"&CityId="+role.getAreaAbb()+"&UserId="+role.getUserId()+"&RoleType="+role.getUserType()+"&Session="+BaseApplication.getCurrentTag()+"&classId="+role.getClassId()+"&schoolId="+role.getSchoolId()+"&phone="+role.getPhone(),currentHuoDong.getImage(),
									currentHuoDong.getId(),
									currentHuoDong.getTitle());
						}else {//只替换末尾的{token}
							// Cuts the last 7 characters, the length of "{token}". For
							// 'a?t={token}' this gives 'a?t=' + token, which matches only when the
							// placeholder ends the URL.
							openBrowser(currentHuoDong.getUrl().substring(0,currentHuoDong.getUrl().length()-7)+loginToken,currentHuoDong.getImage(),
									currentHuoDong.getId(),
									currentHuoDong.getTitle());
						}
					
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

			
		//列表为空时就显示
				if (huodongList!=null&&huodongList.size()>0) {
					emptyLayout.setVisibility(View.GONE);
				}else {
					emptyLayout.setVisibility(View.VISIBLE);
					pullListView.setVisibility(View.GONE);
				}
		
	}
	//打开activity
    protected void openBrowser(String url,String imageUrl,String actId,String title) {
    	// Sends the URL, image URL and title to BrowserActivity, plus the fixed flags type 1 and
    	// isOnly true.
    	Intent intent = new Intent(mContext,BrowserActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("imageUrl", imageUrl);
		bundle.putString("title", title);
		bundle.putInt("type", 1);
		bundle.putBoolean("isOnly", true);
		intent.putExtras(bundle);
		mContext.startActivity(intent);    	
    }
}
