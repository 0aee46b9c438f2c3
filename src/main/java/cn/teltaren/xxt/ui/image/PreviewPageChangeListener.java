/*
 * Page listener for PicturePreviewPagerActivity that records the selected page and updates the
 * title to the one-based page over the page count. It also sets selectAllBox to match that page's
 * selection state.
 */
package cn.teltaren.xxt.ui.image;

import android.support.v4.view.ViewPager;

import cn.teltaren.xxt.R;

class PreviewPageChangeListener implements ViewPager.OnPageChangeListener {
        final PicturePreviewPagerActivity activity;

        PreviewPageChangeListener(PicturePreviewPagerActivity activity){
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
			activity.currentIndex = position;
			String text = activity.getString(R.string.viewpager_indicator, (position+1), activity.viewPager.getAdapter().getCount());
			activity.titleView.setText(text);
			// The box is touched only when the page has a non-null state in range; state 1 checks
			// it and any other value unchecks it.
			if(activity.selectionStates != null && activity.currentIndex<activity.selectionStates.size() && activity.selectionStates.get(activity.currentIndex) != null){
				int sat  = activity.selectionStates.get(activity.currentIndex);
				activity.selectAllBox.setChecked(sat == 1);
			}
		}
		
		
	}
