/*
 * Shows recommended interest circles in a grid and the circles the user follows in a list. Each
 * onResume calls getCircles(2), and replies come to onGetResult, which tells them apart by cmd. A
 * 100410 reply refills recommendCircles, sorts it with TopicIdComparator, rebinds the grid and
 * posts MSG_GRID_REFRESH to the handler. A 100414 reply refills followedCircles, sorts it outside
 * the teacher package and rebinds the list. loadUserCircles asks for favourites only for logged-in
 * roles. The two lists, the grid, its layout and the grid adapter are static and shared across
 * instances.
 */
package cn.teltaren.xxt.ui.circle.fjcircle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.SwipeListView;
import cn.teltaren.xxt.adapter.InterestCircleAdapter;
import cn.teltaren.xxt.adapter.InterestCircleAdapter3;
import cn.teltaren.xxt.api2.CircleApi;
import cn.teltaren.xxt.bean.LableListBean;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.SquareBean;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseFragment;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.ActivityNavigator;
import cn.teltaren.xxt.ui.image.NoScrollGridView;

import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兴趣圈子列表
 */
@SuppressLint("InflateParams")
public class FJCircleFragment extends XXTBaseFragment implements View.OnClickListener,IApiCallBack {

	/**当前应用包名*/
	private String packageName;

	/**数据绑定*/
	public static List<SquareBean> followedCircles = new ArrayList<SquareBean>();
	/**
	 * Both lists are static, so any adapter holding them sees each reply's changes;
	 * recommendCircles is cleared and refilled on every 100410 reply.
	 */
	public static List<SquareBean> recommendCircles = new ArrayList<SquareBean>();

	/**请求码*/
	static final int REQUEST_CODE_CIRCLE = 100;

	/**数据加载状态（0 = 已加载过，-1 = 未初始加载）*/
	// DATA LOADING STATE
	private int loadState = -1;
	
	/**请求类型*/
	private int requestType = -1;

	/**上下文*/
	private Context context;

	/**控件*/
	// CONTROLS.
	private SwipeListView circleListView;
	/**
	 * These static views are reassigned in bindViews, so they point at the most recently created
	 * fragment view.
	 */
	public static NoScrollGridView circleGridView;
	public static RelativeLayout commandLayout;
	
	/**无数据提示布局*/
	private LinearLayout tipLayout;
	private TextView moreCircleText;
	private TextView emptyText;
	private Button loginButton;

	/** 主题列表适配器 */
	InterestCircleAdapter circleListAdapter;
	public static InterestCircleAdapter3 gridAdapter;
	/**弹出菜单*/
	private String[] menuItems = new String[] { "取消关注" };
	/**弹出菜单选中的项*/
	private boolean[] menuChecked = new boolean[1];

	/**
	 * 存储登录信息的SharedPreferences
	 */
	private SharedPreferences loginPrefs;
	/**获取当前登录用户信息*/
	private String accountId;

	/**
	 * Posted to the handler after the grid adapter is rebuilt.
	 */
	protected static final int MSG_GRID_REFRESH = 101;

	/** ************************************** 初始化顺序 1 ***************************************** */
	public FJCircleFragment() {
		super();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/** ************************************** 初始化顺序 2 ***************************************** */
	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so no container applies layout parameters to the root of
		// fj_interest_circle.
		View view = inflater.inflate(R.layout.fj_interest_circle, null);

		context = view.getContext();
		
		loginPrefs = getActivity().getSharedPreferences("login.xml",
				Context.MODE_PRIVATE);
		accountId = BaseApplication.getCurrentTag();
		
		// Views must be bound before listeners are attached and before updateLoginState touches
		// them.
		this.bindViews(view);
		this.bindListeners();
		
		this.updateLoginState();

		return view;
	}
	
