/*
 * Handler that, on message code 1, lowers the number shown in the activity's commentCountLabel by
 * one and never lets it go below zero. Any other message code is ignored.
 */
package cn.teltaren.xxt.ui.dynamic.jx;

import android.os.Handler;
import android.os.Message;

class CommentCountHandler extends Handler {

	final JxCommentDetailActivity activity;

	CommentCountHandler(JxCommentDetailActivity commentDetailActivity) {
		activity = commentDetailActivity;
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		if (msg.what == 1) {
			String comments = this.activity.commentCountLabel.getText().toString();
			// The label text must parse as an integer, or valueOf throws NumberFormatException.
			// For example "3" becomes "2", while "0" or a negative value is reset to "0".
			if(Integer.valueOf(comments)>=1){
				int temp = Integer.valueOf(comments);
				this.activity.commentCountLabel.setText((temp - 1) + "");
			}else{
				this.activity.commentCountLabel.setText("0");
			}
			
		}
	}
}
