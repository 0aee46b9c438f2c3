/*
 * Switches fragments in one container to follow a RadioGroup: the constructor shows fragment 0 and
 * registers itself as the group's listener, and a checked button's child index picks the fragment
 * at the same index, so buttons and fragments must be in the same order. A fragment is added on
 * first use, then shown while the others are hidden, with slide animations chosen by whether the
 * new index is above the current one.
 */
package cn.teltaren.xxt.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import cn.teltaren.xxt.R;

import java.util.List;

public class FragmentSwitcher implements RadioGroup.OnCheckedChangeListener {
	private FragmentActivity activity;
	private List<Fragment> fragments;
	private RadioGroup radioGroup;
	private int container;
	private int selectedIndex = 0;
	private OnSwitchListener listener;

	/**
	 * A plain class with an empty callback, so callers override onTabChanged only when they need
	 * it.
	 */
	static class OnSwitchListener {
		public void onTabChanged(RadioGroup group, int checkId, int index) {

		}
	}

	public int getCurrentIndex() {
		return selectedIndex;
	}

	public Fragment getCurrentFragment() {
		return fragments.get(selectedIndex);
	}

	public OnSwitchListener getListener() {
		return listener;
	}

	public void setListener(OnSwitchListener listener) {
		this.listener = listener;
	}

	public FragmentSwitcher(FragmentActivity activity, List<Fragment> fragments,
			int container, RadioGroup radioGroup) {
		this.fragments = fragments;
		this.radioGroup = radioGroup;
		this.activity = activity;
		this.container = container;
		FragmentTransaction ft = activity.getSupportFragmentManager()
				.beginTransaction();
		ft.replace(container, fragments.get(0));
		ft.commit();
		radioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkId) {
		for (int i = 0; i < radioGroup.getChildCount(); i++) {

			if (radioGroup.getChildAt(i).getId() == checkId) {
				Fragment frag = fragments.get(i);
				FragmentTransaction ft = createTransaction(i);
				// selectedIndex has not moved yet, so this pauses the tab being left; the call
				// goes straight to the fragment's onPause.
				getCurrentFragment().onPause();
				if (frag.isAdded()) {
					frag.onResume();
				} else {
					ft.add(container, frag);
				}
				selectTab(i);
				ft.commit();
				if (listener != null) {
					listener.onTabChanged(group, checkId, i);
				}
			}

		}

	}

	public void selectTab(int index) {
		for (int i = 0; i < fragments.size(); i++) {
			Fragment frag = fragments.get(i);

			// Called before selectedIndex is updated below, so the animation compares the new
			// index with the old one; each fragment gets its own transaction.
			FragmentTransaction ft = createTransaction(index);
			if (index == i) {
				ft.show(frag);
			} else {
				ft.hide(frag);
			}
			ft.commit();

		}
		this.selectedIndex = index;

	}

	private FragmentTransaction createTransaction(int index) {
		FragmentTransaction ft = activity.getSupportFragmentManager()
				.beginTransaction();
		if (index > selectedIndex) {
			ft.setCustomAnimations(R.anim.push_left_in,
					R.anim.push_left_out);
		} else {
			ft.setCustomAnimations(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return ft;
	}

}
