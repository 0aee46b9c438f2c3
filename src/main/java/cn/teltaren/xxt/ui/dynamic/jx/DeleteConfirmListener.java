/*
 * Confirm listener that starts hiding the activity's current post. It shows a progress dialog,
 * calls CircleApi.hideTopic with the post id and the activity as the result callback, and then
 * keeps the post in campusNewsCopy.
 */
package cn.teltaren.xxt.ui.dynamic.jx;

import android.content.DialogInterface;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.api2.CircleApi;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final JxCommentDetailActivity activity;

	DeleteConfirmListener(JxCommentDetailActivity commentDetailActivity) {
		this.activity = commentDetailActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DialogUtil.showProgressDialog(this.activity, "正在删除动态，请稍候...");
		// The activity is passed twice here: once as the context and once as the callback that
		// receives the result.
		CircleApi.getInstance().hideTopic(this.activity, this.activity.campusNews.getId(), 1,
						this.activity);
		// This stores the same object reference, not a copy.
		this.activity.campusNewsCopy = this.activity.campusNews;
	}
}
