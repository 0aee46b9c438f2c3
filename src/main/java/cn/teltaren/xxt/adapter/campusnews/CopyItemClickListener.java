/*
 * Handles a choice in the long-press dialog built by TopTopicLongClickListener. It always
 * dismisses the dialog, and for the first entry it copies the held news title to the clipboard and
 * shows a toast.
 */
package cn.teltaren.xxt.adapter.campusnews;

import android.content.DialogInterface;

import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.ssp.util.StringUtil;

class CopyItemClickListener implements DialogInterface.OnClickListener {
    final TopTopicLongClickListener listener;

    CopyItemClickListener(TopTopicLongClickListener topTopicLongClickListener) {
        this.listener = topTopicLongClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Any other entry index, a missing news item or a null title only closes the dialog.
        if (which == 0 && this.listener.news != null && this.listener.news.getTitle() != null) {
            StringUtil.copy(this.listener.news.getTitle().toString(), this.listener.adapter.context);
            ToastUtil.showToast(this.listener.adapter.context, "内容已复制！");
        }
    }
}
