/*
 * Confirm action for deleting a post: shows a progress dialog, asks CircleApi to hide the current
 * news with the activity as both context and callback, then keeps that news in originalNews.
 */
package cn.teltaren.xxt.ui.circle.square;

import android.content.DialogInterface;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.api2.CircleApi;

class DeleteConfirmListener implements
		android.content.DialogInterface.OnClickListener {

	final SquareCommentDetailActivity activity;

	DeleteConfirmListener(SquareCommentDetailActivity act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
		DialogUtil.showProgressDialog(activity, "正在删除动态，请稍候...");
		CircleApi.getInstance().hideTopic(activity, activity.campusNews.getId(),
				0, activity);
		activity.originalNews = activity.campusNews;
	}
}
