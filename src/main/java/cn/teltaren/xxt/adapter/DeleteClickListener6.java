/*
 * Asks for confirmation before deleting one CampusNews row; ConfirmDeleteListener2 reads the
 * adapter and item kept here, and the cancel button sends nothing.
 */
package cn.teltaren.xxt.adapter;

import android.app.AlertDialog;
import android.view.View;

import cn.teltaren.xxt.bean.CampusNews;

class DeleteClickListener6 implements View.OnClickListener {
    DeleteClickListener6(CampusNewsAdapter2 adapter, CampusNews news) {
        this.adapter = adapter;
        this.news = news;

    }

    /**
     * Bound on every row, including rows whose delete text is empty.
     */
    public void onClick(View view) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(adapter.context);
        builder.setTitle("操作提示");
        builder.setMessage("是否删除此动态？");
        builder.setPositiveButton("确定", new ConfirmDeleteListener2(this));
        builder.setNegativeButton("取消", new CancelDeleteListener3(this));
        builder.show();
    }

    final CampusNewsAdapter2 adapter;

    final CampusNews news;


}
