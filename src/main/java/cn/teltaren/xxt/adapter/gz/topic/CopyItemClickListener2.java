/*
 * Acts on the choice made in the long-press menu for the parent listener's comment, closing the
 * dialog first.
 */
package cn.teltaren.xxt.adapter.gz.topic;

import android.content.DialogInterface;

import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.ssp.util.StringUtil;

class CopyItemClickListener2 implements DialogInterface.OnClickListener {

	final CommentLongClickListener parent;

	CopyItemClickListener2(CommentLongClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Only index 0, the single entry in adapter.menuItems, has a case; it passes the string
		// form of the content to StringUtil.copy.
		switch (which) {
		case 0:
			StringUtil.copy(parent.comment.getContent()
					.toString(), parent.adapter.context);
			ToastUtil.showToast(parent.adapter.context, "内容已复制！");
			break;
		}
	}

}
