/*
 * Shows the activity's goto button only while the fourth page (index 3) of the welcome pager is
 * selected, and hides it on every other page; scroll callbacks do nothing.
 */
package cn.teltaren.xxt.ui.welcome;

import android.support.v4.view.ViewPager;
import android.view.View;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final WelcomeToActivity activity;


	PageChangeListener(WelcomeToActivity activity) {
		this.activity = activity;
	}

	public void onPageSelected(int index) {
		if (index == 3) {
			activity.gotoButton.setVisibility(View.VISIBLE);
		} else {
			activity.gotoButton.setVisibility(View.GONE);
		}

	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	public void onPageScrollStateChanged(int arg0) {
	}

}
