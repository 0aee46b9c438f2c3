/*
 * Shows a thumbnail's hidden delete button on long press. Returning false marks the long press as
 * not handled by this listener.
 */
package cn.teltaren.xxt.ui.homework.details;

import android.view.View;
import android.widget.ImageView;

class ImageLongPressListener implements View.OnLongClickListener {
	final ImageUploadHandler handler; 
	final ImageView imageView;
	
	ImageLongPressListener(ImageUploadHandler h,ImageView v){
		handler = h;
		imageView = v;
	}
	
	@Override
	public boolean onLongClick(View v) {
		imageView.setVisibility(View.VISIBLE);
		return false;
	}
	
}
