/*
 * Checkbox listener that stores the new checked state as 1 or 0 for the current preview page. It
 * then recounts all states equal to 1 and shows the total on the upload button.
 */
package cn.teltaren.xxt.ui.image;

import android.widget.CompoundButton;

class SelectCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        final PicturePreviewPagerActivity activity;

        SelectCheckedChangeListener(PicturePreviewPagerActivity activity){
            this.activity= activity;
        }
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (activity.selectionStates != null && activity.currentIndex<activity.selectionStates.size() && activity.selectionStates.get(activity.currentIndex) != null) {
				activity.selectionStates.set(activity.currentIndex, isChecked?1:0);
			}
			// States [1,0,1] give a count of 2, shown as 发送(2).
			int count = 0;
			for (Integer state : activity.selectionStates) {
				if (state == 1) {
					count++;
				}
			}
			activity.uploadButton.setText("发送("+count+")");
		}
		
		
	}
