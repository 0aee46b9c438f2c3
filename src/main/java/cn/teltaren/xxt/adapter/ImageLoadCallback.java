/*
 * Receives loaded bitmaps from ImageLoader2 and finds the target cell by searching the adapter's
 * grid for a view tagged with the image path. A failed load, or a cell already reused for another
 * path, leaves the view unchanged.
 */
package cn.teltaren.xxt.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.teltaren.xxt.ui.pic.ImageLoader2;

class ImageLoadCallback implements ImageLoader2.LoadCallback {
    final ImageGridAdapter adapter;

    ImageLoadCallback(ImageGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String imagePath) {
        ImageView iV = (ImageView) adapter.gridView.findViewWithTag(imagePath);
        if (bitmap != null && iV != null) {
            iV.setImageBitmap(bitmap);
        }
    }
}
