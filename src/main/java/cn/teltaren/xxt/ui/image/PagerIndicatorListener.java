/*
 * Page listener for ImagePagerActivity that rewrites the indicator text on each page selection.
 * The text comes from the viewpager_indicator string, filled with the one-based page number and
 * the adapter's page count.
 */
package cn.teltaren.xxt.ui.image;

import android.support.v4.view.ViewPager;

import cn.teltaren.xxt.R;

class PagerIndicatorListener implements ViewPager.OnPageChangeListener {
        final ImagePagerActivity activity;

        PagerIndicatorListener(ImagePagerActivity activity){
            this.activity= activity;
        }

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// Position is zero-based, so page 0 of 5 is shown as 1 and 5.
			String text = activity.getString(R.string.viewpager_indicator, (position+1), activity.viewPager.getAdapter().getCount());
			activity.indicatorView.setText(text);
		}

	}
