/*
 * Positive button of the delete dialog. It shows a progress dialog, then asks CircleApi to hide
 * the current topic in the current circle, and the activity's HideTopicCallback receives the
 * result.
 */
package cn.teltaren.xxt.ui.gz.detail;

import android.content.DialogInterface;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.api2.CircleApi;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DeleteClickListener listener;

    ConfirmDeleteListener(DeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        DialogUtil.showProgressDialog(this.listener.activity.mContext, "正在删除动态，请稍候...");
        // HideTopicCallback is an inner class bound to this activity instance, so the response is
        // handled by the same screen.
        CircleApi.getInstance().hideTopic(this.listener.activity.mContext, this.listener.activity.topic.getId(), this.listener.activity.circleId,
                this.listener.activity.new HideTopicCallback());
    }
}
