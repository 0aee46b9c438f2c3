/*
 * Answers a touch on an empty spot of a NoScrollGridView by returning false, so the touch is
 * reported as not handled.
 */
package cn.teltaren.xxt.adapter.campusnews;

import cn.teltaren.xxt.ui.image.NoScrollGridView;

class GridTouchListener implements NoScrollGridView.OnTouchInvalidPositionListener {
    final GzCircleAdapter adapter;

    GridTouchListener(GzCircleAdapter gzCircleAdapter) {
        this.adapter = gzCircleAdapter;
    }

    @Override
    public boolean onTouchInvalidPosition(int motionEvent) {
        return false;
    }
}
