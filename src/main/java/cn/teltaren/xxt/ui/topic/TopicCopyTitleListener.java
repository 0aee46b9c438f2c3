/*
 * Handles the copy menu opened from a long press on the topic title. The dialog is dismissed
 * first, and choosing the first entry (index 0) copies the topic's title to the clipboard and
 * shows a confirmation toast.
 */
package cn.teltaren.xxt.ui.topic;

import android.content.DialogInterface;

import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.ssp.util.StringUtil;

class TopicCopyTitleListener implements DialogInterface.OnClickListener {
    final TopicTitleLongClickListener parent;

    TopicCopyTitleListener(TopicTitleLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == 0) {
            StringUtil.copy(this.parent.activity.topicBean.getTitle().toString(), this.parent.activity.context);
            ToastUtil.showToast(this.parent.activity.context, "内容已复制！");
        }
    }
}