	private boolean isLoggedIn(){
		return !this.accountId.equals("");
	}
	/**
	 * 绑定事件监听
	 * @Title: bindListeners
	 */
	private void bindListeners() {
		
		// Only these two views route clicks to onClick; grid and list item clicks go to the
		// FJCircle click listeners built with this fragment.
		this.loginButton.setOnClickListener(this);
		this.moreCircleText.setOnClickListener(this);
		
		//GridView的Item的点击监听
		this.circleGridView.setOnItemClickListener(new FJCircleTopicClickListener(this));	
		
		//ListView的Item的点击监听
		this.circleListView.setOnItemClickListener(new FJCircleFollowingClickListener(this));	
		
	}


	private void bindViews(View view) {

		this.circleListView = (SwipeListView) view.findViewById(R.id.fj_interest_circle_listview);
		this.circleGridView = (NoScrollGridView) view.findViewById(R.id.fj_interest_circle_gridview);
		this.commandLayout=(RelativeLayout)view.findViewById(R.id.rl_command);
		
		this.moreCircleText=(TextView) view.findViewById(R.id.txt_more_circle);
		this.emptyText = (TextView)view.findViewById(R.id.tv_no_data);
		
		this.loginButton = (Button)view.findViewById(R.id.login_btn);
		this.tipLayout = (LinearLayout)view.findViewById(R.id.ll_tip_data);
		
		this.getActivity().getPackageName();

	}
	
	/**
	 * 更新登录状态
	 */
	private void updateLoginState(){
		//获取当前用户
		Role r = BaseApplication.getCurrentRole();
		
		// A role with userId 112 is handled exactly like a missing role, as a visitor who is not
		// logged in.
		if(r == null || r.getUserId() == 112)
		{
			// Both branches show the tip and hide the list; only visitors get the login text and
			// button. The list becomes visible only after a 100414 reply with items.
			this.tipLayout.setVisibility(View.VISIBLE);
			this.circleListView.setVisibility(View.GONE);
			this.emptyText.setText("想关注自己的兴趣圈子吗？登陆后就可以关注了～");
			this.loginButton.setVisibility(View.VISIBLE);
		}
		else
		{
			this.loginButton.setVisibility(View.GONE);
			this.tipLayout.setVisibility(View.VISIBLE);
			this.circleListView.setVisibility(View.GONE);
		}	
	}
	
	/**
	 * ********************************* 生命周期管理 *************************************
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		if (this.loadState == 0) {

		}
		// loadState is 0 before getCircles runs, so the progress dialog in getCircles is not shown
		// on this path, not even on the first resume.
		this.loadState = 0;

		// Type 2 is the only type requested here, and the reply is handled in onGetResult.
		this.getCircles(2);

	}
	
	/**
	 * 按类型获取圈子列表
	 * @param type
	 */
	private void getCircles(int type){
		this.requestType = type;
		//服务器API调用
		if(this.loadState != 0){
			DialogUtil.showProgressDialog(context, "正在获取圈子数据，请稍候...");
			DialogUtil.setDialogCancelable(true);
		}
		
		CircleApi.getInstance().loadByTypeCode(this.getActivity(), this.requestType, this);
	}
	
