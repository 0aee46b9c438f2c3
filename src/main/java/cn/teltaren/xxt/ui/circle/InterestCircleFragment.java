/*
 * Hosts a NewFragment and a HotFragment built from the same SquareBean in the home_square_cotent
 * container. onCreateView reads the package name, then runs bindViews, setupSortPopup and
 * setupFragments in that order, since the latter two use the views bound first. In text-tab mode,
 * onClick, SortClickHandler and SortPopupDismissListener share currentIndex, sortType and
 * sortIndex and restyle the two tab labels, and switchTo passes sortType to HotFragment before
 * showing the chosen page.
 */
package cn.teltaren.xxt.ui.circle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.teltaren.xxt.adapter.LazyFragmentTabSwitcher;
import cn.teltaren.xxt.bean.SquareBean;
import cn.teltaren.xxt.ui.XXTBaseFragment;
import cn.teltaren.xxt.ui.circle.square.HotFragment;
import cn.teltaren.xxt.ui.circle.square.NewFragment;
import cn.teltaren.xxt.widget.HotestListPopupWindow;

import java.util.ArrayList;
import java.util.List;

import cn.teltaren.xxt.R;

/**
 * Square tab with a newest page and a hot page. Under package cn.teltaren.xxt it uses text tabs with
 * a sort popup; any other package uses the radio group with LazyFragmentTabSwitcher.
 */
@SuppressLint("ValidFragment")
public class InterestCircleFragment extends XXTBaseFragment implements View.OnClickListener {
	private RadioGroup radioGroup;
	private String packageName;
	/**
	 * Index 0 is the newest page and index 1 the hot page; currentIndex points into this list.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();
	private SquareBean square = null;
	int currentIndex = 0;
	private LinearLayout newestLayout;
	TextView newestText;
	TextView hotestText;
	LinearLayout hotLayout;
	private HotestListPopupWindow sortPopup;
	/**
	 * Page type handed to HotFragment on every switchTo: 2 by default and for popup row 0, 4 for
	 * row 1, set by SortClickHandler.
	 */
	int sortType = 2;
	/**
	 * Popup row highlighted when the sort popup opens; tapping the newest tab resets it to 0.
	 */
	int sortIndex = 0;
	
	/**
	 * Leaves square null, so both pages are built with a null SquareBean.
	 */
	public InterestCircleFragment(){
		
	}
	
	public InterestCircleFragment(SquareBean square){
		this.square = square;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.interest_circle, null);

