/*
 * Closes the dialog and restores the members screen's invite button, making it clickable again
 * with the blue background and the screen as its click listener; this undoes what
 * SubmitMembersListener does.
 */
package cn.teltaren.xxt.classmsg.ui;

import android.app.AlertDialog;
import android.view.View;

import cn.teltaren.xxt.R;

class DismissAndEnableListener implements android.view.View.OnClickListener {

    final ClassMembersListActivity activity;
    final AlertDialog dialog;

    DismissAndEnableListener(ClassMembersListActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
        activity.inviteButton.setOnClickListener(activity);
        activity.inviteButton.setBackgroundResource(R.drawable.public_blue_solid_text_btn);
        activity.inviteButton.setClickable(true);
    }
}
