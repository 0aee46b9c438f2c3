/*
 * Maps the two pull gestures to a selected index, 0 for pull-down and 1 for pull-up. It then asks
 * CallPhoneActivity to show the keypad and register its callbacks.
 */
package cn.teltaren.xxt.ui;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

class CallPhoneRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    CallPhoneActivity a;
    CallPhoneRefreshListener(CallPhoneActivity a) {
        this.a=a;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        a.selectedIndex = 0;
        a.showKeypad();
        a.registerCallbacks();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        a.selectedIndex = 1;
        a.showKeypad();
        a.registerCallbacks();
    }
}
