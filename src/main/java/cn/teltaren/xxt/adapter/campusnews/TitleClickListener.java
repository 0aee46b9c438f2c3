/*
 * Click handler for a row title; it opens the detail screen through the adapter for the news item
 * it was built with.
 */
package cn.teltaren.xxt.adapter.campusnews;

import android.view.View;

import cn.teltaren.xxt.bean.CampusNews;

class TitleClickListener implements View.OnClickListener {
	
	final GzCircleAdapter owner;
	final CampusNews      news;
	
	TitleClickListener(GzCircleAdapter owner, CampusNews news) {
		this.owner=owner;
		this.news=news;
	}
	
	@Override
	public void onClick(View v) {
		owner.openDetail(news);
	}
}
