/*
 * Implements the grid's invalid-position touch callback by returning false for every touch and
 * doing nothing else.
 */
package cn.teltaren.xxt.adapter;

import cn.teltaren.xxt.ui.image.NoScrollGridView;

class TouchInvalidPositionListener implements NoScrollGridView.OnTouchInvalidPositionListener {
    final CampusNewsAdapter5 adapter;
    TouchInvalidPositionListener(CampusNewsAdapter5 adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouchInvalidPosition(int motionEvent) {
        return false;
    }
}
