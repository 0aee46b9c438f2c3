/*
 * Decrements the comment count shown in the given CommentDetailActivity's commentCountView each
 * time it receives message 1, never going below zero.
 */
package cn.teltaren.xxt.ui.dynamic;

import android.os.Handler;
import android.os.Message;

class CommentCountHandler extends Handler {
	final CommentDetailActivity activity;
	
	CommentCountHandler(CommentDetailActivity dest) {
		this.activity = dest;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			String countString = activity.commentCountView.getText().toString();
			// Text "3" becomes "2", and "0" stays "0".
			if (Integer.valueOf(countString) >= 1) {
				activity.commentCountView.setText((Integer.valueOf(countString) - 1) + "");
			} else {
				activity.commentCountView.setText("0");
			}
			break;

		}
	}
}
