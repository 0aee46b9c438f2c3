/*
 * Shows the homework list, loading it from HomeworkApi five items per request into a
 * pull-to-refresh list backed by HomeworkListAdapter2. loadMode is the shared state: loadData uses
 * it to choose the request and onGetResult uses it to decide whether the response replaces or
 * extends homeworkList. homeworkList and the adapter are always changed together, and the
 * package's click listeners read homeworkList, selectedPosition, context and copyPopup directly.
 * Users of type 1 get the draft button and the add header, while other users get the empty,
 * failure and top hint images. needRefresh lets the item-click listener suppress one reload on
 * resume.
 */
package cn.teltaren.xxt.ui.homework;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.adapter.HomeworkListAdapter2;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.bean.homework.HomeworkList;
import cn.teltaren.xxt.bean.homework.HomeworkListBean;
import cn.teltaren.xxt.broadcast.ActionConstants;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.api.homework.HomeworkApi;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.homework.create.HomeworkCreateActivity;
import cn.teltaren.xxt.ui.homework.draft.HomeworkDraftActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.HighlightImageView;

import cn.teltaren.xxt.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * 家庭作业数据列表界面
 */
public class HomeworkListActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack {

		private Activity activity;
		/**
		 * Package-visible so the copy listener can show toasts with it.
		 */
		Context context;

	    private ImageView backButton;
	    private TextView draftButton;
	    private ImageView addButton;
	    private ImageView emptyTopView;
	    ImageView mainEmptyView;
	    ImageView loadFailureView;
	    
		private PullToRefreshListView refreshListView;
		private ListView listView;
		private HomeworkListAdapter2 adapter;

		/**
		 * Shared by the draft and create screens; an OK result for it posts message 0 to handler.
		 */
		private static final int REQUEST_CODE = 0x01;
		
		Intent intent;
		PopupWindow copyPopup;
		/**
		 * Index into homeworkList that the copy listener reads; written by showCopyPopup.
		 */
		int selectedPosition;
		private TextView unreadBadge;
		private MessageDao messageDb;
		
		/**
		 * Sorted newest first by dt, so its last item is the oldest and serves as the cursor for
		 * loading more.
		 */
		LinkedList<HomeworkListBean> homeworkList = new LinkedList<HomeworkListBean>();
		
		/**
		 * -1 is a full load (create or resume), 0 a pull-down refresh and 1 a pull-up load of
		 * older items.
		 */
		int loadMode = -1;
		
		/**
		 * onResume sets this to 1 before reloading, so only the load started from onCreate shows
		 * the progress dialog.
		 */
		private int progressShown = 0;

		SendGroupsMsgBean unreadMessage = null;

