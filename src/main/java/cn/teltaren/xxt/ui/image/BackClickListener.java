/*
 * Forwards every click to the back method of the PicturePagerActivity passed at construction, and
 * keeps no state of its own.
 */
package cn.teltaren.xxt.ui.image;

import android.view.View;

class BackClickListener implements View.OnClickListener {
        final PicturePagerActivity activity;

        BackClickListener(PicturePagerActivity activity){
            this.activity= activity;
        }

		@Override
		public void onClick(View v) {
			activity.back();
		}
		
		
	}
