/*
 * Copies the title of the message at the activity's clickedPosition to the clipboard, shows a
 * toast for each outcome and closes the copy popup.
 */
package cn.teltaren.xxt.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;

class CopyTitleClickListener implements View.OnClickListener {
	CopyTitleClickListener(ShowMsgAndSmsActivity activity) {
		super();
		this.activity = activity;
	}

	ShowMsgAndSmsActivity activity;

	@Override
	public void onClick(View v) {
		// A negative clickedPosition means no message is selected; only the toast shows and the
		// popup stays open.
		if (activity.clickedPosition < 0) {
			Toast.makeText(activity, "标题没可复制的文字", Toast.LENGTH_LONG).show();
		} else {
			// An empty or null title is not copied, but the popup still closes.
			String str = activity.studyMessages.get(activity.clickedPosition).getBTitle();
			if(TextUtils.isEmpty(str)){
				ToastUtil.showToast(activity.mContext, "没有可复杂的内容");
			}else{
				StringUtil.copy(str, activity.mContext);
				ToastUtil.showToast(activity.mContext, "成功复制到粘贴板");
			}
			activity.copyPopup.dismiss();
		}
	}
}