		packageName = getActivity().getPackageName();
		bindViews(v);
		setupSortPopup();
		setupFragments();
		return v;
	}

	private void setupSortPopup() {
		if ("cn.teltaren.xxt".equals(packageName)) {
			sortPopup = new HotestListPopupWindow(getActivity(),
					new SortClickHandler(this));
			sortPopup.setOnDismissListener(new SortPopupDismissListener(this));
			newestText.setOnClickListener(this);
			hotestText.setOnClickListener(this);
		}

	}

	private void bindViews(View v) {
		// These four views are bound only in text-tab mode and stay null otherwise, which is why
		// the sort popup and tab clicks are wired only in that mode too.
		if ("cn.teltaren.xxt".equals(packageName)) {
			newestLayout = (LinearLayout) v
					.findViewById(R.id.ll_interest_circle_fj);
			hotLayout = (LinearLayout) v
					.findViewById(R.id.ll_interest_circle_hot_fj);
			newestText = (TextView) v
					.findViewById(R.id.tv_interest_circle_newest_fj);
			hotestText = (TextView) v
					.findViewById(R.id.tv_interest_circle_hotest_fj);

		}
		radioGroup = (RadioGroup) v.findViewById(R.id.home_square_radiogroup);

	}

	private void setupFragments() {
		NewFragment newFgm = new NewFragment(square);
		HotFragment hotFgm = new HotFragment(square);
		// Clearing first keeps exactly two pages if the view is created again.
		fragments.clear();
		fragments.add(newFgm);
		fragments.add(hotFgm);
		if ("cn.teltaren.xxt".equals(packageName)) {
			newestLayout.setVisibility(View.VISIBLE);
			radioGroup.setVisibility(View.GONE);

			newestText
					.setTextColor(getActivity().getResources().getColor(
							R.color.app_theme_color1));
			hotestText
					.setTextColor(getActivity().getResources().getColor(
							R.color.tab_color_unchecked));
			// Only the newest page is added here; the hot page is added by the first switchTo(1)
			// call.
			FragmentTransaction fragmentTransaction = getActivity()
					.getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.home_square_cotent,
					fragments.get(0));
			fragmentTransaction.commitAllowingStateLoss();
			currentIndex = 0;
		} else {
			// In radio mode nothing here calls switchTo, so currentIndex stays 0.
			new LazyFragmentTabSwitcher(
					getActivity(), fragments, R.id.home_square_cotent,
					radioGroup);
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_interest_circle_newest_fj) {
			newestText
					.setTextColor(getActivity().getResources().getColor(
							R.color.app_theme_color1));
			hotestText
					.setTextColor(getActivity().getResources().getColor(
							R.color.tab_color_unchecked));
			Drawable nav_up = getResources().getDrawable(
					R.drawable.interestcircle_uncheck_down);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
					nav_up.getMinimumHeight());
			hotestText.setCompoundDrawables(null, null, nav_up, null);
			newestText
					.setBackgroundResource(R.drawable.public_tab_switcher_long);
			hotLayout
					.setBackgroundResource(R.drawable.public_tab_switcher_short);
			// Tapping the newest tab while it is active only restyles; no transaction runs.
			if (currentIndex != 0) {
				switchTo(0);
			}
			sortIndex = 0;
		} else if (id == R.id.tv_interest_circle_hotest_fj) {
			// A second tap on the active hot tab opens the sort popup at row sortIndex and shows
			// the up arrow instead of switching.
			if (currentIndex == 1) {
					sortPopup.show(hotLayout, sortIndex);
					Drawable nav_up = getResources().getDrawable(
							R.drawable.interestcircle_checked_up);
					nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
							nav_up.getMinimumHeight());
					hotestText.setCompoundDrawables(null, null, nav_up, null);
					hotLayout
							.setBackgroundResource(R.drawable.public_tab_switcher_long);
					hotestText.setTextColor(getActivity().getResources()
							.getColor(R.color.app_theme_color1));
			} else {
				// From the newest page, the hot tab is styled active and shown with the current
				// sortType, without opening the popup.
				Drawable nav_up = getResources().getDrawable(
						R.drawable.interestcircle_checked_down);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
						nav_up.getMinimumHeight());
				hotestText.setCompoundDrawables(null, null, nav_up, null);
				hotLayout.setBackgroundResource(R.drawable.public_tab_switcher_long);
				hotestText.setTextColor(getActivity().getResources()
						.getColor(R.color.app_theme_color1));

				newestText
						.setTextColor(getActivity().getResources()
								.getColor(R.color.tab_color_unchecked));
				newestText
						.setBackgroundResource(R.drawable.public_tab_switcher_short);
				switchTo(1);
			}

		}

	}

	public Fragment currentFragment() {
		return fragments.get(currentIndex);
	}

	/**
	 * Pauses the outgoing page, then runs one transaction per page: a HotFragment gets sortType, a
	 * page not yet added is added and an added one gets onResume, and only the page at index is
	 * shown. currentIndex becomes index inside the loop, so the direction test sees the old value
	 * only for page 0: going from 0 to 1, page 0 gets push_left and page 1 gets push_right.
	 */
	void switchTo(int index) {
		currentFragment().onPause();
		Fragment fragment;
		FragmentTransaction fragmentTransaction;
		for (int i = 0; i < fragments.size(); i++) {
			fragment = fragments.get(i);
			fragmentTransaction = getActivity().getSupportFragmentManager()
					.beginTransaction();
			if (fragment instanceof HotFragment) {
				((HotFragment) fragment).setPageType(sortType);
			}

			if (!fragment.isAdded()) {
				fragmentTransaction.add(R.id.home_square_cotent,
						fragment);
			} else {
				fragment.onResume();
			}
			if (index > currentIndex) {
				fragmentTransaction.setCustomAnimations(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				fragmentTransaction.setCustomAnimations(R.anim.push_right_in,
						R.anim.push_right_out);
			}
			if (index == i) {
				fragmentTransaction.show(fragment);
			} else {
				fragmentTransaction.hide(fragment);
			}
			fragmentTransaction.commitAllowingStateLoss();
			currentIndex = index;
		}

	}

}
