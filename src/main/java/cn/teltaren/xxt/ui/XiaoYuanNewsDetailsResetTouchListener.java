/*
 * On every touch event of the bound view, not just a lift, this closes the keyboard, hides the
 * emoji and image panels, and brings back the comment edit layout in place of the button layout.
 * Returning false lets the event continue to the view.
 */
package cn.teltaren.xxt.ui;

import android.view.MotionEvent;
import android.view.View;

import cn.teltaren.ssp.util.KeyboardUtility;

class XiaoYuanNewsDetailsResetTouchListener implements View.OnTouchListener {

    final XiaoYuanNewsDetailsActivity activity;

    XiaoYuanNewsDetailsResetTouchListener(XiaoYuanNewsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        KeyboardUtility.closeKeyboard(activity);
        // 隐藏emoji窗口
        activity.emojiPanel.setVisibility(View.GONE);
        activity.imageLayout.setVisibility(View.GONE);
        activity.commentEditLayout.setVisibility(View.VISIBLE);
        activity.commentButtonLayout.setVisibility(View.GONE);
        return false;
    }
}
