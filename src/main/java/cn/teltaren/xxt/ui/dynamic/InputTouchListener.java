/*
 * Orders CampusNews items newest first by their numeric dt string and breaks ties by user name in
 * String order; a dt that is not a decimal long throws.
 */
package cn.teltaren.xxt.ui.dynamic;

import cn.teltaren.xxt.bean.CampusNews;

import java.util.Comparator;

/**
 * 我的话题按时间倒序，时间相同按用户名
 */
class InputTouchListener implements Comparator<CampusNews> {

	final MyTopicActivity activity;

	InputTouchListener(MyTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(CampusNews news, CampusNews news2) {
		long dt = Long.parseLong(news.getDt());
		long dt2 = Long.parseLong(news2.getDt());
		if (dt > dt2) {
			return -1;
		} else if (dt < dt2) {
			return 1;
		}
		return news.getUserName().compareTo(news2.getUserName());
	}
}
