/*
 * Shows one notice box, chosen by msgType, in a pull-to-refresh list that is filled from a local
 * cache and then paged from the server. onCreate builds the views and runs QueryMsgNotifyTaskGD on
 * TaskExecutor; MsgNotifyGDHandler adds the cached rows to notifyList on the main thread and calls
 * reloadFirstPage. requestNotifyList calls NotificationApi, and its reply arrives in onGetResult.
 * That method sorts the page newest first, merges it into notifyList and starts
 * SaveNotifyListTaskGD to rewrite the cache. notifyList is the single list shared by the adapter,
 * handler, tasks, click and copy paths, and loadType must be set before each request.
 */
package cn.teltaren.xxt.msgnotify.ui.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.bean.Audio;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.NotifyList;
import cn.teltaren.xxt.bean.NotifyListBean;
import cn.teltaren.xxt.bean.NotifyMyHuiFuBean;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.g.notice.NotificationApi;
import cn.teltaren.xxt.msgnotify.adapter.NotifyListAdapter2;
import cn.teltaren.xxt.msgnotify.log.NotifyLog;
import cn.teltaren.xxt.msgnotify.ui.TeacherMsgNotifyDetailActivity;
import cn.teltaren.xxt.msgnotify.ui.TeacherMsgNotifyListActivityGD;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.XXTBaseFragment;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

import com.task.TaskExecutor;

import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description: 广东班级消息和工作通知一页的具体实现
 * </p>
 * ClassName:TeacherMsgNotifyFragmentGD
 * 
 */
@SuppressLint("ValidFragment")
public class TeacherMsgNotifyFragmentGD extends XXTBaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener, IApiCallBack {
	 /**
	  * Inflated once in onCreate and returned by every onCreateView, so the list, adapter and
	  * loaded rows outlive view re-creation.
	  */
	 private View rootView;
	 private PullToRefreshListView pullListView;
	 private ListView listView = null;
	 
	 private View nodataView;
	 private ImageView nodataImage;
	 private View noListView;
	 private TextView nodataText;
	 
	 private LayoutInflater inflater;
	 private Context context;
	    private final static int REQUEST_CODE = 1;
	/**
	 * requestNotifyList and the result handlers read it. A value of 1 clears notifyList before the
	 * new page is added; 2 appends a page after the last item.
	 */
	int loadType = -1;//默认为-1，下拉刷新为1，上拉加载为2 刷新列表
	/**
	 * Also picks the empty-view text and create button in initViews, the header offset in
	 * onItemClick, and which cached rows are loaded.
	 */
	int msgType = 1;//默认为1，收信箱
	/**
	 * The adapter is built on this same object, so it is only changed in place with clear and
	 * addAll. Changes appear on the next notifyDataSetChanged.
	 */
	ArrayList<NotifyListBean> notifyList = new ArrayList<NotifyListBean>();
	/**
	 * Sent with every pull request; setDateFilter replaces it with a value that must parse as a
	 * long.
	 */
	private String monthFilter = "0";//默认为0
	/**
	 * Not assigned in this class, so every request passes null for it.
	 */
	private String queryKey;

	private Boolean useMockData = false;//是否使用mock数据
	private ImageView createBtn;
    private View createBtnLayout;
    private ImageView nodataCreateBtn;

	/**
	 * Created in initViews. The handler and onResume use it, so initViews must run before the
	 * cache query returns.
	 */
	NotifyListAdapter2 adapter;
	
	private MessageDao msgNotifyDao = null;
	
	/**
	 * handler用于异步查询数据
	 */
	Handler handler = new MsgNotifyGDHandler(this);
	 
	/**
	 * Keeps msgType 1 and leaves msgNotifyDao null.
	 */
	public TeacherMsgNotifyFragmentGD(){
		super();
		msgType = 1;
	}
	
