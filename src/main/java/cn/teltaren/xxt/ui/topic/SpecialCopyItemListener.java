/*
 * Handles a choice in the copy menu opened by a long press on a special item. Only the first entry
 * (index 0) copies the special's title to the clipboard and confirms with a toast.
 */
package cn.teltaren.xxt.ui.topic;

import android.content.DialogInterface;

import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.ssp.util.StringUtil;

class SpecialCopyItemListener implements DialogInterface.OnClickListener {
    final SpecialItemLongClickListener parent;

    SpecialCopyItemListener(SpecialItemLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed for any choice, before the index is checked.
        dialog.dismiss();
        if (which == 0) {
            StringUtil.copy(this.parent.activity.specialBean.getTitle().toString(), this.parent.activity.context);
            ToastUtil.showToast(this.parent.activity.context, "内容已复制！");
        }
    }
}
