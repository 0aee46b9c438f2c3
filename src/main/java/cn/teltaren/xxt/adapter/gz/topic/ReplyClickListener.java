/*
 * Forwards a tap on a row's reply button to adapter.onCommentSelected with that row's comment; the
 * adapter's own body is empty, so nothing happens unless it is overridden.
 */
package cn.teltaren.xxt.adapter.gz.topic;

import android.view.View;

import cn.teltaren.xxt.bean.CampusNewsComment;

class ReplyClickListener implements View.OnClickListener {

	final TopicCommentAdapter adapter;
	final CampusNewsComment comment;

	ReplyClickListener(TopicCommentAdapter adapter, CampusNewsComment comment) {
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		adapter.onCommentSelected(comment);
	}

}
