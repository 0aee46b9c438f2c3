/*
 * Handles a tap on a post's like icon by recording the row for the reply, then liking or unliking
 * based on the post's current flag.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;

import cn.teltaren.xxt.bean.CampusNews;

class LikeClickListener3 implements View.OnClickListener {

	final CampusNewsAdapter3 adapter;
	final int position;
	final CampusNews news;
	LikeClickListener3 (CampusNewsAdapter3 adapter, int position,CampusNews news) {
		this.adapter = adapter;
		this.position = position;
		this.news = news;
	}
	@Override
	public void onClick(View v) {
		// Must be set before the request so the reply updates this row.
		adapter.clickedPosition = position;
		if (news.getIsLike() == 0) {
			adapter.likeNews(news.getId());
		} else {
			adapter.cancelLikeNews(news.getId());
		}

	}

}
