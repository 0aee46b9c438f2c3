/*
 * Asks for confirmation before deleting a reply; getView attaches it to deleteViewAlt only on the
 * current user's own rows outside comment mode.
 */
package cn.teltaren.xxt.adapter.gz.topic;

import android.app.AlertDialog;
import android.view.View;

import cn.teltaren.xxt.bean.CampusNewsComment;

class ReplyDeleteClickListener implements View.OnClickListener {

	final TopicCommentAdapter adapter;
	final CampusNewsComment comment;

	ReplyDeleteClickListener(TopicCommentAdapter adapter,
			CampusNewsComment comment) {
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
		builder.setTitle("操作提示");
		// The wording depends on isCommentMode as read at click time; confirming goes to
		// ReplyDeleteConfirmListener.
		builder.setMessage("是否删除此" + (adapter.isCommentMode ? "评论" : "回复") + "？");
		builder.setPositiveButton("确定", new ReplyDeleteConfirmListener(this));
		builder.setNegativeButton("取消", new ReplyDeleteCancelListener(this));
		builder.show();
	}

}
