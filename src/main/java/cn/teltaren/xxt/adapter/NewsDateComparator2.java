/*
 * Orders posts newest first by dt read as a long, and posts with equal dt by user name ascending;
 * if either name is null, equal dt counts as a tie. dt must parse as a long or the sort throws.
 */
package cn.teltaren.xxt.adapter;

import cn.teltaren.xxt.bean.CampusNews;

import java.util.Comparator;

/**
 * 动态按时间降序排序，时间相同时按用户名排序
 */
class NewsDateComparator2 implements Comparator {
  final CampusNewsAdapter5 adapter;

  NewsDateComparator2(CampusNewsAdapter5 adapter) {
    this.adapter = adapter;
  }

  public int compare(Object lhs, Object rhs) {
	  CampusNews s1 = (CampusNews) lhs;
	  CampusNews s2 = (CampusNews) rhs;
    return compareByDateAndName(s1, s2);
  }

  public int compareByDateAndName(CampusNews s1, CampusNews s2) {
    int result = 0;
    // For example, dt 200 against 100 gives -1, which puts the later post first.
    if (Long.parseLong(s1.getDt()) > Long.parseLong(s2.getDt())) {
      result = -1;
    } else if (Long.parseLong(s1.getDt()) < Long.parseLong(s2.getDt())) {
      result = 1;
    } else{
    	if (s1.getUserName() !=null && s2.getUserName() !=null) {
            result = s1.getUserName().compareTo(s2.getUserName());
        }
    }
    return result;
  }
}
