/*
 * Handles the long-press menu by dismissing the dialog; for index 0, the only entry in menuItems,
 * it copies the post's current text through StringUtil and confirms with a toast.
 */
package cn.teltaren.xxt.adapter;

import android.content.DialogInterface;

import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.ssp.util.StringUtil;

class CopyItemClickListener2 implements DialogInterface.OnClickListener {
    final ContentLongClickListener listener;

    CopyItemClickListener2(ContentLongClickListener listener) {
        this.listener = listener;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == 0) {
            StringUtil.copy(listener.news.getContent(), listener.adapter.context);
            ToastUtil.showToast(listener.adapter.context, "内容已复制！");
        }
    }
}
