/*
 * Reply-area click listener that PhotoCommentAdapter creates for each bound row, holding that
 * adapter.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;

final class CommentReplyClickListener2 implements View.OnClickListener {
	final PhotoCommentAdapter adapter;

	CommentReplyClickListener2(PhotoCommentAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
	}
}