	/**
	 * 加载已关注的兴趣圈
	 */
	final void loadUserCircles() {
		
		Role r = BaseApplication.getCurrentRole();
		
		// Visitors get no request and so no callback; followedCircles keeps whatever it held.
		if(r == null || r.getUserId() == 112)
		{
			return;
		}else{
			CircleApi.getInstance().loadAllFavorites(this.getActivity(), this);
		}
		
	}
	
	
	/**
	 * Handles the replies for both lists, told apart by cmd. A null json or errorCode 1 shows a
	 * network toast. The progress dialog is closed on every path.
	 */
	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {

		// Read on every reply, for the teacher-package check made before sorting the followed
		// list.
		packageName = this.getActivity().getPackageName();
		
		if (errorCode != 1 && null != json) {
			try {
				if (json.getInt("state") == 1) {
					// Both reply kinds parse into LableListBean; getItems may be null, which each
					// branch checks.
					LableListBean llb = FastJsonUtil.parseObject(json.toString(), LableListBean.class);
					List<SquareBean> circles = llb.getItems();

					if("100410".equals(cmd)){
						if(null!=circles && circles.size()>0){
							circleGridView.setVisibility(View.VISIBLE);
							commandLayout.setVisibility(View.VISIBLE);
						}else{
							circleGridView.setVisibility(View.GONE);
							commandLayout.setVisibility(View.GONE);
						}
						// Clearing before addAll means a null or empty reply empties the grid's
						// data instead of keeping the old circles.
						recommendCircles.clear();
						if(null!=circles){
							recommendCircles.addAll(circles);
						}
						//排序
						Collections.sort(recommendCircles,new TopicIdComparator(this));
						
						// The adapter is rebuilt after sorting, so it binds the sorted order.
						setupGridAdapter();
						
						handler.sendEmptyMessage(MSG_GRID_REFRESH);
						

					}else if("100414".equals(cmd)){
						// An empty followed reply does not clear followedCircles; the old items
						// stay, but the list is hidden behind the tip layout.
						if(null!=circles && circles.size()>0){
							tipLayout.setVisibility(View.GONE);
							circleListView.setVisibility(View.VISIBLE);
							followedCircles.clear();
							followedCircles.addAll(circles);
						}else
						{
							Role r = BaseApplication.getCurrentRole();
							
							if(r == null || r.getUserId() == 112)
							{
								tipLayout.setVisibility(View.VISIBLE);
								circleListView.setVisibility(View.GONE);
								emptyText.setText("想关注自己的兴趣圈子吗？登陆后就可以关注了～");
								loginButton.setVisibility(View.VISIBLE);
							}
							else
							{
								loginButton.setVisibility(View.GONE);
								tipLayout.setVisibility(View.VISIBLE);
								circleListView.setVisibility(View.GONE);
							}
						}
						//排序
						if(!packageName.equals("cn.teltaren.xxt.android.teacher")){
							Collections.sort(followedCircles,new TopicTimeComparator(this));
						}
						
						// Runs on every 100414 reply with state 1, empty ones included, so the
						// list adapter is replaced each time.
						setupListAdapter();
						
					}
				} else {
					// A state other than 1 shows the server's msg; the dialog is still closed
					// below.
					ToastUtil.showToast(context,json.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			/**处理错误*/
			Toast.makeText(getActivity(), "网络连接出错，请重试...", Toast.LENGTH_SHORT)
					.show();
		}
		
		DialogUtil.closeProgressDialog();
	}


	/**
	 * 绑定数据列表
	 * 
	 * @Title: setupListAdapter
	 */
	private void setupListAdapter() {

			
		// A new adapter is made on each call over the same static list.
		circleListAdapter = new InterestCircleAdapter(this.getActivity(),R.layout.fj_interest_circle_list_item_del,followedCircles);
		this.circleListView.setAdapter(circleListAdapter);
		circleListAdapter.notifyDataSetChanged();

	}

	/**
	 * 绑定数据Grid
	 * 
	 * @Title: setupGridAdapter
	 */
	private void setupGridAdapter() {
		// 执行数据绑定
		gridAdapter = new InterestCircleAdapter3(this.getActivity(),R.layout.fj_interest_circle_gridview_item,recommendCircles);
		this.circleGridView.setAdapter(gridAdapter);

		gridAdapter.notifyDataSetChanged();
	
	}

	// 初始化Handler
	private Handler handler = new FJCircleFragmentHandler(this);
	
	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.txt_more_circle) {
			// The link opens the full list only when there are more than 4 recommendations: 5
			// opens FJCircleListActivity, 4 shows the no-more toast.
			if(recommendCircles.size()>4)
				ActivityNavigator.startActivity(getActivity(),FJCircleListActivity.class);
			else
				Toast.makeText(context, "没有更多推荐！",Toast.LENGTH_LONG).show();
		} else if (id == R.id.login_btn) {
			ActivityLauncher.startActivityByAction(getActivity(), ActivityNames.loginActivity);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if(REQUEST_CODE_CIRCLE == requestCode){
			this.getActivity();
		}
	}

}
