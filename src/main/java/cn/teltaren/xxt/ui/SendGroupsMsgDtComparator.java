/*
 * Orders SendGroupsMsgBean entries by their dt value, with the largest first.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.SendGroupsMsgBean;

import java.util.Comparator;

class SendGroupsMsgDtComparator implements Comparator {
    final GuangdongClassGroupListActivity activity;

    SendGroupsMsgDtComparator(GuangdongClassGroupListActivity activity) {
        this.activity = activity;
    }

    public int compare(Object o1, Object o2) {
        return compareByDt((SendGroupsMsgBean) o1, (SendGroupsMsgBean) o2);
    }

    public int compareByDt(SendGroupsMsgBean lhs, SendGroupsMsgBean rhs) {
        // dt is read as a long, and comparing rather than subtracting keeps the result correct
        // even for values far apart.
        long dt = lhs.getDt();
        long dt1 = rhs.getDt();
        // Descending by dt; for example, dt 0, 1, 2 sort as 2, 1, 0. Equal values return 0.
        return dt < dt1 ? 1 : (dt > dt1 ? -1 : 0);
    }
}
