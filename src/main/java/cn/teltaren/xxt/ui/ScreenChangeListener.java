package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.view.XxtScrollLayout;

// Screen change listener for data loading; does nothing on change
class ScreenChangeListener implements XxtScrollLayout.OnScreenChangeListenerDataLoad {
    final GuangdongHuDongMsgActivity.ScrollPageLoader dataLoader;

    ScreenChangeListener(GuangdongHuDongMsgActivity.ScrollPageLoader dataLoader) {
        this.dataLoader = dataLoader;
    }

    /**
     * Screen changes trigger no loading, and the index is ignored on every screen.
     */
    @Override
    public void onScreenChange(int currentIndex) {
        // intentionally empty
    }
}
