/*
 * Runs when a reply's delete prompt is confirmed, with the same steps as DeleteConfirmListener: a
 * progress dialog, CircleApi.setTopicType on the comment id with listType, then pendingComment.
 */
package cn.teltaren.xxt.adapter.gz.topic;

import android.content.DialogInterface;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.api2.CircleApi;

class ReplyDeleteConfirmListener implements DialogInterface.OnClickListener {
	
	final ReplyDeleteClickListener parent;
	
	ReplyDeleteConfirmListener(ReplyDeleteClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		DialogUtil.showProgressDialog(parent.adapter.context, "正在删除" + (parent.adapter.isCommentMode ? "评论" : "回复") + "，请稍候...");
    	CircleApi.getInstance().setTopicType(parent.adapter.context, parent.comment.getId(), 0, parent.adapter.listType, parent.adapter.new DeleteCallback());
    	// Set so that DeleteCallback knows which item to drop from the adapter's list when the
    	// server reports success.
    	parent.adapter.pendingComment = parent.comment;
	}
	
}
