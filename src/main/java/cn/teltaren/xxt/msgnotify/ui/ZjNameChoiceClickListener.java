/*
 * Applies the signature-name choice made in the name popup. The clicked button gets a check icon
 * and the other two static buttons of SelectLkPopupWindow lose theirs. The activity's selectedName
 * and selectedNameType are set before the popup closes, and then nameTextView shows the choice.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.view.SelectLkPopupWindow;

class ZjNameChoiceClickListener implements View.OnClickListener {
	final TeacherCreateMsgNotifyActivityZJ activity;
	ZjNameChoiceClickListener(TeacherCreateMsgNotifyActivityZJ ac){
		this.activity = ac;
	}
	@Override
	public void onClick(View view) {
		Drawable lkCheckIcon = activity.getResources().getDrawable(
				R.drawable.lk_check_icon);
		// setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
		// first set to its minimum size.
		lkCheckIcon.setBounds(0, 0, lkCheckIcon.getMinimumWidth(),
				lkCheckIcon.getMinimumHeight());
		((Button) view).setCompoundDrawables(null, null,
				lkCheckIcon, null);
		int id = view.getId();
		if (id == R.id.btn_name1) {
			// Type 0 uses only the first character of teacherName plus 老师, so teacherName must
			// hold at least one character. Type 1 is the full name and type 2 is the full name
			// plus 老师.
			activity.selectedName = activity.teacherName.substring(0, 1) + "老师";
			SelectLkPopupWindow.name2.setCompoundDrawables(null, null, null,
					null);
			SelectLkPopupWindow.name3.setCompoundDrawables(null, null, null,
					null);
			activity.selectedNameType = 0;
		} else if (id == R.id.btn_name2) {
			activity.selectedName = activity.teacherName;
			SelectLkPopupWindow.name1.setCompoundDrawables(null, null, null,
					null);
			SelectLkPopupWindow.name3.setCompoundDrawables(null, null, null,
					null);
			activity.selectedNameType = 1;
		} else if (id == R.id.btn_name3) {
			activity.selectedName = activity.teacherName + "老师";
			SelectLkPopupWindow.name1.setCompoundDrawables(null, null, null,
					null);
			SelectLkPopupWindow.name2.setCompoundDrawables(null, null, null,
					null);
			activity.selectedNameType = 2;
		}
		activity.nameChoicePopup.dismiss();
		activity.nameTextView.setText(activity.selectedName);
	}
};
