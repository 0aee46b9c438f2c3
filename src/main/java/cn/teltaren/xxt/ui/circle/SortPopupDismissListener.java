/*
 * When the sort popup is dismissed, restores full window opacity and restyles the hot tab to match
 * the page that is showing.
 */
package cn.teltaren.xxt.ui.circle;

import android.graphics.drawable.Drawable;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.teltaren.xxt.R;

class SortPopupDismissListener implements PopupWindow.OnDismissListener {

	final InterestCircleFragment fragment;

	SortPopupDismissListener(InterestCircleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss() {
		WindowManager.LayoutParams lp = fragment.getActivity().getWindow()
				.getAttributes();
		// Alpha 1 is fully opaque, undoing any dimming; setAttributes must be called for the
		// changed params to take effect.
		lp.alpha = 1f;
		fragment.getActivity().getWindow().setAttributes(lp);
		// If the newest page is current, the hot tab goes back to the unchecked arrow and short
		// background; otherwise it keeps the active colours, long background and checked-down
		// arrow.
		if (fragment.currentIndex != 1) {
			Drawable nav_up = fragment.getResources().getDrawable(
					R.drawable.interestcircle_uncheck_down);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
					nav_up.getMinimumHeight());
			fragment.hotestText.setCompoundDrawables(null, null, nav_up,
					null);
			fragment.hotLayout
					.setBackgroundResource(R.drawable.public_tab_switcher_short);
		} else {
			fragment.newestText.setTextColor(fragment.getActivity()
					.getResources().getColor(R.color.tab_color_unchecked));
			fragment.hotestText.setTextColor(fragment.getActivity()
					.getResources().getColor(R.color.app_theme_color1));
			fragment.hotLayout
					.setBackgroundResource(R.drawable.public_tab_switcher_long);
			fragment.newestText
					.setBackgroundResource(R.drawable.public_tab_switcher_short);
			Drawable nav_up = fragment.getResources().getDrawable(
					R.drawable.interestcircle_checked_down);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
					nav_up.getMinimumHeight());
			fragment.hotestText.setCompoundDrawables(null, null, nav_up,
					null);
		}

	}
}
