package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.SendGroupsMsgBean;

import java.util.Comparator;

class SendGroupsMsgDtComparator implements Comparator {
    final GuangdongClassGroupListActivity activity;

    SendGroupsMsgDtComparator(GuangdongClassGroupListActivity activity) {
        this.activity = activity;
    }

    public int compare(Object obj0, Object obj1) {
        return compareByDt((SendGroupsMsgBean) obj0, (SendGroupsMsgBean) obj1);
    }

    public int compareByDt(SendGroupsMsgBean obj, SendGroupsMsgBean obj1) {
        long dt = obj.getDt();
        long dt1 = obj1.getDt();
        // Descending by dt; for example, dt 0, 1, 2 sort as 2, 1, 0. Equal values return 0.
        return dt < dt1 ? 1 : (dt > dt1 ? -1 : 0);
    }
}
