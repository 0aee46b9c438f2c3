/*
 * Copy action of the class-code popup: copies the shown invite code to the clipboard, or shows a
 * toast when the text is empty, and in both cases closes the activity's shared popup.
 */
package cn.teltaren.xxt.classmsg.ui;

import android.text.TextUtils;
import android.view.View;

import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;

class CopyInviteCodeListener implements android.view.View.OnClickListener {

    final ClassOrQrCodeActivity activity;

    CopyInviteCodeListener(ClassOrQrCodeActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        String temp = activity.classCodeView.getText().toString();
        if (TextUtils.isEmpty(temp)) {
            ToastUtil.showToast(activity.mContext, "没有可复杂的内容");
        } else {
            StringUtil.copy(temp, activity.mContext);
            ToastUtil.showToast(activity.mContext, "成功复制到粘贴板");
        }
        activity.popupWindow.dismiss();
    }
}
