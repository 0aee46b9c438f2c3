/*
 * Handles a pick in the single-choice class dialog that CreateDyamicHandler builds for message
 * 50001, storing the chosen class's id on the activity and showing its name.
 */
package cn.teltaren.xxt.ui;

import android.content.DialogInterface;

/**
 * CreateDyamicActivity 中 circleOptionsAll 的班级选择监听
 */
class ClassChoiceListener implements DialogInterface.OnClickListener {
    final CreateDyamicHandler handler;

    ClassChoiceListener(CreateDyamicHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The index which lines up with classList items because the dialog's option array was
        // filled from their names in the same order.
        dialog.dismiss();
        //获取classId
        handler.activity.circleClassId = handler.activity.classList.getItems().get(which).getId();
        handler.activity.classView.setText(handler.activity.classList.getItems().get(which).getName());
    }
}