		/**
		 * 1 means onResume reloads; the item-click listener sets 0 to skip a single reload.
		 */
		int needRefresh = 1;
		
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.homework_main);
			// Only an "id" extra equal to 0 cancels a notification, so the id cancelled here is
			// always 0.
			if(getIntent().getIntExtra("id",-1)==0){
				NotificationManager nm=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
				nm.cancel(getIntent().getIntExtra("id",0));
			}
			initViews();
			
			// Runs with loadMode -1 and progressShown 0, so the progress dialog is shown.
			loadData();
		}
		
		@Override
		protected void onResume() {
			super.onResume();
			// onResume also follows onCreate, so on first launch a second -1 load is issued here,
			// without the dialog.
			if (needRefresh == 1) {
				progressShown = 1;
				loadMode = -1;
				loadData();
			} else {
				needRefresh = 1;
			}
		}
		
		/**
		 * Receives message 0 when a draft or create screen returns OK.
		 */
		private Handler handler=new HomeworkListHandler(this);
		
		private void initViews() {
			activity = this;
			context=this;

			HighlightImageView newMessagehis=(HighlightImageView) findViewById(R.id.new_homework_imagview);
			unreadBadge=(TextView) findViewById(R.id.new_homework_icon);
			if(messageDb==null){
				try {
					messageDb=MessageDao.getInstance();
				} catch (Exception e) {
					e.printStackTrace();
			    }
			}
			 // If the lookup throws, unreadMessage stays null and the badge is hidden below.
			 try {
				    messageDb=MessageDao.getInstance();
				    unreadMessage=messageDb.findLatestGroupMessage(7);
			    } catch (Exception e) {
				    e.printStackTrace();
			    }
			if(unreadMessage!=null){
				// An unread count of "0" hides the badge; any other number shows it.
				if(Integer.parseInt(unreadMessage.getUnreadcount())==0){
					unreadBadge.setVisibility(View.INVISIBLE);
				}else{
					unreadBadge.setVisibility(View.VISIBLE);
				}
			}else{
				unreadBadge.setVisibility(View.INVISIBLE);
			}
			
			newMessagehis.setOnClickListener(this);
			
			backButton=(ImageView) findViewById(R.id.btn_back);
			backButton.setOnClickListener(this);

			
			draftButton = (TextView) findViewById(R.id.homework_draft);
			// INVISIBLE keeps the draft button's space in the layout for users not of type 1.
			if(role.getUserType()==1){
				draftButton.setVisibility(View.VISIBLE);
			}else{
				draftButton.setVisibility(View.INVISIBLE);
			}
			draftButton.setOnClickListener(this);

			/**
			 * 两种空view
			 */
			mainEmptyView = (ImageView) findViewById(R.id.homework_main_empty);
			loadFailureView = (ImageView) findViewById(R.id.homework_load_failure);
 			
			refreshListView = (PullToRefreshListView) findViewById(R.id.homework_listview);
			refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			refreshListView.setOnRefreshListener(new HomeworkRefreshListener(this));
			listView = refreshListView.getRefreshableView();


			// The adapter is given the user type, falling back to 1 when role is null.
			adapter = new HomeworkListAdapter2(activity,role==null?1:role.getUserType());
			
			// Must run after listView is set, since initHeader adds the header to it and then
			// attaches the adapter.
			initHeader();
			listView.setOnItemClickListener(new HomeworkItemClickListener(this));
			
			// homeworkList is still empty on first creation, so this leaves the adapter empty
			// until a response arrives.
			adapter.addAll(homeworkList);
			adapter.notifyDataSetChanged();
		}
		
		/**
		 * 初始化头部View，加到ListView上
		 */
		private void initHeader() {
			View view = getLayoutInflater().inflate(R.layout.homework_main_top, null);

			addButton = (ImageView) view.findViewById(R.id.homework_add);
			emptyTopView = (ImageView) view.findViewById(R.id.homework_empty);
			addButton.setOnClickListener(this);
			// For type 1 the header row is selectable and shows the add button; for other users it
			// is added as not selectable and the button is gone.
			if(role.getUserType()==1){
				addButton.setVisibility(View.VISIBLE);
				listView.addHeaderView(view, null, true);
			}else{
				addButton.setVisibility(View.GONE);
				listView.addHeaderView(view, null, false);
			}
			// The header is added before setAdapter because older Android versions reject
			// addHeaderView after an adapter is set.
			listView.setAdapter(adapter);
		}
		
		/**
		 * 点击复制到剪切板的操作
		 */
		private void showCopyPopup(View view, int position) {
			selectedPosition = position;
			// The popup is built once and reused; later calls only change selectedPosition and
			// where it is shown.
			if (copyPopup == null) {
				View contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.copy_popup, null);
				
				TextView copyText = (TextView) contentView.findViewById(R.id.popup_copy);
				copyText.setOnClickListener(new HomeworkCopyClickListener(this));
				
				copyPopup = new PopupWindow(contentView, screenWidth / 2, LayoutParams.WRAP_CONTENT);
				copyPopup.setAnimationStyle(R.style.PopupAnimStyle);

				copyPopup.setFocusable(true);
				copyPopup.setOutsideTouchable(true);
				copyPopup.setBackgroundDrawable(new BitmapDrawable());
			}
			// xoff is measured from the anchor's left edge: with a 720-pixel screen the popup is
			// 360 wide and xoff is 360 - 180 = 180.
			int xoff = screenWidth / 2 - copyPopup.getWidth() / 2;
			// getHeight returns the height passed at construction (WRAP_CONTENT), not a measured
			// size, so the lift is about the anchor's height.
			int yoff = -view.getHeight() - copyPopup.getHeight();
			copyPopup.showAsDropDown(view, xoff, yoff);
		}
		
		/**
		 * 加载作业列表数据，每次获取5条数据
		 */
		final void loadData() {
			// Every request asks for 5 items; modes -1 and 0 send time 0 with 1, mode 1 sends the
			// oldest loaded dt with 2, or 0 when nothing is loaded, and any other mode sends
			// nothing.
			if (loadMode == -1) {
				if (progressShown == 0) {
					DialogUtil.showProgressDialog(context, "数据加载中……");
				}
				//时间参数为0,获取最新的5条
				HomeworkApi.getInstance().getHomeworkList(this, 0L, 1, 5, this);
				
			} else if (loadMode == 0) {
				HomeworkApi.getInstance().getHomeworkList(this, 0L, 1, 5, this);
			} else if (loadMode == 1) {
				if (homeworkList.size() > 0) {
					HomeworkApi.getInstance().getHomeworkList(this, homeworkList.get(homeworkList.size()-1).getDt(), 2, 5, this);
				} else {
					HomeworkApi.getInstance().getHomeworkList(this, 0L, 2, 5, this);
				}
			}
		}
		
		@Override
		public void onClick(View view) {
			final int id = view.getId();
			if(id == R.id.new_homework_imagview){
				// Marks homework messages read and broadcasts the message-database change before
				// opening the new-list screen with request code 100, whose OK result hides the
				// badge.
				messageDb.markHomeworkRead();
				Intent intent=new Intent();
				intent.setAction(ActionConstants.msgDbChangeAction);
				UIUtil.getBroadcastManager(getApplicationContext()).sendBroadcast(intent);
				ActivityLauncher.startActivityForResult(activity, ActivityNames.homeWorkNewListActivity, 100);
				
			}else if (id == R.id.btn_back) {
				this.onBackPressed();
				this.overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
				
			} else if (id == R.id.homework_draft) {
				intent = new Intent(activity, HomeworkDraftActivity.class);
				startActivityForResult(intent, REQUEST_CODE);
				this.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			} else if (id == R.id.homework_add) {
				intent = new Intent(activity, HomeworkCreateActivity.class);
				startActivityForResult(intent, REQUEST_CODE);
				this.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}
		}
		/**
		 * 新增页面发布后的回调刷新
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Results other than RESULT_OK are ignored for both request codes.
			if (resultCode == RESULT_OK) {
				if (requestCode == REQUEST_CODE) {
					handler.sendEmptyMessage(0);
				}
				if(requestCode == 100){
					unreadBadge.setVisibility(View.INVISIBLE);
				}
			}
		}
		
		@Override
		public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
			try {
				// The refresh animation and progress dialog are ended first, so they stop on
				// failure too.
				refreshListView.onRefreshComplete();
				DialogUtil.closeProgressDialog();
				// Callback errorCode 1 or a null json counts as failure. The failure image shows
				// only for users who are not type 1 and have nothing loaded.
				if (errorCode == 1 || json == null) {
					
					//列表没数据，显示加载失败
					if(role.getUserType()!=1 && homeworkList.size()==0){
						loadFailureView.setVisibility(View.VISIBLE);
					}
					
					UIUtil.showToast(this.context, "请求失败!");
					return;
				} else {
					// Any usable response hides the failure image, even if the list stays empty.
					loadFailureView.setVisibility(View.GONE);
				}
				
				// Only the cmd "10061" is parsed. Any other cmd leaves the list unchanged.
				if ("10061".equals(cmd)) {
					//解析成HomeworkList的bean
					HomeworkList bean = FastJsonUtil.parseObject(json.toString(), HomeworkList.class);
					
					//返回的数据列表
					List<HomeworkListBean> result2 = bean.getItems();
					
					// A null item list leaves the list, adapter and images unchanged.
					if (result2 != null) {
						// Sorting newest first keeps the last item the oldest, which loadData
						// sends as the cursor.
						Collections.sort(result2, new HomeworkDateComparator());
						//首次加载
						if (loadMode == -1) {
							// An empty response on a full load keeps the items already shown
							// instead of clearing them.
							if (result2.size() >= 1) {
								//清空数据列表
								homeworkList.clear();
								//把返回的数据都加进去
								homeworkList.addAll(result2);
								//清空listview的adapter中的数据
								adapter.clear();
								//再把数据加进去刷新
								adapter.addAll(homeworkList);
							}
						//下拉刷新
						} else if (loadMode == 0) {
							// Unlike a full load, a pull-down replaces the list even with an empty
							// response, which clears it.
							homeworkList.clear();
							adapter.clear();
							homeworkList.addAll(result2);
							adapter.addAll(result2);
						//加载更多的
						} else if (loadMode == 1) {
							// Older items are appended after the existing ones.
							if (result2.size() >= 1) {
								homeworkList.addAll(result2);
								adapter.addAll(result2);
							}
						}
						
						/**
						 * 列表没数据则显示空界面
						 */
						if(role.getUserType()!=1){
							// The empty image appears only when the list, the response and the
							// adapter are all empty.
							if(homeworkList.size()<=0 && result2.size()<=0 && adapter.getCount()<=0){
								mainEmptyView.setVisibility(View.VISIBLE);
							}else{
								mainEmptyView.setVisibility(View.GONE);
							}
						}
						
						//如果没数据，显示判断为true
						boolean todayHasData = true;
						// For example, a newest item dated today hides the top hint for users not
						// of type 1, while one dated yesterday shows it; an empty list keeps
						// todayHasData true and hides it.
						if (homeworkList.size() > 0) {
							//判断第一条数据是不是今天的
							todayHasData = DateUtil.isInToday(DateUtil.dateToString(DateUtil.getDate(homeworkList.get(0).getDt())));
						}
						if(role.getUserType()!=1){
							//true表示第一条数据为今天，则隐藏顶部的空提示
							if (todayHasData) {
								emptyTopView.setVisibility(View.GONE);
							} else {
								emptyTopView.setVisibility(View.VISIBLE);
							}
						}
						//刷新数据
						adapter.notifyDataSetChanged();
					}
					return;
				}
			} catch (Exception e) {
				// Parsing or view errors are printed and swallowed, leaving the list in its
				// previous state.
				e.printStackTrace();
			}
		}

		/**
		 * 比较类，日期
		 */
		private class HomeworkDateComparator implements Comparator {

			@Override
			public int compare(Object o1, Object o2) {
				return compareDt((HomeworkListBean) o1, (HomeworkListBean) o2);
			}

			public int compareDt(HomeworkListBean t1, HomeworkListBean t2) {
				// Orders by dt descending: comparing dt 200 with dt 100 returns -1, so 200 sorts
				// first.
				if (t1.getDt() < t2.getDt()) {
					return 1;
				}
				return t1.getDt() > t2.getDt() ? -1 : 0;
			}
		}

	

	

}
