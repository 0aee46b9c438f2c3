/*
 * When a finger lifts from the bound view, the listener closes the keyboard and emoji panel and
 * flips the image layout between shown and gone. If the text button is showing, the send button
 * replaces it. Returning false lets the view's own touch handling still run.
 */
package cn.teltaren.xxt.ui;

import android.view.MotionEvent;
import android.view.View;

import cn.teltaren.ssp.util.KeyboardUtility;

class XiaoYuanNewsCommentTouchListener implements View.OnTouchListener {

    final XiaoYuanNewsCommentListActivity activity;

    XiaoYuanNewsCommentTouchListener(XiaoYuanNewsCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP acts, and down and move events pass through untouched.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            KeyboardUtility.closeKeyboard(activity);
            // 隐藏emoji窗口
            activity.emojiPanel.setVisibility(View.GONE);
            // 表情按钮
            if (activity.imageLayout.getVisibility() == View.VISIBLE) {
                activity.imageLayout.setVisibility(View.GONE);
            } else {
                activity.imageLayout.setVisibility(View.VISIBLE);
            }
            // 文字按钮
            if (activity.originalTextButton.getVisibility() == View.VISIBLE) {
                activity.originalTextButton.setVisibility(View.GONE);
                activity.sendButton.setVisibility(View.VISIBLE);
            }
        }
        return false;
    }
}
