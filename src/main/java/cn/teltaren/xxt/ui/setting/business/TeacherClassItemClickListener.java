/*
 * Item click handler for the teacher screen's class list that looks up the tapped class and asks
 * the activity to load that class's students.
 */
package cn.teltaren.xxt.ui.setting.business;

import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.bean.ClassItem;

import java.util.List;

/**
 * Class item click listener
 */
class TeacherClassItemClickListener implements AdapterView.OnItemClickListener {
    final BusinessTeacherActivity activity;

    TeacherClassItemClickListener(BusinessTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position indexes the adapter's item list directly, so the list must hold
        // ClassItem objects in display order or the cast fails.
        List<?> items = activity.classAdapter.getItems();
        ClassItem item = (ClassItem) items.get(position);
        int classId = item.getId();
        activity.loadStudents(classId);
    }
}
