/*
 * Handler that lowers the comment count shown on the detail activity by one when it receives
 * message 1; other message codes are ignored.
 */
package cn.teltaren.xxt.ui.circle.square;

import android.os.Handler;
import android.os.Message;

class CommentCountHandler extends Handler {
	final SquareCommentDetailActivity activity;
	CommentCountHandler(SquareCommentDetailActivity act) {
		activity = act;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == 1) {
		    String s  = activity.commentCountLabel.getText().toString();
		
			// The label text is parsed as an integer, so "5" becomes "4" and "0" stays "0"; text
			// that is not a number throws NumberFormatException.
			if (Integer.valueOf(s).intValue() >= 1) {
				activity.commentCountLabel.setText(""
						+ (Integer.valueOf(s).intValue() - 1));
			}
			 
			else
				activity.commentCountLabel.setText("0");
		}
	
	}
}
