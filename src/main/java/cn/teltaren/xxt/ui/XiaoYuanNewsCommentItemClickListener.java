/*
 * Tapping any comment row resets the comment input area: the keyboard closes, the emoji panel and
 * image layout hide, and the text button shows in place of the send button.
 */
package cn.teltaren.xxt.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.ssp.util.KeyboardUtility;

class XiaoYuanNewsCommentItemClickListener implements AdapterView.OnItemClickListener {

    final XiaoYuanNewsCommentListActivity activity;

    XiaoYuanNewsCommentItemClickListener(XiaoYuanNewsCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        KeyboardUtility.closeKeyboard(activity);
        // 隐藏emoji窗口
        activity.emojiPanel.setVisibility(View.GONE);
        activity.imageLayout.setVisibility(View.GONE);
        // This keeps originalTextButton and sendButton mutually exclusive, in the opposite state
        // to the one the comment touch listener sets.
        activity.originalTextButton.setVisibility(View.VISIBLE);
        activity.sendButton.setVisibility(View.GONE);
    }
}
