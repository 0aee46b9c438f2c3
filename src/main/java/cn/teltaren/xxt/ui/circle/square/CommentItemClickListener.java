/*
 * Item click listener that passes the clicked position and the URL array captured at construction
 * to the activity's openImagePager; every click reuses that same array.
 */
package cn.teltaren.xxt.ui.circle.square;

import android.view.View;
import android.widget.AdapterView;

class CommentItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final SquareCommentDetailActivity activity;
	final String[] items;

	CommentItemClickListener(SquareCommentDetailActivity act, String urls[]) {
		activity = act;
		items = urls;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int i,
			long l) {
		activity.openImagePager(i, items);
	}
}
