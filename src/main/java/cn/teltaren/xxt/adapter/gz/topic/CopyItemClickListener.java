/*
 * Copies the long-pressed topic's title to the clipboard and shows a toast when the first menu
 * entry is chosen, then dismisses the dialog.
 */
package cn.teltaren.xxt.adapter.gz.topic;

import android.content.DialogInterface;

import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.ssp.util.StringUtil;

/**
 * Handles the copy menu choice. It copies the title of the long-pressed row's topic.
 */
class CopyItemClickListener implements DialogInterface.OnClickListener {
	final CopyDialogLongClickListener longClickListener;
	CopyItemClickListener(CopyDialogLongClickListener l){
		longClickListener = l;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		// Index 0 is the only entry in the adapter's menuItems. Any other index just dismisses.
		case 0:
			StringUtil.copy(longClickListener.topic.getTitle().toString(), longClickListener.adapter.context);
			ToastUtil.showToast(longClickListener.adapter.context, "内容已复制！");
			break;
		}
		dialog.dismiss();
	}

};
