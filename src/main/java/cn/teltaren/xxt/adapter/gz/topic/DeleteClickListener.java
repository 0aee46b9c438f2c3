/*
 * Asks for confirmation before deleting a comment; getView attaches it to deleteView only on the
 * current user's own rows in comment mode.
 */
package cn.teltaren.xxt.adapter.gz.topic;

import android.app.AlertDialog;
import android.view.View;

import cn.teltaren.xxt.bean.CampusNewsComment;

class DeleteClickListener implements View.OnClickListener {

	final TopicCommentAdapter adapter;
	final CampusNewsComment comment;

	DeleteClickListener(TopicCommentAdapter adapter,
			CampusNewsComment comment) {
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
		builder.setTitle("操作提示");
		// isCommentMode is read at click time and picks the word for comment or reply; confirming
		// hands off to DeleteConfirmListener.
		builder.setMessage("是否删除此" + (adapter.isCommentMode ? "评论" : "回复") + "？");
		builder.setPositiveButton("确定", new DeleteConfirmListener(this));
		builder.setNegativeButton("取消", new DeleteCancelListener(this));
		builder.show();
	}

}
