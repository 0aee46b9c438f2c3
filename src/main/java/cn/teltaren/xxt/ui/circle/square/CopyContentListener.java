/*
 * Handles the item chosen from the long-press copy menu, reaching the activity through the parent
 * CommentLongClickListener.
 */
package cn.teltaren.xxt.ui.circle.square;

import android.content.DialogInterface;

import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.ssp.util.StringUtil;

class CopyContentListener implements
		android.content.DialogInterface.OnClickListener {

	final CommentLongClickListener parent;

	CopyContentListener(CommentLongClickListener listener) {
		parent = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
		// Item 0 copies the news content with StringUtil.copy and confirms with a toast; any other
		// item only dismisses the dialog.
		if (i == 0) {
			StringUtil.copy(parent.activity.campusNews.getContent(),
					parent.activity.mContext);
			ToastUtil.showToast(parent.activity.mContext, "内容已复制！");
		}
	}
}
