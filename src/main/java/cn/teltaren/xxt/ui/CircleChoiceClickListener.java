/*
 * Applies a pick from the single-choice circle dialog that GzCreateTopicHandler builds: it shows
 * the chosen label and stores the matching circle id.
 */
package cn.teltaren.xxt.ui;

import android.content.DialogInterface;

import cn.teltaren.xxt.bean.SquareBean;

import java.util.List;

class CircleChoiceClickListener implements DialogInterface.OnClickListener {
    final GzCreateTopicHandler handler;
    final List labels;
    final List beans;

    CircleChoiceClickListener(GzCreateTopicHandler handler, List labels, List beans) {
        this.handler = handler;
        this.labels = labels;
        this.beans = beans;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // labels and beans are parallel lists, so which points to the same circle in both.
        handler.activity.circleText.setText((CharSequence) labels.get(which));
        handler.activity.selectedCircleId = ((SquareBean) beans.get(which)).getId();
        dialog.dismiss();
    }
}
