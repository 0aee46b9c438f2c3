/*
 * Deletes one picked image by removing its thumbnail frame from picContainer and its entry from
 * images, so the upload order and the three-image limit both see the removal.
 */
package cn.teltaren.xxt.ui.homework.details;

import android.view.View;
import android.widget.FrameLayout;

import cn.teltaren.xxt.bean.Image;

class ImageRemoveListener implements View.OnClickListener {
	final ImageUploadHandler handler; 
	final FrameLayout layout;
	final Image image;
	
	ImageRemoveListener(ImageUploadHandler h,FrameLayout l,Image i){
		handler  = h;
		layout = l;
		image = i;
	}

	@Override
	public void onClick(View v) {
		handler.activity.picContainer.removeView(layout);
		handler.activity.images.remove(image);
	}
}
