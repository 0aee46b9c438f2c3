/*
 * Handles a row tap in the hot-sort popup: styles the hot tab as active and the newest tab as
 * inactive, maps the row to a sort type, and switches the fragment to its hot page.
 */
package cn.teltaren.xxt.ui.circle;

import android.graphics.drawable.Drawable;

import cn.teltaren.xxt.widget.HotestListPopupWindow;

import cn.teltaren.xxt.R;

class SortClickHandler implements HotestListPopupWindow.SortClickListener {
	final InterestCircleFragment fragment;

	SortClickHandler(InterestCircleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void clickSortView(int position) {
		fragment.newestText.setTextColor(fragment.getActivity()
				.getResources().getColor(R.color.tab_color_unchecked));
		fragment.hotestText.setTextColor(fragment.getActivity()
				.getResources().getColor(R.color.app_theme_color1));
		Drawable nav_up = fragment.getResources().getDrawable(
				R.drawable.interestcircle_checked_down);
		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
				nav_up.getMinimumHeight());
		fragment.hotestText.setCompoundDrawables(null, null, nav_up, null);
		fragment.hotLayout.setBackgroundResource(R.drawable.public_tab_switcher_long);
		fragment.newestText
				.setBackgroundResource(R.drawable.public_tab_switcher_short);

		// Row 0 gives sortType 2 and row 1 gives 4; any other row keeps the previous values but
		// still switches.
		if (position == 0) {
			fragment.sortType = 2;
			fragment.sortIndex = 0;
		} else if (position == 1) {
			fragment.sortType = 4;
			fragment.sortIndex = 1;
		}
		// switchTo(1) runs even when the hot page is already showing, so the new sortType reaches
		// HotFragment.
		fragment.switchTo(1);

	}
}
