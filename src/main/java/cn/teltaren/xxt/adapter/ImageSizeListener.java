/*
 * Copies a measured image view's width and height into the adapter's shared imageSize, which later
 * loads request.
 */
package cn.teltaren.xxt.adapter;

import cn.teltaren.xxt.ui.pic.MyImageView;

class ImageSizeListener implements MyImageView.OnMeasureListener {
    final DymicImageAdapter adapter;

    ImageSizeListener(DymicImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onMeasured(int width, int height) {
        adapter.imageSize.set(width, height);
    }
}
