/*
 * Handles taps on the four signature choices in the name popup. It puts a check icon on the tapped
 * button, clears the icon from the other three static buttons held by SelectLkPopupWindow, and
 * stores the chosen text and its type index (0 to 3) on the activity. It then closes the popup and
 * shows the chosen signature.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

import cn.teltaren.xxt.view.SelectLkPopupWindow;

import cn.teltaren.xxt.R;

class NameChoiceClickListener implements View.OnClickListener {
    final TeacherCreateMsgNotifyActivityGD activity;

    NameChoiceClickListener(TeacherCreateMsgNotifyActivityGD activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Drawable drawbleCirclePic = this.activity.getResources().getDrawable(R.drawable.lk_check_icon);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size first.
        drawbleCirclePic.setBounds(0, 0, drawbleCirclePic.getMinimumWidth(), drawbleCirclePic.getMinimumHeight());
        ((Button) v).setCompoundDrawables(null, null, drawbleCirclePic, null);
        int id = v.getId();
        if (id == R.id.btn_name1) {
            // Surname form: the first character of teacherName plus 老师. teacherName must be
            // non-empty, or substring throws.
            this.activity.signature = this.activity.teacherName.substring(0, 1) + "老师";
            SelectLkPopupWindow.name2.setCompoundDrawables(null, null, null, null);
            SelectLkPopupWindow.name3.setCompoundDrawables(null, null, null, null);
            SelectLkPopupWindow.name4.setCompoundDrawables(null, null, null, null);
            this.activity.signatureType = 0;
        } else if (id == R.id.btn_name2) {
            this.activity.signature = this.activity.teacherName;
            SelectLkPopupWindow.name1.setCompoundDrawables(null, null, null, null);
            SelectLkPopupWindow.name3.setCompoundDrawables(null, null, null, null);
            SelectLkPopupWindow.name4.setCompoundDrawables(null, null, null, null);
            this.activity.signatureType = 1;
        } else if (id == R.id.btn_name3) {
            this.activity.signature = this.activity.teacherName + "老师";
            SelectLkPopupWindow.name1.setCompoundDrawables(null, null, null, null);
            SelectLkPopupWindow.name2.setCompoundDrawables(null, null, null, null);
            SelectLkPopupWindow.name4.setCompoundDrawables(null, null, null, null);
            this.activity.signatureType = 2;
        } else if (id == R.id.btn_name4) {
            // Type 3 stores an empty signature, so the signature view ends up blank.
            this.activity.signature = "";
            SelectLkPopupWindow.name1.setCompoundDrawables(null, null, null, null);
            SelectLkPopupWindow.name2.setCompoundDrawables(null, null, null, null);
            SelectLkPopupWindow.name3.setCompoundDrawables(null, null, null, null);
            this.activity.signatureType = 3;
        }
        // Runs for any id, including one matching no branch; then only the tapped button's icon
        // changes and the earlier signature is shown again.
        this.activity.selectLkPopup.dismiss();
        this.activity.signatureTextView.setText(this.activity.signature);
    }
}
