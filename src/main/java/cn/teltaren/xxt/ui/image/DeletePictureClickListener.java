/*
 * Deletes the picture on the activity's current page from selectedUrls. When none remain, it
 * returns an empty url array and finishes; otherwise it rebuilds the pager over the shorter list
 * and restores the page and title text.
 */
package cn.teltaren.xxt.ui.image;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.teltaren.xxt.R;

class DeletePictureClickListener implements View.OnClickListener {
        final PicturePagerActivity activity;

        DeletePictureClickListener(PicturePagerActivity activity){
            this.activity= activity;
        }
		@Override
		public void onClick(View v) {
			if (activity.selectedUrls != null) {
				activity.selectedUrls.remove(activity.currentIndex);
				// Clamps the index into the shrunken list: deleting index 2 of 3 leaves size 2, so
				// the index becomes 1; emptying the list gives -1, which the next line raises to
				// 0.
				activity.currentIndex = activity.currentIndex>activity.selectedUrls.size()-1?(activity.selectedUrls.size()-1):activity.currentIndex;
				activity.currentIndex = activity.currentIndex<0?0:activity.currentIndex;
				String[] imageUrls = new String[activity.selectedUrls.size()];
				for (int i = 0; i < activity.selectedUrls.size(); i++) {
					imageUrls[i] = activity.selectedUrls.get(i);
				}
				if (activity.selectedUrls.size()==0) {
					Intent intent = new Intent();
					intent.putExtra("image_urls", imageUrls);
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
				}else {
					// A new adapter is built because the pager's pages come from the fresh array
					// copy of selectedUrls made above.
					activity.pagerAdapter = null;
					activity.pagerAdapter = activity.new PicturePagerAdapter(activity.getSupportFragmentManager(), imageUrls);
					activity.viewPager.setAdapter(activity.pagerAdapter);
					activity.viewPager.setCurrentItem(activity.currentIndex);
					String text = activity.getString(R.string.viewpager_indicator, (activity.currentIndex+1), activity.viewPager.getAdapter().getCount());
					activity.titleView.setText(text);
				}
			}
		}
		
		
	}
