/*
 * Delivers a loaded bitmap to the grid cell whose view tag still equals the loaded path. If the
 * cell now carries another path, or the bitmap is null, nothing changes.
 */
package cn.teltaren.xxt.msgnotify.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.teltaren.xxt.ui.pic.ImageLoader2;

class ImageLoadCallback implements ImageLoader2.LoadCallback {
    final HomeworkDymicImageAdapter owner;
    
    ImageLoadCallback(HomeworkDymicImageAdapter owner) {
        this.owner = owner;
    }
    
    @Override
    public void onBitmapLoaded(Bitmap bitmap, String path) {
        ImageView view = (ImageView) owner.gridView.findViewWithTag(path);
        if(bitmap!=null&&view!=null){
        	view.setImageBitmap(bitmap);
        }
    }
}
