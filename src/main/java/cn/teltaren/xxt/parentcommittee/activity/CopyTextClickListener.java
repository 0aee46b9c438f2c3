/*
 * Copies the text content of the long-pressed chat message to the clipboard through
 * StringUtil.copy and shows a toast with the outcome. It uses the adapter index that the
 * long-click popup stored in longClickPosition.
 */
package cn.teltaren.xxt.parentcommittee.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;

/** Handles the "copy text" popup menu item click in the CommunicationActivity. */
class CopyTextClickListener implements View.OnClickListener {
    final CommunicationActivity activity;

    CopyTextClickListener(CommunicationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A negative index comes from a long press on list row 0, because ItemLongClickListener
        // passes position - 1. In that branch the popup is left open.
        if (this.activity.longClickPosition < 0) {
            Toast.makeText(this.activity, "标题没可复制的文字", Toast.LENGTH_LONG).show();
        } else {
            SendGroupsMsgBean bean = this.activity.chatAdapter.getItem(this.activity.longClickPosition);
            String content = bean.getContent();
            // Null or empty content (for example, an image-only message) shows a toast and copies
            // nothing, but the popup still closes.
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showToast(this.activity.context, "没有可复杂的内容");
            } else {
                StringUtil.copy(content, this.activity.context);
                ToastUtil.showToast(this.activity.context, "成功复制到粘贴板");
            }
            this.activity.popupWindow.dismiss();
        }
    }
}
