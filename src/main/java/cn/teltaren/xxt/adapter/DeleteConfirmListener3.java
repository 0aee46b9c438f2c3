/*
 * Runs when deletion is confirmed: it shows a progress dialog, sends the hide request for the post
 * and records the post so the adapter's callback can remove it.
 */
package cn.teltaren.xxt.adapter;

import android.content.DialogInterface;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.api2.CircleApi;

class DeleteConfirmListener3 implements DialogInterface.OnClickListener {

	final DeleteClickListener8 deleteListener;

	DeleteConfirmListener3(DeleteClickListener8 deleteListener) {
		this.deleteListener = deleteListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DialogUtil.showProgressDialog(deleteListener.adapter.context, "正在删除动态，请稍候...");
		CircleApi.getInstance().hideTopic(deleteListener.adapter.context, deleteListener.news.getId(), 0,deleteListener.adapter.apiCallback);
		// ApiCallback removes whatever deletingNews holds when the reply with command 10046
		// arrives.
		deleteListener.adapter.deletingNews = deleteListener.news;
	}

}
