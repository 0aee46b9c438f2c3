/*
 * Handles a tap on the dialog's copy entry. It copies the long-pressed message's content to the
 * clipboard through StringUtil.copy, or shows a toast when the content is null or empty. It
 * dismisses the dialog in both cases.
 */
package cn.teltaren.xxt.adapter;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.ssp.util.StringUtil;

class CopyClickListener implements View.OnClickListener {

	final CopyLongClickListener self;
	final Dialog dialog;

	CopyClickListener(CopyLongClickListener self, Dialog dialog) {
		this.self = self;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		if (TextUtils.isEmpty(self.message.getContent())) {
			ToastUtil.showToast(self.self.context, "没有可复制的内容");
		} else {
			StringUtil.copy(self.message.getContent(),
					self.self.context);
			ToastUtil.showToast(self.self.context, "成功复制到粘贴板");
		}
		dialog.dismiss();
	}
}
