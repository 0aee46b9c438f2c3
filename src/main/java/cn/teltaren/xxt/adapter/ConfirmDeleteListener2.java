/*
 * Confirms a delete: shows a progress dialog, sends the hide request for the item with the
 * adapter's shared ResultCallback, and stores the item as pendingNews, which that callback's 10046
 * branch removes from newsList.
 */
package cn.teltaren.xxt.adapter;

import android.content.DialogInterface;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.api2.CircleApi;

class ConfirmDeleteListener2 implements DialogInterface.OnClickListener {
    ConfirmDeleteListener2(DeleteClickListener6 parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        DialogUtil.showProgressDialog(parent.adapter.context, "正在删除动态，请稍候...");
        CircleApi.getInstance().hideTopic(parent.adapter.context, parent.news.getId(), 1, parent.adapter.resultCallback);
        parent.adapter.pendingNews = parent.news;
    }

    final DeleteClickListener6 parent;
}
