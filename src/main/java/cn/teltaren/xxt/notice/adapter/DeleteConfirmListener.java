/*
 * Runs when deletion is confirmed: shows a progress dialog, asks the notification API to delete
 * the notice by id with NoticeAdapter as callback, and records the notice on the adapter.
 */
package cn.teltaren.xxt.notice.adapter;

import android.content.DialogInterface;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.g.notice.NotificationPublishApi;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogUtil.showProgressDialog(adapter.adapter.context, "正在删除公告，请稍候...");
        NotificationPublishApi.getInstance().deleteNotificationById(adapter.adapter.context, adapter.bean.getId(),
                adapter.adapter);
        // NoticeAdapter.onGetResult reads this field to know which notice to remove from the list
        // and database.
        adapter.adapter.notice = adapter.bean;
    }
    
    DeleteConfirmListener(DeleteClickListener listener) {
    super();
    
    adapter = listener;
}
    final DeleteClickListener adapter;

}
