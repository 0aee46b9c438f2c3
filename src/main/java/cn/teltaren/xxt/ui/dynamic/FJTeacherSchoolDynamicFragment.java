/*
 * Teacher-side dynamic screen with four tabs of FjSchoolDynamicTypeFragment, for types 1, 3, 2 and
 * 7, switched by LazyFragmentTabSwitcher. It also computes red-dot margins from quarter-screen
 * widths. It defines a receiver class that makes the school, home and class dot views visible. In
 * onDestroy it unregisters that receiver from the local broadcast manager if redReceiver is set.
 */
package cn.teltaren.xxt.ui.dynamic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.adapter.LazyFragmentTabSwitcher;
import cn.teltaren.xxt.ui.XXTBaseFragment;
import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.List;

public class FJTeacherSchoolDynamicFragment extends XXTBaseFragment {

	private RadioGroup tabGroup;
	public List<Fragment> tabFragments = new ArrayList<Fragment>();
	private RedReceiver redReceiver;
	LocalBroadcastManager broadcastManager;
	private TextView schoolRedDot;
	private TextView homeRedDot;
	private TextView classRedDot;
	/**
	 * Number of tabs sharing the screen width; firstTab to thirdTab are the 1-based tab positions
	 * whose right edges the dot margins are measured to.
	 */
	private int tabCount=4;
	private int firstTab=1;
	private int secondTab=2;
	private int thirdTab=3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Obtained before initTabs so that the manager exists for receiver work and for onDestroy.
		broadcastManager=LocalBroadcastManager.getInstance(getActivity());
		View view = inflater.inflate(R.layout.fj_school_dynamic_fragment, null);
		initTabs(view);
		return view;
	}
	
	/**
	 * 构建真正tab页内容
	 */
	private void initTabs(View view) {
		// Cleared so that a repeated onCreateView doesn't stack a second set of four tabs.
		tabFragments.clear();
		tabFragments.add(new FjSchoolDynamicTypeFragment(1));
		tabFragments.add(new FjSchoolDynamicTypeFragment(3));
		tabFragments.add(new FjSchoolDynamicTypeFragment(2));
		tabFragments.add(new FjSchoolDynamicTypeFragment(7));
		tabGroup = (RadioGroup) view.findViewById(R.id.homeschool_radiogroup);
		// Runs before the switcher is created, using the four-tab count.
		layoutRedDots();
		new LazyFragmentTabSwitcher(getActivity(), tabFragments, R.id.home_square_cotent,
				tabGroup);
	}
	
	
	/**
	 * 布局红点控件 位置设定
	 */
	private void layoutRedDots(){
		WindowManager w= (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		Display d=w.getDefaultDisplay();
		// Display.getWidth gives the screen width in pixels.
		int width=d.getWidth();
		FrameLayout.LayoutParams topParams=new FrameLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dimen_10), getResources().getDimensionPixelOffset(R.dimen.dimen_10));
		FrameLayout.LayoutParams homeParams=new FrameLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dimen_10), getResources().getDimensionPixelOffset(R.dimen.dimen_10));
		FrameLayout.LayoutParams classParams=new FrameLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dimen_10), getResources().getDimensionPixelOffset(R.dimen.dimen_10));
		// Integer division drops the remainder, e.g. 1080 px gives 270 px per tab.
		int screenWidth=width/tabCount;//屏幕宽度给4等分，每一个tab占屏幕1/4
		// The left margin for tab n is n tab widths minus the dot size, so a box of that size ends
		// at tab n's right edge; with 270 px tabs and a 20 px dot the margins are 250, 520 and
		// 790, each with a 2 px top margin.
		topParams.setMargins(screenWidth*firstTab-getResources().getDimensionPixelOffset(R.dimen.dimen_10)-0, 2, 0, 0);
		homeParams.setMargins(screenWidth*secondTab-getResources().getDimensionPixelOffset(R.dimen.dimen_10), 2, 0, 0);
		classParams.setMargins(screenWidth*thirdTab-getResources().getDimensionPixelOffset(R.dimen.dimen_10), 2, 0, 0);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check skips unregistering when no receiver was ever set.
		if(redReceiver!=null){
			broadcastManager.unregisterReceiver(redReceiver);
		}
	}

	 
	/**
	 * Reacts only to action "cn.teltaren.xxt.fj.schoolorHomeRed". This receiver only makes dots
	 * visible and never hides them.
	 */
	public class RedReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.showLog("rvo", "在fragment中接收圈子中校园，教师，班级的消息");
			if(intent.getAction().equals("cn.teltaren.xxt.fj.schoolorHomeRed")){
				boolean hasSchoolMessage=intent.getBooleanExtra("circle", false);
				boolean hasHomeMessage=intent.getBooleanExtra("circle", false);
				boolean hasClassMessage=intent.getBooleanExtra("circle", false);
				if(hasSchoolMessage){
					schoolRedDot.setVisibility(View.VISIBLE);
				}
				if(hasHomeMessage){
					homeRedDot.setVisibility(View.VISIBLE);
				}
				if(hasClassMessage){
					classRedDot.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
