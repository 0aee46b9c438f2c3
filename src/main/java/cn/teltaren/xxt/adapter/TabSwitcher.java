/*
 * Switches bottom-tab fragments in one container when a RadioGroup's checked button changes,
 * matching buttons to fragments by child index. The constructor adds fragment 0 and colours tab 0,
 * leaving currentIndex at 0. Each later check adds the chosen fragment if needed, pauses the
 * previous one, shows only the chosen one and then notifies an optional OnTabChangeListener.
 * currentIndex is the shared state: it picks the slide direction and is updated last, in
 * showFragment.
 */
package cn.teltaren.xxt.adapter;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.teltaren.xxt.R;

import java.util.List;

/**
 * 底部TabFragment切换组件
 */
public class TabSwitcher implements RadioGroup.OnCheckedChangeListener {
	private List<Fragment> fragments;
	private RadioGroup radioGroup;
	private FragmentActivity activity;
	private int currentIndex;
	private int containerId;
	private OnTabChangeListener listener;
	
	/**
	 * fragments must be non-empty and in the same order as the RadioGroup's children, since index
	 * i of one is used for child i of the other.
	 */
	public TabSwitcher(FragmentActivity activity,List<Fragment> fragments, int containerId, RadioGroup radioGroup) {
		this.fragments = fragments;
		this.radioGroup = radioGroup;
		this.activity=activity;
		this.containerId=containerId;
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		ft.add(containerId, fragments.get(0));
		ft.commitAllowingStateLoss();
		radioGroup.setOnCheckedChangeListener(this);
		selectTab(0);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			if (radioGroup.getChildAt(i).getId() == checkedId) {
				selectTab(i);
				Fragment fragment = fragments.get(i);
				// These calls come before showFragment, so currentIndex still names the old tab:
				// it sets the animation direction, and getCurrentFragment returns the fragment
				// being left.
				FragmentTransaction ft = createTransaction(i);
				getCurrentFragment().onPause();
				// An added fragment is resumed by a direct call; a new one is added in ft, which
				// is committed only after showFragment's own transactions.
				if (fragment.isAdded()) {
					fragment.onResume();
				} else {
					ft.add(containerId, fragment);
				}
				showFragment(i);
				ft.commitAllowingStateLoss();
				if(listener!=null){
					listener.onTabChanged(group,checkedId,i);
				}
			}
		}
	}
	private int getScreenWidth(){
        DisplayMetrics dm=new DisplayMetrics(); 
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm); 
		return dm.widthPixels;
	}

	@SuppressLint("InlinedApi")
	@SuppressWarnings("deprecation")
	private void selectTab(int numise) {
		Resources res=activity.getResources();
		android.graphics.drawable.Drawable line = res.getDrawable(R.drawable.shape_app_theme_color_line); 
        line.setBounds(0, 0, getScreenWidth(), 10);
        
		int size = radioGroup.getChildCount();
		for (int i = 0; i < size; i++) {
			// Every child is cast to RadioButton, so the group must hold only RadioButtons.
			RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
			if (numise == i) {
				radioButton.setTextColor(Color.WHITE);
			} else {
				radioButton.setTextColor(activity.getResources().getColor(R.color.app_theme_color1));
			}

		}
	}

	/**
	 * 显示Fragment
	 * 
	 * @param position
	 */
	private void showFragment(int position) {
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			FragmentTransaction ft = createTransaction(position);
			if (position == i) {
				ft.show(fragment);
			} else {
				ft.hide(fragment);
			}

			ft.commitAllowingStateLoss();
		}
		currentIndex = position;
	}

	private FragmentTransaction createTransaction(int i) {
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		// Example: going from tab 0 to tab 2 uses the push_left animations; going back, or
		// re-selecting the same tab, uses push_right.
		if (i > currentIndex) {
			ft.setCustomAnimations(R.anim.push_left_in,R.anim.push_left_out);
		} else {
			ft.setCustomAnimations(R.anim.push_right_in,R.anim.push_right_out);
		}
		return ft;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public Fragment getCurrentFragment() {
		return fragments.get(currentIndex);
	}

	public OnTabChangeListener getListener() {
		return listener;
	}

	public void setListener(OnTabChangeListener listener) {
		this.listener = listener;
	}
	
	/**
	 * A class with an empty onTabChanged, so a listener subclasses it and overrides only that
	 * method.
	 */
	static class OnTabChangeListener{
		public void onTabChanged(RadioGroup group, int checkedId, int index){
			
		}
	}
}
