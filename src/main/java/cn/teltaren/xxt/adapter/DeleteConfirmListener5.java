/*
 * Runs when deletion is confirmed: it shows a progress dialog, sends the request for the post's id
 * through CircleApi with the adapter's shared callback, and stores the post in deletingNews so
 * that the callback can remove it from the list on success.
 */
package cn.teltaren.xxt.adapter;

import android.content.DialogInterface;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.api2.CircleApi;

class DeleteConfirmListener5 implements DialogInterface.OnClickListener {
    final DeleteClickListener10 listener;
    DeleteConfirmListener5(DeleteClickListener10 listener) {
        this.listener = listener;
    }

    public void onClick(DialogInterface dialog, int which) {
        DialogUtil.showProgressDialog(listener.adapter.context, "正在删除动态，请稍候...");
        CircleApi.getInstance().hideTopic(listener.adapter.context, listener.news.getId(), 1, listener.adapter.apiCallback);
        listener.adapter.deletingNews = listener.news;
    }
}
