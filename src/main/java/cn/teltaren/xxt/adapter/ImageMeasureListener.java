/*
 * Copies each measured image-view size into the adapter's shared imageSize, which later loads pass
 * to ImageLoader2 as the target size.
 */
package cn.teltaren.xxt.adapter;

import cn.teltaren.xxt.ui.pic.MyImageView;

class ImageMeasureListener implements MyImageView.OnMeasureListener {
    final ImageGridAdapter adapter;

    ImageMeasureListener(ImageGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onMeasured(int width, int height) {
        adapter.imageSize.set(width, height);
    }
}
