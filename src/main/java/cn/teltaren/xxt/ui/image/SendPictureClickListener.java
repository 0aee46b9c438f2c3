/*
 * Send handler for the preview. With nothing selected it only shows a prompt toast. Otherwise it
 * drops unselected pictures from the parallel lists and finishes with an OK result flagged isSend,
 * carrying the kept pictures and both checkbox states.
 */
package cn.teltaren.xxt.ui.image;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.teltaren.xxt.util.UIUtil;

class SendPictureClickListener implements View.OnClickListener {
        final PicturePreviewPagerActivity activity;

        SendPictureClickListener(PicturePreviewPagerActivity activity){
            this.activity= activity;
        }
		@Override
		public void onClick(View v) {
			// Counts states equal to 1; this count alone decides between prompting and sending.
			int count = 0;
			for (Integer state : activity.selectionStates) {
				if (state == 1) {
					count++;
				}
			}
			if (count == 0) {
				//未选中图片
				UIUtil.showToast(activity.getApplicationContext(), "请选择上传的图片");
			}else {
				
				// Decrementing i after a removal re-checks the slot that the next entry shifted
				// into.
				for (int i = 0; i < activity.selectionStates.size(); i++) {
					if (activity.selectionStates.get(i) == 0) {//表示需要删除的图片
						activity.selectedPictures.remove(i);
						activity.selectionStates.remove(i);
						i--;
					}
				}
				Intent intent = new Intent();
				intent.putExtra("isSend", true);
				intent.putExtra("albumSelectedPicture", activity.selectedPictures);
				intent.putExtra("isSynchronize", activity.synchronizeBox.isChecked());
				intent.putExtra("isArtWork", activity.artworkBox.isChecked());
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		}
	}
