/*
 * Handles the three name-format buttons of the teacher-name popup. The clicked button gets a check
 * icon, and the other two lose theirs through static button fields of SelectLkPopupWindow. The
 * activity's userNameCopy and lkType are then set. Last, the popup closes and showLkButton shows
 * the chosen text.
 */
package cn.teltaren.xxt.ui.homework.create;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

import cn.teltaren.xxt.view.SelectLkPopupWindow;
import cn.teltaren.xxt.R;

class TeacherNameClickListener implements View.OnClickListener {
    final HomeworkCreateActivity activity;

    TeacherNameClickListener(HomeworkCreateActivity homeworkCreateActivity) {
        this.activity = homeworkCreateActivity;
    }

    @Override
    public void onClick(View v) {
        // Bounds are set from the drawable's minimum size because setCompoundDrawables draws
        // nothing for a drawable without bounds.
        Drawable drawable = this.activity.getResources().getDrawable(R.drawable.lk_check_icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ((Button) v).setCompoundDrawables(null, null, drawable, null);
        int id = v.getId();
        if (id == R.id.btn_name1) {
            // Option 0 keeps only the first character of userName and appends 老师. A name like
            // "王小明" becomes "王老师", and an empty userName makes substring throw.
            this.activity.userNameCopy = this.activity.userName.substring(0, 1) + "老师";
            SelectLkPopupWindow.name2.setCompoundDrawables(null, null, null, null);
            SelectLkPopupWindow.name3.setCompoundDrawables(null, null, null, null);
            this.activity.lkType = 0;
        } else if (id == R.id.btn_name2) {
            // Option 1 shows the full name; option 2 shows the full name followed by 老师.
            this.activity.userNameCopy = this.activity.userName;
            SelectLkPopupWindow.name1.setCompoundDrawables(null, null, null, null);
            SelectLkPopupWindow.name3.setCompoundDrawables(null, null, null, null);
            this.activity.lkType = 1;
        } else if (id == R.id.btn_name3) {
            this.activity.userNameCopy = this.activity.userName + "老师";
            SelectLkPopupWindow.name1.setCompoundDrawables(null, null, null, null);
            SelectLkPopupWindow.name2.setCompoundDrawables(null, null, null, null);
            this.activity.lkType = 2;
        }
        // For an id outside the three, the icon is still set, lkType is kept and the label shows
        // the previous userNameCopy.
        this.activity.lkPopup.dismiss();
        this.activity.showLkButton.setText(this.activity.userNameCopy);
    }
}
