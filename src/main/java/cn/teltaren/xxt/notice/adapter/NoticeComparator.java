/*
 * Orders notices newest first by their numeric dt string, breaking ties by ascending user name
 * when both names are present.
 */
package cn.teltaren.xxt.notice.adapter;

import cn.teltaren.xxt.bean.SchoolNoticeListBean;

import java.util.Comparator;

class NoticeComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        return compareByDateThenName((SchoolNoticeListBean)o1, (SchoolNoticeListBean)o2);
    }

    public int compareByDateThenName(SchoolNoticeListBean lhs,
            SchoolNoticeListBean rhs) {
        // Example: dt 200 against 100 returns -1, so the newer notice sorts first; a null or
        // non-numeric dt throws.
        if (Long.parseLong(lhs.getDt())>Long.parseLong(rhs.getDt())) {
            return -1;
        }
        else if (Long.parseLong(lhs.getDt())<Long.parseLong(rhs.getDt())) {
            return 1;
        }
        if (lhs.getUserName() != null
                && rhs.getUserName() != null) 
            return lhs.getUserName().compareTo(rhs.getUserName());
        // Equal dt with either user name null counts as equal.
        return 0;
    }

    NoticeComparator(NoticeAdapter noticeAdapter) {
        super();
        adapter = noticeAdapter;
    }

    final NoticeAdapter adapter;

}
