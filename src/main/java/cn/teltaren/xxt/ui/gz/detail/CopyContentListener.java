/*
 * Handles the content long-press menu. The dialog is dismissed first, and choosing the first item
 * copies the topic content through StringUtil.copy and confirms with a toast.
 */
package cn.teltaren.xxt.ui.gz.detail;

import android.content.DialogInterface;

import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.ssp.util.StringUtil;

class CopyContentListener implements DialogInterface.OnClickListener {
    final ContentLongClickListener listener;

    CopyContentListener(ContentLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // Only index 0 has an action, and no break is needed since it is the last case; any other
        // item just closes the dialog.
        switch (which) {
            case 0:
                StringUtil.copy(this.listener.activity.topic.getContent().toString(), this.listener.activity.mContext);
                ToastUtil.showToast(this.listener.activity.mContext, "内容已复制！");
        }
    }
}
