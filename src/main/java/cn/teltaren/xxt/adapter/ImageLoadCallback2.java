/*
 * Delivers a bitmap loaded by ImageLoader2 to the image view in the grid whose tag equals the
 * loaded url.
 */
package cn.teltaren.xxt.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.teltaren.xxt.ui.pic.ImageLoader2;

class ImageLoadCallback2 implements ImageLoader2.LoadCallback {
    final DymicImageAdapter adapter;

    ImageLoadCallback2(DymicImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String url) {
        ImageView imageView = (ImageView) adapter.gridView.findViewWithTag(url);
        // If the row was recycled for another path, the lookup returns null and the bitmap is not
        // shown.
        if (bitmap != null && imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
