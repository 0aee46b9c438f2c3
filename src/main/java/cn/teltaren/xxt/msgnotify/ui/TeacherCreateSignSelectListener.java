/*
 * Click handler for the signature popup: it puts a check icon on the tapped button, clears the
 * icons on the other two static popup buttons, builds the signature text from username, stores its
 * index, then closes the popup and shows the text on signatureBtn.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.view.SelectLkPopupWindow;

class TeacherCreateSignSelectListener implements View.OnClickListener {

    final TeacherCreateMsgNotifyActivity activity;

    TeacherCreateSignSelectListener(TeacherCreateMsgNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Drawable rightDrawable = activity.getResources().getDrawable(R.drawable.lk_check_icon);
        // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its own
        // minimum width and height first.
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        ((Button) v).setCompoundDrawables(null, null, rightDrawable, null);
        int id = v.getId();
        if (id == R.id.btn_name1) {
            // Index 0 takes only the first character plus 老师, e.g. username "AB" gives "A老师"; an
            // empty username makes substring throw.
            activity.signatureText = activity.username.substring(0, 1) + "老师";
            SelectLkPopupWindow.name2.setCompoundDrawables(null, null, null, null);
            SelectLkPopupWindow.name3.setCompoundDrawables(null, null, null, null);
            activity.signatureIndex = 0;
        } else if (id == R.id.btn_name2) {
            // Index 1 is the bare username, and index 2 below appends 老师 to the full name.
            activity.signatureText = activity.username;
            SelectLkPopupWindow.name1.setCompoundDrawables(null, null, null, null);
            SelectLkPopupWindow.name3.setCompoundDrawables(null, null, null, null);
            activity.signatureIndex = 1;
        } else if (id == R.id.btn_name3) {
            activity.signatureText = activity.username + "老师";
            SelectLkPopupWindow.name1.setCompoundDrawables(null, null, null, null);
            SelectLkPopupWindow.name2.setCompoundDrawables(null, null, null, null);
            activity.signatureIndex = 2;
        }
        activity.lkPopup.dismiss();
        activity.signatureBtn.setText(activity.signatureText);
    }

}
