/*
 * Switches among fragments in one container as the radio group's checked button changes, pairing
 * the i-th radio child with the i-th fragment. The default tab's fragment is added at
 * construction, and the others are added on first selection. Each switch then shows or hides every
 * fragment through separate animated transactions. selectedIndex records the visible tab and sets
 * the slide direction, and an optional listener hears each selection.
 */
package cn.teltaren.xxt.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import cn.teltaren.xxt.R;

import java.util.List;

public class FragmentTabSwitcher implements RadioGroup.OnCheckedChangeListener {
	private FragmentActivity activity;
	private List<Fragment> fragments;
	private RadioGroup radioGroup;
	private int containerId;
	private int selectedIndex;

	public FragmentTabSwitcher(FragmentActivity activity,
			List<Fragment> fragments, int containerId, RadioGroup radioGroup,
			int defaultTabIndex) {
		this.fragments = fragments;
		this.radioGroup = radioGroup;
		this.activity = activity;
		this.containerId = containerId;
		FragmentManager fm = activity.getSupportFragmentManager();  
        FragmentTransaction fragmentTransaction = fm.beginTransaction();    
        // Only the default tab is added up front; the others are added when first selected.
        // selectedIndex starts at defaultTabIndex.
        this.selectedIndex = defaultTabIndex;
        // defaultTabIndex must be a valid index into fragments, or get throws.
        fragmentTransaction.add(containerId, fragments.get(defaultTabIndex));
        fragmentTransaction.commit();
		radioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Every child's background is set on each change, so the checked tab looks selected and
		// the rest do not when ids are unique.
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			if (radioGroup.getChildAt(i).getId() == checkedId) {
				Fragment fragment = fragments.get(i);
				// Begun before showFragment updates selectedIndex, so the animation compares i
				// with the previous tab.
				FragmentTransaction ft = beginAnimatedTransaction(i);
				// onPause and onResume are called directly; the outgoing fragment is found by the
				// old selectedIndex.
				currentFragment().onPause();
				if (fragment.isAdded()) {
					fragment.onResume();
				} else {
					ft.add(containerId, fragment);
				}
				showFragment(i);
				// This add is committed after showFragment has already committed its show and hide
				// transactions.
				ft.commit();
				if (listener != null) {
					listener.onTabSelected(group, checkedId, i);
				}
				radioGroup.getChildAt(i).setBackgroundResource(
						R.drawable.public_tab_switcher_long_zj);
			} else {
				radioGroup.getChildAt(i).setBackgroundResource(
						R.drawable.public_tab_switcher_short);
			}

		}

	}

	private void showFragment(int index) {
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			// selectedIndex changes only after the loop, so every transaction slides the same way;
			// for example, going from tab 0 to tab 2 uses the push-left animations.
			FragmentTransaction ft = beginAnimatedTransaction(index);
			if (index == i) {
				ft.show(fragment);
			} else {
				ft.hide(fragment);
			}
			ft.commit();
		}
		selectedIndex = index;
	}

	/**
	 * 切换动画
	 */
	private FragmentTransaction beginAnimatedTransaction(int index) {
		FragmentManager fm = activity.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		if (index > selectedIndex)
			ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
		else
			ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
		return ft;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public Fragment currentFragment() {
		return fragments.get(selectedIndex);
	}

	public TabChangeListener getListener() {
		return listener;
	}

	public void setListener(TabChangeListener listener) {
		this.listener = listener;
	}

	private TabChangeListener listener;

	static class TabChangeListener {
		public void onTabSelected(RadioGroup group, int checkedId, int index) {
		}
	}
}
