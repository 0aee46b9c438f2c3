/*
 * Confirms the selection on MoreSubjectActivity. An empty or null selection shows a toast and
 * keeps the screen open. Otherwise the selection is stored and the screen closes.
 */
package cn.teltaren.xxt.ui.homework.create;

import android.view.View;

import cn.teltaren.ssp.util.ToastUtil;

class SubjectConfirmClickListener implements View.OnClickListener {
    final MoreSubjectActivity activity;

    SubjectConfirmClickListener(MoreSubjectActivity moreSubjectActivity) {
        this.activity = moreSubjectActivity;
    }

    @Override
    public void onClick(View view) {
        if (MoreSubjectActivity.displayList == null || MoreSubjectActivity.displayList.size() <= 0) {
            ToastUtil.showToast(this.activity.mContext, "未选择内容！");
            return;
        }
        if (MoreSubjectActivity.mode == 0) {
            // The list object itself is assigned, not a copy, so later changes to displayList also
            // show in subjectItems or classItems.
            MoreSubjectActivity.subjectItems = MoreSubjectActivity.displayList;
        } else {
            MoreSubjectActivity.classItems = MoreSubjectActivity.displayList;
        }
        this.activity.finish();
    }
}
