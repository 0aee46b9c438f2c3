package cn.teltaren.xxt.notice.adapter;

import cn.teltaren.xxt.bean.SchoolNoticeListBean;

import java.util.Comparator;

/**
 * Orders by dt descending, so dt 200 comes before dt 100. Equal dt falls back to user name. If
 * either name is null, the pair compares as equal.
 */
class NoticeComparator implements Comparator {

    public int compare(Object obj, Object obj1) {
        return compareByDateThenName((SchoolNoticeListBean)obj, (SchoolNoticeListBean)obj1);
    }

    public int compareByDateThenName(SchoolNoticeListBean schoolnoticelistbean,
            SchoolNoticeListBean schoolnoticelistbean1) {
        // Both dt values must parse as long, or sorting throws NumberFormatException.
        if (Long.parseLong(schoolnoticelistbean.getDt())>Long.parseLong(schoolnoticelistbean1.getDt())) {
            return -1;
        }
        else if (Long.parseLong(schoolnoticelistbean.getDt())<Long.parseLong(schoolnoticelistbean1.getDt())) {
            return 1;
        }
        if (schoolnoticelistbean.getUserName() != null
                && schoolnoticelistbean1.getUserName() != null) 
            return schoolnoticelistbean.getUserName().compareTo(schoolnoticelistbean1.getUserName());
        return 0;
    }

    NoticeComparator(NoticeAdapter noticeadapter) {
        super();
        adapter = noticeadapter;
    }

    final NoticeAdapter adapter;

}
