/*
 * Handles long presses on message rows by taking the bean at the pressed position from msgList and
 * showing the context menu for it, using the role's user type.
 */
package cn.teltaren.xxt.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.bean.SendGroupsMsgBean;

/**
 * LaoshiShuoHistoryActivity的信件内容条目点击长按监听器
 */
class LaoshiShuoItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final LaoshiShuoHistoryActivity activity;

    LaoshiShuoItemLongClickListener(LaoshiShuoHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
            long id) {
        SendGroupsMsgBean bean = activity.msgList.get(position);
        // Without a role no menu appears, but true is still returned, so the long press is
        // consumed either way.
        if (activity.role != null) {
            activity.showLongClickMenu(bean, view, position, activity.role.getUserType());
        }
        return true;
    }
}
