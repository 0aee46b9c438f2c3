/*
 * Sorts SendGroupsMsgBean objects newest first by comparing the text form of their dt values.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.SendGroupsMsgBean;

import java.util.Comparator;

 /**
   * MsgAndSmsHistoryActivity的日期排序比较器
   */
class MsgAndSmsHistoryDateComparator implements Comparator{
    final MsgAndSmsHistoryActivity activity;

    MsgAndSmsHistoryDateComparator(MsgAndSmsHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object o1, Object o2) {

        return compareByDate((SendGroupsMsgBean) o1, (SendGroupsMsgBean) o2);
    }

    /**
     * 按信息发送的时间降序排列
     */
    public int compareByDate(SendGroupsMsgBean oldMsg, SendGroupsMsgBean newMsg) {
        // The arguments are swapped so larger strings come first: for dt 5 against 7,
        // "7".compareTo("5") is positive, so 7 sorts before 5.
        return String.valueOf(newMsg.getDt()).compareTo(
                String.valueOf(oldMsg.getDt()));
    }

}
