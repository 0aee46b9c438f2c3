/*
 * Confirms a preview selection by dropping every picture whose selection state is 0 from the two
 * parallel lists. It then returns the remaining pictures and both checkbox states as an OK result,
 * and always finishes the activity.
 */
package cn.teltaren.xxt.ui.image;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ConfirmSelectClickListener implements View.OnClickListener {
        final PicturePreviewPagerActivity activity;

        ConfirmSelectClickListener(PicturePreviewPagerActivity activity){
            this.activity= activity;
        }
		@Override
		public void onClick(View v) {
			// The i-- undoes the loop's increment after a removal, because the next entry shifts
			// into slot i; states [0,0,1] leave one picture.
			for (int i = 0; i < activity.selectionStates.size(); i++) {
				if (activity.selectionStates.get(i) == 0) {//表示需要删除的图片
					activity.selectedPictures.remove(i);
					activity.selectionStates.remove(i);
					i--;
				}
			}
			// A result is set only when the remaining count differs from imageUrls.length;
			// otherwise the activity finishes with no result set here.
			if (activity.selectedPictures != null && activity.imageUrls.length > 0 && activity.imageUrls.length != activity.selectedPictures.size()) {
				Intent intent = new Intent();
				intent.putExtra("albumSelectedPicture", activity.selectedPictures);
				intent.putExtra("isSynchronize", activity.synchronizeBox.isChecked());
				intent.putExtra("isArtWork", activity.artworkBox.isChecked());
				activity.setResult(Activity.RESULT_OK, intent);
			}
			activity.finish();
		}
	}
