/*
 * Long-press handler that opens the activity's copy popup over the pressed view with the current
 * bean's content.
 */
package cn.teltaren.xxt.ui.homework.check;

import android.view.View;

class HomeworkContentLongClickListener implements View.OnLongClickListener {
    HomeworkContentLongClickListener(HomeworkCheckActivity activity) {
        this.activity = activity;
    }

    final HomeworkCheckActivity activity;


    @Override
    public boolean onLongClick(View v) {
        activity.showCopyPopup(v, activity.bean.getContent());
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
