/*
 * Copies the content of the message at the activity's selectedPosition to the clipboard and
 * reports the result with a toast.
 */
package cn.teltaren.xxt.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;

/**
 * MsgAndSmsHistoryActivity的复制按钮点击监听器
 */
class MsgAndSmsHistoryCopyClickListener implements View.OnClickListener{
    final MsgAndSmsHistoryActivity activity;

    MsgAndSmsHistoryCopyClickListener(MsgAndSmsHistoryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // A negative position shows a long toast and leaves the popup open; otherwise the popup is
        // dismissed after the copy attempt.
        if (activity.selectedPosition < 0) {
            Toast.makeText(activity, "标题没可复制的文字", Toast.LENGTH_LONG).show();
        } else {
            // selectedPosition must be a valid index into msgList at this point.
            String content = activity.msgList.get(activity.selectedPosition).getContent();
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showToast(activity.mContext, "没有可复制的内容");
            } else {
                StringUtil.copy(content, activity.mContext);
                ToastUtil.showToast(activity.mContext, "成功复制到粘贴板");
            }
            activity.menuPopup.dismiss();
        }
    }

}
