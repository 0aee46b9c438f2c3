/*
 * Listens for page changes of an `XxtScrollLayout` for a `HuDongMsgActivity.ScrollPageHelper`; a
 * change of the current index leaves all state as it was.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.view.XxtScrollLayout;

class HuDongMsgScreenChangeListener implements XxtScrollLayout.OnScreenChangeListenerDataLoad {
	final HuDongMsgActivity.ScrollPageHelper helper;

	HuDongMsgScreenChangeListener(HuDongMsgActivity.ScrollPageHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onScreenChange(int currentIndex) {
	}
}
