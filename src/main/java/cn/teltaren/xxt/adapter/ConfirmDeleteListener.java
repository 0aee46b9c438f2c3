/*
 * Positive-button handler for the delete confirmation. It shows a progress dialog, sends a hide
 * request for the item through CircleApi with the value 4, and records the item as newsToDelete so
 * the adapter's callback can remove it.
 */
package cn.teltaren.xxt.adapter;

import android.content.DialogInterface;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.api2.CircleApi;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DeleteClickListener5 owner;

    ConfirmDeleteListener(DeleteClickListener5 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogUtil.showProgressDialog(owner.adapter.context, "正在删除热门话题，请稍候...");
        CircleApi.getInstance().hideTopic(owner.adapter.context, owner.news.getId(), 4, owner.adapter.apiCallback);
        owner.adapter.newsToDelete = owner.news;
    }
}
