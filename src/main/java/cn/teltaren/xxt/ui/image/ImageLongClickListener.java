/*
 * Long-press handler that offers the fragment's saveOptions in a list dialog wired to
 * SaveImageDialogListener, but only once a bitmap has loaded.
 */
package cn.teltaren.xxt.ui.image;

import android.app.AlertDialog;
import android.view.View;

class ImageLongClickListener implements View.OnLongClickListener {
        final ImageDetailFragment fragment;

        ImageLongClickListener(ImageDetailFragment fragment){
            this.fragment= fragment;
        }
		@Override
		public boolean onLongClick(View v) {
			//保存图片弹出窗口
			if (fragment.bitmap != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
				builder.setItems(fragment.saveOptions, new SaveImageDialogListener(this));
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			}
			// Returning false leaves the long click unconsumed.
			return false;
		}
		
		
	}
