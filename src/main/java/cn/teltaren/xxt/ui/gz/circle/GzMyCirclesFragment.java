/*
 * Shows the user's circles in three stacked lists (school, followed and recommended), each backed
 * by a SquareBean list and a SquareAdapter in its own mode. onCreateView inflates the views,
 * builds the adapters over the lists, binds the click listeners and fires three loads whose
 * CircleListCallback responses refill the lists. Without a usable role it shows a login prompt
 * instead. The lists, adapters, firstLoad and loadCount are package-visible so that the callback,
 * the listeners and MyCirclesHandler can update them directly. After the first response, every
 * onResume reloads all three lists.
 */
package cn.teltaren.xxt.ui.gz.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.api2.CircleApi;
import cn.teltaren.xxt.adapter.gz.circle.SquareAdapter;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.SquareBean;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseFragment;
import cn.teltaren.xxt.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import cn.teltaren.xxt.R;

public class GzMyCirclesFragment extends XXTBaseFragment{
	private Context context;
	/**
	 * Request codes used by the item-click listeners; this fragment's onActivityResult does
	 * nothing with any result.
	 */
	static final int REQUEST_SCHOOL_CIRCLE=100;
	static final int REQUEST_TOPIC_LIST=101;
	private NoScrollListView schoolCircleList;
	SquareAdapter schoolCircleAdapter;
	private NoScrollListView focusCircleList;
	SquareAdapter focusCircleAdapter;
	private NoScrollListView recommendCircleList;
	SquareAdapter recommendCircleAdapter;
	LinearLayout emptyTipLayout;
	TextView recommendTab;
	TextView moreCircleView;
	
	private Button focusButton;
	
	
	/**
	 * These are the lists handed to the adapters; the callback and the handler clear, refill, add
	 * to or remove from these same objects.
	 */
	List<SquareBean> schoolCircles=new ArrayList<SquareBean>();
	List<SquareBean> focusCircles=new ArrayList<SquareBean>();
	List<SquareBean> recommendCircles=new ArrayList<SquareBean>();
	
	/**
	 * True until the first CircleListCallback response; while it is true, loadData shows the
	 * progress dialog and onResume does not reload.
	 */
	Boolean firstLoad=true;
	/**
	 * Counts responses across all loads; CircleListCallback closes the dialog when the count
	 * reaches 3.
	 */
	int loadCount=0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View inflate=null;
		Role role = BaseApplication.getCurrentRole();
		// A null role, or a role whose user id is 112, gets the login prompt, and nothing loads.
		if(role!=null&&(role.getUserId()!=112)){
			inflate=inflater.inflate(R.layout.gz_my_cicle_fragment,null);
			context=inflate.getContext();
			// Views must be bound before the adapters are built, because each init method uses its
			// list view and initFocusCircleAdapter also sets visibility on emptyTipLayout and
			// moreCircleView.
			bindViews(inflate);
			initSchoolCircleAdapter();
			initFocusCircleAdapter();
			initRecommendCircleAdapter();
			bindItemClicks();
			bindButtonClicks();
			loadData();
		}else{
			inflate=createNoLoginView(inflater);
		}
		return inflate;
	}
	private View createNoLoginView(LayoutInflater inflater){
		View inflate=inflater.inflate(R.layout.gz_my_circle_nologin, null);
		TextView tvNoData=(TextView) inflate.findViewById(R.id.tv_no_data);
		tvNoData.setText(R.string.myCircleNoData);
		Button btnLogin=(Button) inflate.findViewById(R.id.login_btn);
		btnLogin.setOnClickListener(new LoginClickListener(this));
		return inflate;
	}
	@Override
	public void onResume() {
		super.onResume();
		
		//刷新关注圈子
		if(!firstLoad){
			loadData();
		}
	}
	
	private void loadData(){
		
		if(firstLoad){
			DialogUtil.showProgressDialog(getActivity(), "加载中，请稍候...");
		}
		// Types 3, 4 and 5 select the school, followed and recommended lists in
		// CircleListCallback.
		requestCircles(3);
		requestCircles(4);
		requestCircles(5);
		
	}
	
	
	/**
	 * Given to the recommend adapter; MyCirclesHandler updates the followed and recommended lists
	 * when its messages arrive.
	 */
	private Handler handler=new MyCirclesHandler(this);
	
	private void bindItemClicks() {
		schoolCircleList.setOnItemClickListener(new SchoolCircleItemClickListener(this));
		focusCircleList.setOnItemClickListener(new FocusCircleItemClickListener(this));
		recommendCircleList.setOnItemClickListener(new RecommendCircleItemClickListener(this));
	}

	
	
	private void bindButtonClicks() {
		// The follow button and the more-circles link open the same GzMoreCircleActivity screen.
		focusButton.setOnClickListener(new MoreCircleButtonListener(this));
		moreCircleView.setOnClickListener(new MoreCircleLinkListener(this));
	}

	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	private void initSchoolCircleAdapter() {
		schoolCircleAdapter=new SquareAdapter(getActivity(), 0, schoolCircles);
		schoolCircleAdapter.setMode(0);
		schoolCircleList.setAdapter(schoolCircleAdapter);
		
	}
	private void initFocusCircleAdapter() {
		focusCircleAdapter=new SquareAdapter(getActivity(), 0, focusCircles);
		focusCircleAdapter.setMode(1);
		focusCircleList.setAdapter(focusCircleAdapter);
		// On a fresh creation the list is still empty, so the empty tip shows until
		// CircleListCallback fills the list.
		if(focusCircles.size()>0){
			emptyTipLayout.setVisibility(View.GONE);
			moreCircleView.setVisibility(View.VISIBLE);
		}else{
			moreCircleView.setVisibility(View.GONE);
			emptyTipLayout.setVisibility(View.VISIBLE);
		}
	}
	private void initRecommendCircleAdapter() {
		recommendCircleAdapter=new SquareAdapter(getActivity(), 0, recommendCircles);
		// Modes 0, 1 and 2 are given to SquareAdapter for the school, followed and recommended
		// lists.
		recommendCircleAdapter.setMode(2);
		recommendCircleAdapter.setHandler(handler);
		recommendCircleList.setAdapter(recommendCircleAdapter);
	}
	
	private void bindViews(View inflate) {
		schoolCircleList=(NoScrollListView) inflate.findViewById(R.id.gz_my_school_circle_list);
		focusCircleList=(NoScrollListView) inflate.findViewById(R.id.gz_my_cicle_focus_list);
		recommendCircleList=(NoScrollListView) inflate.findViewById(R.id.gz_my_cicle_recommend_list);
		emptyTipLayout=(LinearLayout) inflate.findViewById(R.id.ll_tip_data);
		moreCircleView=(TextView) inflate.findViewById(R.id.gz_my_cicle_more_circle);
		focusButton=(Button) inflate.findViewById(R.id.gz_focus_on_btn);
		recommendTab=(TextView) inflate.findViewById(R.id.my_cicle_recommend_tab);
	}
	
	private void requestCircles(int type) {
		
		// Each list is requested with the same fixed arguments 0L, 1 and 10, differing only in
		// type, and gets its own callback keyed by that type.
		CircleApi.getInstance().loadByTime(getActivity(), 0L, 1, 10, type,
				new CircleListCallback(this,type));

	}
}
