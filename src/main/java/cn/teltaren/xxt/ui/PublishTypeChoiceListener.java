/*
 * Handles a pick from circleOptionsClass: the name view shows the chosen option, and only choice 0
 * changes circleType, to 2. Other choices keep the previous type.
 */
package cn.teltaren.xxt.ui;

import android.content.DialogInterface;

/**
 * CreateDyamicActivity 中 circleOptionsClass 的类型选择监听
 */
class PublishTypeChoiceListener implements DialogInterface.OnClickListener {
    final CreateDyamicActivity activity;

    PublishTypeChoiceListener(CreateDyamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.circleNameView.setText(activity.circleOptionsClass[which]);
        dialog.dismiss();
        if (which == 0) {
            activity.circleType = 2;
        }
    }
}
