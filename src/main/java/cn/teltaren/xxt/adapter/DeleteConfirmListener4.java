/*
 * On confirmation, shows a progress dialog and sends the topic id through CircleApi with the
 * adapter's shared callback. It then records the news as pendingNews, which that callback removes
 * on reply.
 */
package cn.teltaren.xxt.adapter;

import android.content.DialogInterface;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.api2.CircleApi;

class DeleteConfirmListener4 implements DialogInterface.OnClickListener {
	final DeleteClickListener9 owner;

	DeleteConfirmListener4(DeleteClickListener9 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DialogUtil.showProgressDialog(owner.adapter.context, "正在删除最新话题，请稍候...");
		CircleApi.getInstance().hideTopic(owner.adapter.context, owner.news.getId(), 4, owner.adapter.apiCallback);
		owner.adapter.pendingNews = owner.news;
	}
}
