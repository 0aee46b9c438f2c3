/*
 * Gives each SwipeMenu passed to create a single item with a filled background, the delete_msg
 * icon and a fixed width.
 */
package cn.teltaren.xxt.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;

// Creates the delete item of the swipe menu
class DeleteMenuCreator implements SwipeMenuCreator {
    final GuangdongHuDongMsgActivity activity;

    DeleteMenuCreator(GuangdongHuDongMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(activity.getApplicationContext());
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
        // 90 is in dp; dpToPx turns it into pixels, so the item width follows the screen density.
        deleteItem.setWidth(activity.dpToPx(90));
        deleteItem.setIcon(cn.teltaren.xxt.R.drawable.delete_msg);
        menu.addMenuItem(deleteItem);
    }
}
