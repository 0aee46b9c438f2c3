/*
 * Empties the shared static selection list of MoreSubjectActivity and closes that screen without
 * storing any choice.
 */
package cn.teltaren.xxt.ui.homework.create;

import android.view.View;

class SubjectClearClickListener implements View.OnClickListener {
    final MoreSubjectActivity activity;

    SubjectClearClickListener(MoreSubjectActivity moreSubjectActivity) {
        this.activity = moreSubjectActivity;
    }

    @Override
    public void onClick(View view) {
        MoreSubjectActivity.displayList.clear();
        this.activity.finish();
    }
}
