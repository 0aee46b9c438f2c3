/*
 * Item-click listener for a list of comment options. It forwards the clicked row's position,
 * together with the options array it was built with, to the activity's showImages method.
 */
package cn.teltaren.xxt.ui.dynamic.jx;

import android.view.View;
import android.widget.AdapterView;

class CommentOptionClickListener implements AdapterView.OnItemClickListener {

	final JxCommentDetailActivity activity;
	final String[] options;

	CommentOptionClickListener(JxCommentDetailActivity commentDetailActivity,
			String[] options) {
		this.activity = commentDetailActivity;
		this.options = options;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		this.activity.showImages(position, options);
	}
}
