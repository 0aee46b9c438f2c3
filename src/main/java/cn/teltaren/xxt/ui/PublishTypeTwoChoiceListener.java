/*
 * Handles a pick from the two-option publish list. The option text is shown, and choices 0 and 1
 * set circleType to 1 and 2, the index plus one.
 */
package cn.teltaren.xxt.ui;

import android.content.DialogInterface;

/**
 * 2选项的发布类型选择监听
 */
class PublishTypeTwoChoiceListener implements DialogInterface.OnClickListener {
    final CreateDyamicActivity activity;

    PublishTypeTwoChoiceListener(CreateDyamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.circleNameView.setText(activity.circleOptionsTwo[which]);
        dialog.dismiss();
        if (which == 0) {
            activity.circleType = 1;
        } else if (which == 1) {
            activity.circleType = 2;
        }
    }
}
