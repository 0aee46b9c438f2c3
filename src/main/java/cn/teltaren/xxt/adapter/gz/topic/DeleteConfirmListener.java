/*
 * Runs when the delete prompt is confirmed: it shows a progress dialog, then calls
 * CircleApi.setTopicType with the comment id, 0 and the adapter's listType.
 */
package cn.teltaren.xxt.adapter.gz.topic;

import android.content.DialogInterface;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.api2.CircleApi;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	
	final DeleteClickListener parent;
	
	DeleteConfirmListener(DeleteClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		DialogUtil.showProgressDialog(parent.adapter.context, "正在删除" + (parent.adapter.isCommentMode ? "评论" : "回复") + "，请稍候...");
    	CircleApi.getInstance().setTopicType(parent.adapter.context, parent.comment.getId(), 0, parent.adapter.listType, parent.adapter.new DeleteCallback());
    	// DeleteCallback removes whatever pendingComment holds when it succeeds, so this must name
    	// the comment being deleted.
    	parent.adapter.pendingComment = parent.comment;
	}
	
}
