/*
 * Copies the content of one SendGroupsMsgBean to the clipboard when a history row is selected,
 * showing a toast for each outcome.
 */
package cn.teltaren.xxt.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;

/**
 * LaoshiShuoHistoryActivity的复制按钮点击监听器
 */
class LaoshiShuoCopyClickListener implements View.OnClickListener{
    final LaoshiShuoHistoryActivity activity;
    final SendGroupsMsgBean bean;

    LaoshiShuoCopyClickListener(LaoshiShuoHistoryActivity activity,
            SendGroupsMsgBean bean) {
        this.activity = activity;
        this.bean = bean;
    }
    
    @Override
    public void onClick(View v) {
        // A negative selectedPosition means no row is chosen; the popup stays open in that case
        // because dismiss runs only in the else branch.
        if (activity.selectedPosition < 0) {
            Toast.makeText(activity, "标题没可复制的文字", Toast.LENGTH_LONG).show();
        } else {
            String content = bean.getContent();
            // Null or empty content gives a toast instead of a copy.
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showToast(activity.mContext, "没有可复杂的内容");
            } else {
                StringUtil.copy(content, activity.mContext);
                ToastUtil.showToast(activity.mContext, "成功复制到粘贴板");
            }
            activity.menuPopup.dismiss();
        }
    }

}
