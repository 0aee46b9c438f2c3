/*
 * On confirm, shows a progress dialog and asks CircleApi to hide the post by its id, with activity
 * as the callback. It then keeps the post in campusNewsBackup.
 */
package cn.teltaren.xxt.ui.dynamic;

import android.content.DialogInterface;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.api2.CircleApi;

/**
 * 确认删除动态(10046)
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final CommentDetailActivity activity;

	DeleteConfirmListener(CommentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DialogUtil.showProgressDialog(activity, "正在删除动态，请稍候...");
		CircleApi.getInstance().hideTopic(activity, activity.campusNews.getId(), 1, activity);
		activity.campusNewsBackup = activity.campusNews;
	}
}
