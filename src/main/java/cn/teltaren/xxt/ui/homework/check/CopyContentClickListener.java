/*
 * Click handler for the copy popup: it copies the text captured at construction to the clipboard
 * and confirms with a toast, or shows a different toast when that text is null or empty.
 */
package cn.teltaren.xxt.ui.homework.check;

import android.text.TextUtils;
import android.view.View;

import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;

class CopyContentClickListener implements View.OnClickListener {
    CopyContentClickListener(HomeworkCheckActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    final String content;
    final HomeworkCheckActivity activity;


    @Override
    public void onClick(View v) {
        String copyStr = this.content;
        if (TextUtils.isEmpty(copyStr)) {
            ToastUtil.showToast(activity.context, "没有可复杂的内容");
        } else {
            StringUtil.copy(copyStr, activity.context);
            ToastUtil.showToast(activity.context, "成功复制到粘贴板");
        }
        // Runs after either branch, so the popup closes whether or not anything was copied.
        activity.popupWindow.dismiss();
    }
}
