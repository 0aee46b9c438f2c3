/*
 * Handles a choice in the title long-press menu. Index 0, the adapter's only entry, copies the
 * item's title through StringUtil and confirms with a toast.
 */
package cn.teltaren.xxt.adapter.campusnews;

import android.content.DialogInterface;

import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.ssp.util.StringUtil;

class TitleCopyClickListener implements android.content.DialogInterface.OnClickListener {
	
	final TitleLongClickListener owner;
	
	TitleCopyClickListener(TitleLongClickListener owner) {
		this.owner=owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismissed first, so every choice closes the menu.
		dialog.dismiss();
		switch (which) {
		case 0:
			// The copied title holds <f…> tags, because getView rewrites it before attaching this
			// listener.
			StringUtil.copy(owner.news.getTitle().toString(), owner.owner.context);
			ToastUtil.showToast(owner.owner.context, "内容已复制！");
			break;
		default:
			break;
		}
	}
}
