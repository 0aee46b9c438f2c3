/*
 * Copies the content of the homework item at the list screen's selectedPosition to the clipboard,
 * reading the list, context and popup straight from HomeworkListActivity.
 */
package cn.teltaren.xxt.ui.homework;

import android.text.TextUtils;
import android.view.View;

import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;

/**
 * 复制到剪切板的监听
 */
class HomeworkCopyClickListener implements View.OnClickListener {

	final HomeworkListActivity activity;

	HomeworkCopyClickListener(HomeworkListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// With a negative index only the toast shows and the popup stays open; the other branch
		// always dismisses it, whether or not anything was copied.
		if (activity.selectedPosition < 0) {
			ToastUtil.showToast(activity.context, "标题没可复制的文字");
		} else {
			//获取Content内容
			String copyStr = activity.homeworkList.get(activity.selectedPosition).getContent();
			//内容为空则提示，否则加到剪切板
			if (TextUtils.isEmpty(copyStr)) {
				ToastUtil.showToast(activity.context, "没有可复杂的内容");
			} else {
				StringUtil.copy(copyStr, activity.context);
				ToastUtil.showToast(activity.context, "成功复制到粘贴板");
			}
			//关闭弹窗
			activity.copyPopup.dismiss();
		}
	}
}
