/*
 * Handles clicks in the copy popup. It copies the held text to the clipboard through StringUtil,
 * reports the outcome with a toast, and then dismisses the activity's copyPopup.
 */
package cn.teltaren.xxt.ui.homework.details;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;

class CopyContentClickListener implements View.OnClickListener {

	//--------------------------------字段----------------------------------------//

	HomeworkDetailActivity activity;

	String text;

	//--------------------------------构造----------------------------------------//


	CopyContentClickListener(HomeworkDetailActivity act, String text) {
		this.activity = act;
		this.text = text;
	}



	//--------------------------------实现方法------------------------------------//


	@Override
	public void onClick(View view) {
		// A negative copyPosition on the activity stops here, before any copying, and leaves the
		// popup open.
		if (activity.copyPosition < 0) {
			Toast.makeText(activity, "标题没可复制的文字", Toast.LENGTH_LONG).show();
			return;
		}
		// Null and empty text both count as nothing to copy, but the popup is still dismissed
		// afterwards.
		if (TextUtils.isEmpty(text)) {
			ToastUtil.showToast(activity.mContext, "没有可复杂的内容");
		} else {
			StringUtil.copy(text, activity.mContext);
			ToastUtil.showToast(activity.mContext, "成功复制到粘贴板");
		}
		activity.copyPopup.dismiss();
	}


}
