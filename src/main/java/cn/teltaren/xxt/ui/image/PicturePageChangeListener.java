/*
 * Page listener for PicturePagerActivity that records the selected page in currentIndex, the index
 * DeletePictureClickListener deletes from. It also updates the title to the one-based page number
 * over the adapter's page count.
 */
package cn.teltaren.xxt.ui.image;

import android.support.v4.view.ViewPager;

import cn.teltaren.xxt.R;

class PicturePageChangeListener implements ViewPager.OnPageChangeListener {
        final PicturePagerActivity activity;

        PicturePageChangeListener(PicturePagerActivity activity){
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
			//第几页
			activity.currentIndex = position;
			String text = activity.getString(R.string.viewpager_indicator, (position+1), activity.viewPager.getAdapter().getCount());
			activity.titleView.setText(text);
		}

	}
