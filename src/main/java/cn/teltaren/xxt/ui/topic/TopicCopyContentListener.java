/*
 * Handles the copy menu for a topic's content. The dialog is always dismissed, and only item 0
 * copies the string form of topicBean's content to the clipboard via StringUtil.copy, then
 * confirms with a toast.
 */
package cn.teltaren.xxt.ui.topic;

import android.content.DialogInterface;

import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.ssp.util.StringUtil;

class TopicCopyContentListener implements DialogInterface.OnClickListener {
    final TopicContentLongClickListener parent;

    TopicCopyContentListener(TopicContentLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == 0) {
            StringUtil.copy(this.parent.activity.topicBean.getContent().toString(), this.parent.activity.context);
            ToastUtil.showToast(this.parent.activity.context, "内容已复制！");
        }
    }
}
