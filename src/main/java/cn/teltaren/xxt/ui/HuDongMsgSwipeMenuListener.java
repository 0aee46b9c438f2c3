/*
 * Handles swipe-menu buttons on the message list. Only the first button (index 0) deletes the
 * message at the swiped row; other buttons do nothing.
 */
package cn.teltaren.xxt.ui;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;

class HuDongMsgSwipeMenuListener implements SwipeMenuListView.OnMenuItemClickListener {
    final GuangdongHuDongMsgActivity activity;

    HuDongMsgSwipeMenuListener(GuangdongHuDongMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu swipeMenu, int index) {
        if (index == 0) {
            this.activity.deleteMessage(position);
        }
    }
}
