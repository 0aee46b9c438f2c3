/*
 * Copies each measured size of a grid image view into the adapter's shared measuredSize point,
 * overwriting the previous value.
 */
package cn.teltaren.xxt.ui.imagescan;

class GridMeasureListener implements MyImageView2.OnMeasureListener {
    final ImageGridAdapter adapter;

    GridMeasureListener(ImageGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onMeasured(int width, int height) {
        adapter.measuredSize.set(width, height);
    }

}
