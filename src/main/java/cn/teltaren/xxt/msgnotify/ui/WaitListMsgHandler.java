/*
 * Main-thread handler for the wait-to-send list: message 2 appends a cached list, redraws and
 * calls requestNotifyList, while message 1 stores the bean to delete and opens the confirm dialog.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.os.Handler;
import android.os.Message;

import cn.teltaren.xxt.bean.NotifyListBean;
import cn.teltaren.xxt.msgnotify.log.NotifyLog;

import java.util.List;

class WaitListMsgHandler extends Handler {

    final WaitToSendMsgNotifyListActivity activity;

    WaitListMsgHandler(WaitToSendMsgNotifyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // 列表管理
                @SuppressWarnings("unchecked")
                List<NotifyListBean> list = (List<NotifyListBean>) msg.obj;
                // Null or empty lists skip only the append; the redraw and the request still run.
                if (list != null && list.size() > 0) {
                    activity.notifyList.addAll(list);
                    NotifyLog.logDebugObject(activity, "query data, list size = " + list.size());
                }
                activity.adapter.notifyDataSetChanged();
                activity.loadMode = 1;
                activity.requestNotifyList();
                break;
            case 1:
                // CancelSendClickListener reads this bean's msgId on confirm, so it must be set
                // before the dialog is shown.
                activity.pendingDeleteBean = (NotifyListBean) msg.obj;
                activity.showExitDialog(activity);
                break;
            default :
                break;
        }
    }
}
