/*
 * Shows a dialog of activity.copyOptions on a long press and copies the post's content when the
 * first option is chosen.
 */
package cn.teltaren.xxt.ui.dynamic;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;

/**
 * 长按动态内容弹出复制菜单
 */
class ContentLongClickListener implements View.OnLongClickListener, DialogInterface.OnClickListener {

	final CommentDetailActivity activity;

	ContentLongClickListener(CommentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setItems(activity.copyOptions, this);
		builder.create().show();
		// Returning false leaves the long press unconsumed.
		return false;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Only option 0 copies; any other choice just closes the dialog.
		if (which == 0) {
			StringUtil.copy(activity.campusNews.getContent(), activity);
			ToastUtil.showToast(activity, "内容已复制！");
		}
	}
}
