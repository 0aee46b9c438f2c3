/*
 * Switches fragments inside one container when a RadioGroup's checked button changes, and draws a
 * line under the selected button. The constructor adds the first fragment, registers itself as the
 * group's listener and marks index 0. Each check change finds the child index of the checked id,
 * adds that fragment if needed, hides the others, shows it and notifies the optional listener.
 * currentIndex is shared state: createTransaction reads it to pick the animation and showFragment
 * updates it. Fragments are matched to RadioGroup children by position, so both lists must line
 * up.
 */
package cn.teltaren.xxt.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

import cn.teltaren.xxt.R;

/**
 * 帮助类(通过RadioGroup切换Fragment)
 */
public class FragmentTabController implements RadioGroup.OnCheckedChangeListener {

	private List<Fragment> fragments;
	private RadioGroup radioGroup;
	private FragmentActivity activity;
	
	private int currentIndex;
	private int containerId;
	private TabSelectedListener listener;
	
	public FragmentTabController(FragmentActivity activity, List<Fragment> fragments, int containerId, RadioGroup radioGroup) {
		this.fragments = fragments;
		this.radioGroup = radioGroup;
		this.activity = activity;
		this.containerId = containerId;
		
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		ft.add(containerId, fragments.get(0));
		ft.commitAllowingStateLoss();
		
		radioGroup.setOnCheckedChangeListener(this);
		updateIndicator(0);
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			if (radioGroup.getChildAt(i).getId() == checkedId) {
				updateIndicator(i);
				Fragment fragment = fragments.get(i);
				FragmentTransaction ft = createTransaction(i);
				// onPause and onResume are called directly on the fragments; the pause goes to the
				// tab being left, because currentIndex is read before showFragment changes it.
				getCurrentFragment().onPause(); 
				
				if (fragment.isAdded()) { 
					fragment.onResume();
                } else { 
                	ft.add(containerId, fragment);
                }
				
                // showFragment commits its own transactions before ft, which carries at most the
                // add, is committed.
                showFragment(i);
				ft.commitAllowingStateLoss();

				if (listener != null) {
					listener.onTabSelected(group, checkedId, i);
				}
			}
		}
	}
	
	private int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	
	private void updateIndicator(int index) {
		Drawable drawable = activity.getResources().getDrawable(R.drawable.shape_app_theme_color_line);
		// The line spans the full screen width and is 10 pixels tall.
		drawable.setBounds(0, 0, getScreenWidth(), 10);
		
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i); 
			if (index == i) {
				radioButton.setCompoundDrawables(null, null, null, drawable);
			} else {
				radioButton.setCompoundDrawables(null, null, null, null);
			}
		}
	}
	
	private void showFragment(int index) {
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			// Each fragment gets its own transaction and commit, all using the animation chosen
			// for the target index.
			FragmentTransaction ft = createTransaction(index);
			
			if (index == i) {
				ft.show(fragment);
			} else {
				ft.hide(fragment);
			}
			
			ft.commitAllowingStateLoss();
		}
		
		currentIndex = index;
	}
	
	private FragmentTransaction createTransaction(int index) {
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		
		// A higher index than the current one uses the push_left animations; a lower or equal
		// index uses the push_right ones.
		if (index > currentIndex) {
			ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
		} else {
			ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
		} 
		
		return ft;
	}
	
	public int getCurrentIndex() {
		return currentIndex;
	}

	public Fragment getCurrentFragment() {
		return fragments.get(currentIndex);
	}

	public TabSelectedListener getListener() {
		return listener;
	}

	public void setListener(TabSelectedListener listener) {
		this.listener = listener;
	}

	static class TabSelectedListener {
		
		/**
		 * 当tab选中时
		 * @param group
		 * @param checkedId 当前checkedId
		 * @param index 当前索引
		 */
		public void onTabSelected(RadioGroup group, int checkedId, int index) {};
		
	}
	
}