	public TeacherMsgNotifyFragmentGD(int type) {
		super();
		this.msgType = type;
		// A failure to get the MessageDao instance is only printed, which leaves msgNotifyDao
		// null.
		try{
			this.msgNotifyDao = MessageDao.getInstance();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Adds the hosting activity to sAllActivitys on every call. If rootView is still inside the
	 * container of an earlier view, that container's children are removed, so the same view can be
	 * returned again without the Android error for a child that already has a parent.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		XXTBaseActivity.sAllActivitys.add(getActivity());
		ViewGroup viewGroup = (ViewGroup) rootView.getParent();
		if(viewGroup != null){
			viewGroup.removeAllViewsInLayout();
		}
		return rootView;
	}
	
	/**
	 * The view tree is built here rather than in onCreateView, so it exists once per fragment
	 * instance. initViews must come first: bindItemClick needs listView, and the handler fed by
	 * loadFromDb needs adapter.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);		
		inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.teacher_msg_notify_list_fragment,null);
		context = getActivity();

		initViews(rootView);
		bindItemClick();
		
		if(!useMockData){
			loadFromDb();
		}else{
			fillTestData();
		}		
	}
	/**
	 * Redraws from notifyList each time the fragment resumes, so item changes made while it was
	 * paused are drawn, such as isRead set in onItemClick.
	 */
	@Override
	public void onResume() {
		super.onResume();
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 填充测试数据
	 */
	private void fillTestData() {
		//填充4张图片
		List<Image> images = new ArrayList<Image>();
		Image a = null;
		for(int i=0;i<1;i++){
			a = new Image();
			a.setOriginal("http://203.0.113.10:3005/mobile/pull/f/eQBfay");
			a.setThumb("http://203.0.113.10:3005/mobile/pull/f/2ymUnm");
			images.add(a);
		}
		
		for(int i=0;i<1;i++){
			a = new Image();
			a.setOriginal("http://203.0.113.10:3005/mobile/pull/f/iIRjyu");
			a.setThumb("http://203.0.113.10:3005/mobile/pull/f/B3eEni");
			images.add(a);
		}
		
		for(int i=0;i<1;i++){
			a = new Image();
			a.setOriginal("http://203.0.113.10:3005/mobile/pull/f/VRzuqa");
			a.setThumb("http://203.0.113.10:3005/mobile/pull/f/eaQVfa");
			images.add(a);
		}
		
		for(int i=0;i<1;i++){
			a = new Image();
			a.setOriginal("http://203.0.113.10:3005/mobile/pull/f/FBvM3m");
			a.setThumb("http://203.0.113.10:3005/mobile/pull/f/JVv6Nj");
			images.add(a);
		}
		
		//创建2个语音
		List<Audio> auds = new ArrayList<Audio>();
		Audio audio = null;
		for(int i=0;i<1;i++){
			audio = new Audio();
			audio.setDuration(1309);
			audio.setUrl("http://203.0.113.10:3005/mobile/pull/f/ARZJZj");
			auds.add(audio);
		}
		
		for(int i=0;i<1;i++){
			audio = new Audio();
			audio.setDuration(3058);
			audio.setUrl("http://203.0.113.10:3005/mobile/pull/f/bYr2Yz");
			auds.add(audio);
		}
		
		//假数据放入列表供渲染
		int listSize = 20;
		// Builds 20 sample items that all share the same images and auds lists. Through i%3+1,
		// important cycles 1, 2, 3 and isResponsed alternates 0 and 1.
		for(int i=0;i<listSize;i++){
			NotifyListBean item = new NotifyListBean();
			item.setDt(String.valueOf(System.currentTimeMillis()));//时间
			item.setContent("    各位家长好，是发给谁发的规划是否嘎斯阿斯顿发展vasfgadfadfvsdfadfweinvs阿萨德路附近哦啊四大姐夫阿斯欧迪芬");//文本
			item.setImportant(i%3+1);
			item.setIsResponsed(i%2);//是否有回复
			item.setMsgId(String.valueOf(100+i));
			item.setNotResponsed(String.valueOf(i));//未回复家长的数目
			item.setSender("王小华老师");//发送者姓名
			item.setTitle("来自：王主任");
			item.setReceiverCount(i);
			
			//回复
			ArrayList<NotifyMyHuiFuBean> cContentList = new ArrayList<NotifyMyHuiFuBean>();
			NotifyMyHuiFuBean cItem = null;
			
			for(int c=0;c<1;c++){
				cItem = new NotifyMyHuiFuBean();
				cItem.setContent("我的回复：谢谢！已收到通知，会准时出席！");
				cItem.setId(c);//回复id
				cItem.setDt(String.valueOf(System.currentTimeMillis()));
				cContentList.add(cItem);
			}
			//填充回复、语音和图片
			item.setResponseItems(cContentList);
			item.setAudios(auds);
			item.setImages(images);
			notifyList.add(item);
		}
		//刷新列表
		adapter.notifyDataSetChanged();
		
	}
	
	/**
	 * 绑定相关控件点击事件
	 */
	private void bindItemClick() {
		/**<pre>
		 * listview item 点击进入详情
		 * </pre>**/
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}
    /**初始化控件*/
    private void  initViews(View view){
    	// Mode BOTH enables pull-down for the first page and pull-up for the next page; both
    	// gestures go to PullRefreshListenerGD.
    	pullListView = (PullToRefreshListView) view.findViewById(R.id.teacher_msg_notify_list_view);
    	pullListView.setMode(PullToRefreshBase.Mode.BOTH);
    	pullListView.setOnRefreshListener(new PullRefreshListenerGD(this));
    	listView = pullListView.getRefreshableView();

    	adapter = new NotifyListAdapter2(context, notifyList,msgType);
    	listView.setAdapter(adapter);
    	
    	noListView = inflater.inflate(R.layout.teacher_msg_notify_no_list, null);
    	nodataView = noListView.findViewById(R.id.nodata_view);
    	nodataImage = (ImageView) noListView.findViewById(R.id.nodata_image);
    	nodataCreateBtn = (ImageView) noListView.findViewById(R.id.msgnotify_create_bt);
    	nodataCreateBtn.setOnClickListener(this);
    	
    	nodataText = (TextView) noListView.findViewById(R.id.nodata_text);
    	((ViewGroup)listView.getParent()).addView(noListView);
    	listView.setEmptyView(noListView);
    	
    	createBtnLayout = inflater.inflate(R.layout.create_msg_notify_bt_layout, null);
    	createBtn = (ImageView) createBtnLayout.findViewById(R.id.create_msg_notify_bt);
    	createBtn.setOnClickListener(this);
    	
    	//收信箱不显示创建按钮
    	if(msgType == 1){
    		String noNotifyString = String.format(getResources().getString(R.string.no_reiceved_msg_notify_hint_gd), "最近");
    		nodataText.setText(noNotifyString);
    		nodataImage.setImageResource(R.drawable.gd_sended_notice_empty);
    		nodataCreateBtn.setVisibility(View.GONE);
    	}else{
    		String noNotifyString = String.format(getResources().getString(R.string.no_sended_msg_notify_hint_gd), "最近");
    		nodataText.setText(noNotifyString);
    		nodataImage.setImageResource(R.drawable.gd_received_notice_empty);
    		nodataCreateBtn.setVisibility(View.VISIBLE);
    		listView.addHeaderView(createBtnLayout);
    	}
    }
    
    
	/**
	 * <pre>
	 * 从数据库读取列表信息，用于填充adapter
	 * 通过handler将数据返回主线程，使用TaskExecutor处理异步数据读取操作
	 * </pre>
	 */
	private void loadFromDb() {
		/**<pre>
		 * 从数据库读取list列表信息，该操作被包装为一个异步任务，
		 * 通过handler和主线程通信。得到数据后，填充adapter并刷新列表，
		 * 然后调用reloadFirstPage();
		 * </pre>**/
		QueryMsgNotifyTaskGD queryTask = new QueryMsgNotifyTaskGD(this,"queryMsgNoticeTask");
		TaskExecutor.getInstance().execute(queryTask);
		// The dialog stays up through the cache read and the first network request. It is closed
		// in onGetResult.
		DialogUtil.showProgressDialog(context, "正在加载...");
	}
	/**
	 * 刷新第一页信息
	 */
	public void reloadFirstPage() {
		// Setting loadType first matters: it makes requestNotifyList send the first-page request,
		// and it makes the result handler clear the old list.
		loadType = 1;
		requestNotifyList();
	}

	/**数据请求具体数据的实现*/
	final void requestNotifyList() {
		// Paging uses the last item's dt as the cursor. With 15 items sorted newest first, the dt
		// of item 14, the oldest, is sent with mode 2 and page size 10.
		if (loadType == 2) {
			if (notifyList != null && notifyList.size() > 0) {
				NotificationApi.getInstance().pullNotifications(context, notifyList.get(notifyList.size() - 1).getDt(),2,10,msgType,queryKey,monthFilter, this);
				NotifyLog.logDebugObject(this,"getData more ");
			} else {
				// With nothing to page from, no request is sent and only the pull-up spinner is
				// stopped.
				pullListView.onRefreshComplete();
			}			
		} else {
			// Any loadType other than 2, including the initial -1, asks for the newest page with
			// cursor "0" and mode 1.
			NotificationApi.getInstance().pullNotifications(context, "0", 1, 10,msgType,queryKey,monthFilter, this);
			NotifyLog.logDebugObject(this, "getData refresh ");
		}
	}

	/**
	 * 保存列表项到数据库
	 * @param notifyList
	 */
	private void saveListToDb(List<NotifyListBean> notifyList) {
		/**<pre>
		 * 异步的数据库操作，删除该类型的所有数据后再入库
		 * </pre>**/
		SaveNotifyListTaskGD saveTask = new SaveNotifyListTaskGD(this,"insertMsgNotifyData2DB", notifyList);
		// The task deletes every cached row of msgType and then inserts the list given, so the
		// cache ends up matching that list.
		TaskExecutor.getInstance().execute(saveTask);
	}
	
	/**
	 * <pre>
	 * 长按监听item（用于复制）
	 * </pre>
	 */
	private int selectedPosition = -1;
	@Override
	public boolean onItemLongClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		this.showCopyDialog(arg2);
		// Consumed, so the item click does not also open the detail.
		return true;
	}
	
	/**
	 * 显示复制提示框
	 * @param arg2
	 */
	private void showCopyDialog(int arg2) {
		// This is the raw list position, headers included, kept for copyContent. It stays -1 until
		// the first long press.
		this.selectedPosition = arg2;
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setPositiveButton("复制", new CopyClickListener(this));
		
		AlertDialog dialog = dialogBuilder.create();
		dialog.show();
	}

	/**
	 * 复制通知内容到剪贴板
	 */
	@TargetApi(11)
	final void copyContent() {
		/**<pre>
		 * 根据sdk版本区分剪贴板管理器
		 * </pre>**/
		int version = Build.VERSION.SDK_INT;
		// SDK versions above 11 use android.content.ClipboardManager, and 11 and below use the
		// older android.text one. Both branches copy the same content under the same check.
		if (version>11){
			//获得剪贴板管理器
			ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			// Subtracts the one header: a long press at position 3 copies notifyList item 2.
			// Position 0, or the initial -1, fails selectedPosition>=1, so nothing is copied.
			if(notifyList.size()>this.selectedPosition-1 && selectedPosition>=1){
				cmb.setText(notifyList.get(this.selectedPosition-1).getContent()); 
				Toast.makeText(context, "通知内容成功复制到粘贴板", Toast.LENGTH_SHORT).show();
			}
		}else if(version <= 11){
			android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			 if(notifyList.size()>this.selectedPosition-1 && selectedPosition>=1){
				 cmb.setText(notifyList.get(this.selectedPosition-1).getContent()); 
				 Toast.makeText(context, "通知内容成功复制到粘贴板", Toast.LENGTH_SHORT).show();
			 }
		}
	}

    /**
	 * 数据请求后的回调(main线程)
	 */
	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {
		// The spinner and progress dialog are closed first, whatever the outcome, so no early
		// return leaves them showing.
		pullListView.onRefreshComplete();
		DialogUtil.closeProgressDialog();
		if (errorCode==0) {
			try {
				// 逻辑码为1，正确
				if(json.getInt("state") != 4&& json.getInt("state") != 1){
					ToastUtil.showToast(context, json.getString("msg"));
					return;
				}
				if(json.getInt("state") == 1){
					// Only cmd "100105" is handled; any other cmd is ignored.
					if("100105".equals(cmd)){
						
						NotifyList temp = FastJsonUtil.parseObject(json.toString(), NotifyList.class);
						
						List<NotifyListBean> beans = temp.getItems();
						if(beans != null && beans.size() != 0 ){
							// When the app's package name equals the checked value, the page takes
							// the received-list path, which saves and marks read. Otherwise
							// handleSentList merges, redraws and saves.
							if("cn.teltaren.xxt.guangdong".equals(context.getPackageName())){
								this.handleReceivedList(beans);
								return;
							}
							this.handleSentList(beans);
						}else{
							// An empty page leaves notifyList as it was, so a refresh that returns
							// nothing keeps the old rows.
							NotifyLog.logInfo(this, "No beans!");
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.showToast(context, R.string.toast_parsing_data_exception);
			}
		}else{
			ToastUtil.showToast(context, R.string.toast_msg_get_fail);
		}
	}

	/**
	 * 处理请求结果后的业务逻辑：收信箱
	 * @param beans
	 */
	private void handleReceivedList(List<NotifyListBean> beans){
		/**<pre>
		 * 使用java的Collections特性进行排序，自定义排序类DateDescComparator实现Comparator
		 * 排序规则使用long dt进行比较
		 * </pre>**/
		Collections.sort(beans, new DateDescComparator());//发布时间倒序，处理分页获取的数据！
		
		//如果是刷新的第一页
		if(this.loadType == 1){
			// Only a first-page load clears the list; a later page is appended after the existing
			// items. The whole merged list, not just this page, is then saved.
			notifyList.clear();
		}
		//把获取的消息放数据集合中
		notifyList.addAll(beans);
		
		//异步数据库入库操作
		this.saveListToDb(notifyList);
		
		//异步设置已读状态
		SetReadStatusTask setReadTask = new SetReadStatusTask(this, "setReadTask");
		// Only the new page is passed to the read-status task, not the merged list.
		setReadTask.setData(beans);
		TaskExecutor.getInstance().execute(setReadTask);
	}
	
	/**
	 * 处理请求结果后的业务逻辑：发信箱
	 */
	private void handleSentList(List<NotifyListBean> beans){
		/**<pre>
		 * 使用java的Collections特性进行排序，自定义排序类DateDescComparator实现Comparator
		 * 排序规则使用long dt进行比较
		 * </pre>**/
			if(msgType == 1){
				((TeacherMsgNotifyListActivityGD)getActivity()).refreshUnread(false);
			}
			
			
			// Sorting the page newest first makes its last item the oldest, and requestNotifyList
			// sends that item's dt as the next-page cursor.
			Collections.sort(beans, new DateDescComparator());//发布时间倒序，处理分页获取的数据！
			
			//如果是刷新的第一页
			if(loadType == 1){
				notifyList.clear();
			}
			
			//把获取的消息放数据集合中
			notifyList.addAll(beans);
			// Redraws right after merging; the cache write then runs in the background.
			adapter.notifyDataSetChanged();
			
			//异步数据库入库操作
			saveListToDb(notifyList);
	}

	/**
	 * 列表实体类排序规则
	 */
	private class DateDescComparator implements Comparator{
		/**
		 * Raw Comparator: an element that is not a NotifyListBean throws ClassCastException, and a
		 * dt that is not a whole number makes Long.parseLong throw NumberFormatException.
		 */
		public int compare(Object object1, Object object2){
			return this.compareDt((NotifyListBean)object1, (NotifyListBean)object2);
		}
		/**
		 * Example: a dt of 200 against 100 returns -1, so 200 sorts first; equal dts return
		 * 0.
		 */
		public int compareDt(NotifyListBean a, NotifyListBean b){
			//时间从大到小排序，如果a的时间小于b的时间从大到小应该返回1
			long aDt = Long.parseLong(a.getDt());
			long bDt = Long.parseLong(b.getDt());
			return aDt < bDt ? 1 : (aDt > bDt ? -1 : 0);
		}
	}
	
	/**
	 * 设置月份过滤器
	 * @param dtVal 月份过滤值，时间
	 */
	public void setDateFilter(String dtVal){
		/**<pre>
		 * 保存新的过滤器，清空list，
		 * 重新设置过滤器后，重置分页页码为第一页loadType = 1;
		 * </pre>**/
		this.monthFilter = dtVal;
		// dtVal must parse as a long, or Long.parseLong below throws. The list is cleared before
		// the request, so rows from the old filter vanish at once.
		notifyList.clear();
		String noNotifyString;
		// Both branches put the month that DateUtil.getMonth takes from dtVal into the empty-list
		// hint for this msgType.
		if(msgType == 1){
			noNotifyString = String.format(getResources().getString(R.string.no_reiceved_msg_notify_hint_gd),DateUtil.getMonth(Long.parseLong(dtVal)));
		}else{
			noNotifyString = String.format(getResources().getString(R.string.no_sended_msg_notify_hint_gd),DateUtil.getMonth(Long.parseLong(dtVal)));
		}
		
		nodataText.setText(noNotifyString);
		adapter.notifyDataSetChanged();
		// The dialog shown here is closed by onGetResult once the first page answers.
		DialogUtil.showProgressDialog(context, "正在加载...");
		//重设置过滤器后重置分页页码为第一页
		this.reloadFirstPage();
	}

	/**
	 * 列表点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		/**<pre>
		 * 点击进入详情，广东版本同时标记为已读
		 * 位置需减去列表的头部
		 * </pre>**/
		NotifyListBean item;
		// Positions include headers: one for msgType 1 and two otherwise. So position 3 maps to
		// adapter item 2 for msgType 1 and to item 1 otherwise.
		if(msgType == 1){
			item = adapter.getNotifyBean(arg2-1);
		}else{
			item = adapter.getNotifyBean(arg2-2);
		}
		// A null bean ends the click without opening anything.
		if(item == null){
			return;
		}
		// For the matching package, the item is marked read in memory and through MessageDao
		// before the detail opens. A failure there is printed, and the detail still opens.
		if("cn.teltaren.xxt.guangdong".equals(context.getPackageName())){
			item.setIsRead(1);
			MessageDao msgDao = null;
			try {
				msgDao = MessageDao.getInstance();
				msgDao.markTidRead(4, item.getMsgId());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 调转到相应详情
		Intent intent = new Intent();
		intent.setClass(context, TeacherMsgNotifyDetailActivity.class);
		intent.putExtra("bean", item);
		intent.putExtra("msgNotifyType", msgType);
		// Started from the activity, so the result for REQUEST_CODE 1 arrives in the activity's
		// onActivityResult, not in this fragment's.
		getActivity().startActivityForResult(intent, REQUEST_CODE);
	}
	
	/**
	 * 执行命令
	 */
	@Override
	public void onClick(View v) {
		// The header create button and the empty-view create button both open the same screen with
		// request code 2, again through the activity.
		int id = v.getId();
		if(id == R.id.create_msg_notify_bt){
			ActivityLauncher.startActivityForResult(this.getActivity(),ActivityNames.teacherCreateMsgNotifyActivity,2);
		}else if(id == R.id.msgnotify_create_bt){
			ActivityLauncher.startActivityForResult(this.getActivity(),
					ActivityNames.teacherCreateMsgNotifyActivity,2);
		}
	}


	
}
