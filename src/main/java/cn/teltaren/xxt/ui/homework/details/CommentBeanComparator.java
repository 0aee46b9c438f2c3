/*
 * Orders comment beans by descending dt, so larger values come first, and breaks ties by comparing
 * usernames as strings.
 */
package cn.teltaren.xxt.ui.homework.details;

import cn.teltaren.xxt.bean.homework.CommentHomeworkBean;

import java.util.Comparator;

class CommentBeanComparator implements Comparator {

	//--------------------------------字段----------------------------------------//


	HomeworkDetailActivity activity;


	//--------------------------------构造----------------------------------------//


	CommentBeanComparator(HomeworkDetailActivity act) {
		this.activity = act;
	}


	//--------------------------------实现方法------------------------------------//


	@Override
	public int compare(Object o1, Object o2) {

		// Both arguments must be CommentHomeworkBean instances, otherwise the cast throws
		// ClassCastException.
		return compareBeans((CommentHomeworkBean) o1, (CommentHomeworkBean) o2);
	}


	/**
	 * Example: dt 200 against 100 returns -1, so the 200 bean sorts first; equal dt values fall
	 * through to String.compareTo, which needs bean1's username to be non-null.
	 */
	public int compareBeans(CommentHomeworkBean bean1, CommentHomeworkBean bean2) {
		// 按评论时间进行降序排序
		if (bean1.getDt() > bean2.getDt())
			return -1;
		else if (bean1.getDt() < bean2.getDt())
			return 1;
		else
			return bean1.getUsername().compareTo(bean2.getUsername());
	}

}
