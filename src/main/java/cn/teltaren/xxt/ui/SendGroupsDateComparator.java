/*
 * Raw Comparator that casts both arguments to SendGroupsMsgBean, so any other type throws
 * ClassCastException. It orders the beans by getDt, largest first.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.SendGroupsMsgBean;

import java.util.Comparator;

// Orders messages by date, newest first
class SendGroupsDateComparator implements Comparator {
    final GuangdongHuDongMsgActivity activity;

    SendGroupsDateComparator(GuangdongHuDongMsgActivity activity) {
    	this.activity = activity;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByDateDesc((SendGroupsMsgBean) o1, (SendGroupsMsgBean) o2);
    }

    public int compareByDateDesc(SendGroupsMsgBean a, SendGroupsMsgBean b) {
        // With a.dt 5 and b.dt 3 the result is -1, so a sorts first; equal dt gives 0.
        return a.getDt() < b.getDt() ? 1 : (a.getDt() > b.getDt() ? -1 : 0);
    }
}
