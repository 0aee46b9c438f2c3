package cn.teltaren.xxt.ui.homework.details;

import android.view.View;

import cn.teltaren.ssp.util.ToastUtil;

class SubmitOkListener implements View.OnClickListener {

	final DetailsOKActivity activity;
	
	SubmitOkListener(DetailsOKActivity act){
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		// A selectedElapsed of 0 means no time option is chosen. The difficulty choice is not checked
		// here.
		if (activity.selectedElapsed == 0) {
			ToastUtil.showToast(activity.mContext, "请填写完整信息再提交。");
		} else {
			activity.submitHomework();
		}
	}

}
