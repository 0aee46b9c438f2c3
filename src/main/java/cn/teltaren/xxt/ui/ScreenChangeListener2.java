/*
 * Screen change listener held by the scroll layout binder; onScreenChange is empty, so a page
 * change loads nothing.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.view.XxtScrollLayout;

class ScreenChangeListener2 implements XxtScrollLayout.OnScreenChangeListenerDataLoad {
    final ZJMainHuDongMsgActivity.ScrollLayoutBinder owner;

    ScreenChangeListener2(final ZJMainHuDongMsgActivity.ScrollLayoutBinder owner) {
        this.owner = owner;
    }

    @Override
    public void onScreenChange(final int currentIndex) {
    }
}
