/*
 * Main-thread handler for the parent notify list: message 1 carries a cached list that is appended
 * to notifyList, after which the adapter redraws and a page request is sent.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.os.Handler;
import android.os.Message;

import cn.teltaren.xxt.bean.NotifyListBean;
import cn.teltaren.xxt.msgnotify.log.NotifyLog;

import java.util.List;

class ParentListQueryHandler extends Handler {

    final ParentMsgNotifyListActivity activity;

    ParentListQueryHandler(ParentMsgNotifyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                @SuppressWarnings("unchecked")
                List<NotifyListBean> list = (List<NotifyListBean>) msg.obj;
                // Null or empty results skip only the append; the redraw and the request still
                // run.
                if (list != null && list.size() > 0) {
                    activity.notifyList.addAll(list);
                    NotifyLog.logDebugObject(activity, "query data, list size = " + list.size());
                }
                activity.adapter.notifyDataSetChanged();
                // Mode 1 is the value the pull-down listener uses.
                activity.loadMode = 1;
                activity.requestPage();// 发送请求...
                break;
            default :
                break;
        }
    }
}
