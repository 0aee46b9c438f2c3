/*
 * Switches fragments in one container as the radio group's checked button changes, pairing the
 * i-th radio child with the i-th fragment. The first fragment is added at construction and the
 * others on first selection. Each switch then shows one fragment and hides the rest through
 * animated transactions, and every commit allows state loss.
 */
package cn.teltaren.xxt.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import cn.teltaren.xxt.R;

import java.util.List;

public class LazyFragmentTabSwitcher implements RadioGroup.OnCheckedChangeListener {
	private FragmentActivity activity;
	private List<Fragment> fragments;
	private RadioGroup radioGroup;
	private int containerId;
	private int selectedIndex;

	public LazyFragmentTabSwitcher(FragmentActivity activity,
			List<Fragment> fragments, int containerId, RadioGroup radioGroup) {
		this.fragments = fragments;
		this.radioGroup = radioGroup;
		this.activity = activity;
		this.containerId = containerId;
		// 先显示第一个Fragment
		FragmentManager fm = activity.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// selectedIndex starts at 0 to match this fragment, so fragments must not be empty.
		ft.add(containerId, fragments.get(0));
		// commitAllowingStateLoss commits even after the activity has saved its state, but then
		// the change may be missing from the restored state.
		ft.commitAllowingStateLoss();
		radioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			if (radioGroup.getChildAt(i).getId() == checkedId) {
				// Each child gets the long background when it is checked and the short one
				// otherwise.
				radioGroup.getChildAt(i).setBackgroundResource(
						R.drawable.public_tab_switcher_long);
				Fragment fragment = fragments.get(i);
				// Begun before showFragment updates selectedIndex, so the slide compares i with
				// the previous tab; for example, going from tab 2 to tab 1 uses push-right.
				FragmentTransaction ft = beginAnimatedTransaction(i);
				// The outgoing fragment is found by the old selectedIndex and has onPause called
				// directly.
				currentFragment().onPause();
				if (fragment.isAdded()) {
					fragment.onResume();
				} else {
					ft.add(containerId, fragment);
				}
				showFragment(i);
				ft.commitAllowingStateLoss();
				if (listener != null) {
					listener.onTabSelected(group, checkedId, i);
				}
			} else {
				radioGroup.getChildAt(i).setBackgroundResource(
						R.drawable.public_tab_switcher_short);
			}

		}

	}

	private void showFragment(int index) {
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			// Each fragment gets its own transaction; all of them use the old selectedIndex for
			// direction, because it is updated only after the loop.
			FragmentTransaction ft = beginAnimatedTransaction(index);
			if (index == i) {
				ft.show(fragment);
			} else {
				ft.hide(fragment);
			}
			ft.commitAllowingStateLoss();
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

	public FragmentTabChangeListener getListener() {
		return listener;
	}

	public void setListener(FragmentTabChangeListener listener) {
		this.listener = listener;
	}

	private FragmentTabChangeListener listener;

	static class FragmentTabChangeListener {
		public void onTabSelected(RadioGroup group, int checkedId, int index) {
		}
	}
}
