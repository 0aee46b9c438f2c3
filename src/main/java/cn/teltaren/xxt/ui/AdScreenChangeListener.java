/*
 * Receives screen-change callbacks from an XxtScrollLayout for a
 * JXHuDongMsgActivity.ScrollPageLoader and takes no action when the screen changes.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.view.XxtScrollLayout;

class AdScreenChangeListener implements XxtScrollLayout.OnScreenChangeListenerDataLoad {

    final JXHuDongMsgActivity.ScrollPageLoader owner;

    AdScreenChangeListener(JXHuDongMsgActivity.ScrollPageLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onScreenChange(int currentIndex) {
    }

}
