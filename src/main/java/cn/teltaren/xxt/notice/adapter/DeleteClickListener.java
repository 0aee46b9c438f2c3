/*
 * Handles a tap on a notice's delete label by opening a confirmation dialog; confirming runs
 * DeleteConfirmListener, which starts the server delete, while cancelling runs CancelClickListener
 * and just closes the dialog.
 */
package cn.teltaren.xxt.notice.adapter;

import android.app.AlertDialog;
import android.view.View;

import cn.teltaren.xxt.bean.SchoolNoticeListBean;

class DeleteClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setTitle("操作提示");
        builder.setMessage("是否删除此公告？");
        // Both button listeners receive this object so they can reach the adapter and the notice
        // captured when the row was bound.
        builder.setPositiveButton("确定", new DeleteConfirmListener(this));
        android.content.DialogInterface.OnClickListener cancelListener =  new CancelClickListener(this);
        builder.setNegativeButton("取消", cancelListener);
        builder.show();
        
    }
    
    DeleteClickListener(NoticeAdapter noticeAdapter, SchoolNoticeListBean notice) {
        super();
        adapter = noticeAdapter;
        bean = notice;
    }

    final NoticeAdapter adapter;
    final SchoolNoticeListBean bean;
}
