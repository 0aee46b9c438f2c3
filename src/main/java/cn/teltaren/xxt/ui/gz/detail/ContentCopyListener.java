/*
 * Handles a choice in a dialog: choice 0 hands the topic title to StringUtil.copy and shows a
 * confirming toast, and every other choice only closes the dialog.
 */
package cn.teltaren.xxt.ui.gz.detail;

import android.content.DialogInterface;

import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.ssp.util.StringUtil;

/**
 * 内容复制事件
 */
class ContentCopyListener implements DialogInterface.OnClickListener{
    final CommentLongClickListener holder;

    ContentCopyListener(CommentLongClickListener holder) {
        this.holder = holder;
    }
    @Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog closes for every choice, including the ones that do nothing else.
		dialog.dismiss();
		switch (which) {
		case 0:
			StringUtil.copy(holder.activity.newsBean.getTitle().toString(),
					holder.activity.mContext);
			ToastUtil.showToast(holder.activity.mContext, "内容已复制！");
			break;

		default:
			break;
		}
	}
}
