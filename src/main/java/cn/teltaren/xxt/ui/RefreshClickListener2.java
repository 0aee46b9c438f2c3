package cn.teltaren.xxt.ui;

import android.view.View;

/**
 * 更新数据后重新加载列表
 * @see HomeWorkNewListActivity
 */
class RefreshClickListener2 implements View.OnClickListener {
    final HomeWorkNewListActivity activity;

    RefreshClickListener2(HomeWorkNewListActivity activityRef) {
        this.activity = activityRef;
    }

    public void onClick(View v) {
        try {
            // The type-5 (homework) messages are deleted before the reload. A failure in either step is only logged.
            activity.dao.deleteGroupMessagesBySendType("5");
            activity.loadData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
