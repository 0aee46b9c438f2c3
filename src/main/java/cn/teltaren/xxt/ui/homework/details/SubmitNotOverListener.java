/*
 * Submits the not-finished report only when at least one reason is checked or the trimmed text is
 * not blank. The text is saved in defaultContent before the check.
 */
package cn.teltaren.xxt.ui.homework.details;

import android.text.TextUtils;
import android.view.View;

import cn.teltaren.ssp.util.ToastUtil;

class SubmitNotOverListener implements View.OnClickListener {

	final DetailsNotOverActivity activity;

	SubmitNotOverListener(DetailsNotOverActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		// Trimming makes input made only of spaces count as empty.
		activity.defaultContent = activity.editInput.getText().toString().trim();
		if (activity.selectedItems.size() == 0
				&& TextUtils.isEmpty(activity.defaultContent)) {
			ToastUtil.showToast(activity.mContext, "请先填写完整在提交!");
		} else {
			activity.submitData();
		}
	}
}
