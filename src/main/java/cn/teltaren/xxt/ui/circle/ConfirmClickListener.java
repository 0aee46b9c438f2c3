/*
 * Returns the selection to the caller: it puts selectedType as "type" plus the ids and names of
 * every checked class item, in list order, then finishes with RESULT_OK.
 */
package cn.teltaren.xxt.ui.circle;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.teltaren.xxt.bean.ClassItem;

import java.util.ArrayList;

class ConfirmClickListener implements View.OnClickListener {
    final SelectClassesActivity activity;

    ConfirmClickListener(SelectClassesActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("type", this.activity.selectedType);
        ArrayList<Integer> classIds = new ArrayList<>();
        ArrayList<String> classNames = new ArrayList<>();
        // With no classes loaded, both lists are still sent, empty rather than missing.
        if (this.activity.classItems != null) {
            for (ClassItem item : this.activity.classItems) {
                if (item.isCheckGroup()) {
                    // Ids and names are added together, so index i in one list matches index i in
                    // the other.
                    classIds.add(Integer.valueOf(item.getId()));
                    classNames.add(item.getName());
                }
            }
        }
        intent.putIntegerArrayListExtra("classIds", classIds);
        intent.putStringArrayListExtra("classNames", classNames);
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
