/*
 * Shows a one-entry menu, taken from the adapter's menuItems, when a comment's content is
 * long-pressed. The chosen entry is handled by CopyItemClickListener2, which reads this listener's
 * adapter and comment.
 */
package cn.teltaren.xxt.adapter.gz.topic;

import android.app.AlertDialog;
import android.view.View;

import cn.teltaren.xxt.bean.CampusNewsComment;

class CommentLongClickListener implements View.OnLongClickListener{
	
	final TopicCommentAdapter adapter;
	final CampusNewsComment comment;
	
	CommentLongClickListener(TopicCommentAdapter adapter, CampusNewsComment comment) {
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public boolean onLongClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
		builder.setItems(adapter.menuItems, new CopyItemClickListener2(this));
		builder.create().show();
		return false;
	}

}
