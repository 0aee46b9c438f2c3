/*
 * Handles a pick from the three-option publish list. The option text is shown, and choices 0, 1
 * and 2 set circleType to 1, 2 and 3, the index plus one.
 */
package cn.teltaren.xxt.ui;

import android.content.DialogInterface;

/**
 * 3选项的发布类型选择监听
 */
class PublishTypeThreeChoiceListener implements DialogInterface.OnClickListener {
    final CreateDyamicActivity activity;

    PublishTypeThreeChoiceListener(CreateDyamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.circleNameView.setText(activity.circleOptionsThree[which]);
        dialog.dismiss();
        if (which == 0) {
            activity.circleType = 1;
        } else if (which == 1) {
            activity.circleType = 2;
        } else if (which == 2) {
            activity.circleType = 3;
        }
    }
}
