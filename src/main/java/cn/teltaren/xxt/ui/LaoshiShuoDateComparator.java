/*
 * Sorts SendGroupsMsgBean objects newest first by comparing the text form of their dt values.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.SendGroupsMsgBean;

import java.util.Comparator;

/**
 * LaoshiShuoHistoryActivity的消息时间排序Comparator实现类
 */
class LaoshiShuoDateComparator implements Comparator{
    final LaoshiShuoHistoryActivity activity;
    
    LaoshiShuoDateComparator(LaoshiShuoHistoryActivity activity) {
        this.activity = activity;
    };

    @Override
    public int compare(Object o1, Object o2) {

        return compareByDate((SendGroupsMsgBean) o1, (SendGroupsMsgBean) o2);
    }

    /**
     * 按信息发送的时间降序排列
     */
    public int compareByDate(SendGroupsMsgBean oldMsg, SendGroupsMsgBean newMsg) {
        // The arguments are swapped so larger strings come first: for dt 119 against 120,
        // "120".compareTo("119") is positive, so 120 sorts before 119.
        return String.valueOf(newMsg.getDt()).compareTo(
                String.valueOf(oldMsg.getDt()));
    }

}
