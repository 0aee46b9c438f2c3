/*
 * Main-thread handler for the GD parent list: message 1 merges cached rows into notifyList,
 * redraws the adapter and requests a page, while message 2 only redraws after read states change.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.os.Handler;
import android.os.Message;

import cn.teltaren.xxt.bean.NotifyListBean;
import cn.teltaren.xxt.msgnotify.log.NotifyLog;

import java.util.List;

class ParentGdMsgHandler extends Handler {

    final ParentMsgNotifyListActivityGD gd;

    ParentGdMsgHandler(ParentMsgNotifyListActivityGD gd) {
        this.gd = gd;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                @SuppressWarnings("unchecked")
                List<NotifyListBean> list = (List<NotifyListBean>) msg.obj;
                // A null or empty list skips only the merge; the redraw and the page request still
                // run.
                if (list != null && list.size() > 0) {
                    gd.notifyList.addAll(list);
                    NotifyLog.logDebugObject(gd, "query data, list size = " + list.size());
                }
                gd.adapter.notifyDataSetChanged();
                // Mode 1 is the same value the pull-down listener sets before calling requestPage.
                gd.loadMode = 1;
                gd.requestPage();// 发送请求...
                break;
            case 2:
                gd.adapter.notifyDataSetChanged();
                break;
            default :
                break;
        }
    }
}
