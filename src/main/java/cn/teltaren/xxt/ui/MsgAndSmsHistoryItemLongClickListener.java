/*
 * Passes each long-pressed row and its position to showLongClickMenu and returns true, consuming
 * the long press so it is not handled further.
 */
package cn.teltaren.xxt.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * MsgAndSmsHistoryActivity的条目点击长按监听器
 */
class MsgAndSmsHistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MsgAndSmsHistoryActivity activity;

    MsgAndSmsHistoryItemLongClickListener(MsgAndSmsHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
            long id) {
        activity.showLongClickMenu(view, position);
        return true;
    }

}
