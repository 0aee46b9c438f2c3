/*
 * Asks for confirmation before deleting a post. A tap opens an alert whose confirm button hands
 * off to DeleteConfirmListener3 and whose cancel button does nothing.
 */
package cn.teltaren.xxt.adapter;

import android.app.AlertDialog;
import android.view.View;

import cn.teltaren.xxt.bean.CampusNews;

class DeleteClickListener8 implements View.OnClickListener {

	final CampusNewsAdapter3 adapter;
	/**
	 * The post bound to the row when this listener was made.
	 */
	final CampusNews news;
	DeleteClickListener8(CampusNewsAdapter3 adapter, CampusNews news) {
		this.adapter = adapter;
		this.news = news;
	}
	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
		builder.setTitle("操作提示");
		builder.setMessage("是否删除此动态？");
		builder.setPositiveButton("确定", new DeleteConfirmListener3(this));
		builder.setNegativeButton("取消", new DeleteCancelListener2(this));
		builder.show();
	}

}
