/*
 * Switches SelectClassesActivity to the class tab: it shows the list, flips the two check boxes
 * and sets selectedType to 2, which ConfirmClickListener returns as the type extra.
 */
package cn.teltaren.xxt.ui.circle;

import android.view.View;

import cn.teltaren.xxt.ui.BaseApplication;

import cn.teltaren.xxt.R;

class ClassTabClickListener implements View.OnClickListener {
    final SelectClassesActivity activity;

    ClassTabClickListener(SelectClassesActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.listView.setVisibility(View.VISIBLE);
        this.activity.classCheck.setChecked(true);
        this.activity.schoolCheck.setChecked(false);
        if (BaseApplication.getCurrentRole().getUserType() == 1) {
            // For user type 1, a null classList means no successful reply has arrived yet, so
            // classes are fetched again with the progress bar shown.
            if (this.activity.classList == null) {
                this.activity.progressBar.setVisibility(View.VISIBLE);
                this.activity.loadClasses();
            } else {
                this.activity.findViewById(R.id.ll_classes).setVisibility(View.VISIBLE);
            }
        }
        this.activity.selectedType = 2;
    }
}
