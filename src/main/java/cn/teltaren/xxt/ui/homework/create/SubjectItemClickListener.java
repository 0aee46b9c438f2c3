/*
 * Toggles a row of MoreSubjectActivity's static subjects in the shared static displayList, writes
 * the row's "check" value and refreshes the adapter.
 */
package cn.teltaren.xxt.ui.homework.create;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class SubjectItemClickListener implements AdapterView.OnItemClickListener {
    final MoreSubjectActivity activity;

    SubjectItemClickListener(MoreSubjectActivity moreSubjectActivity) {
        this.activity = moreSubjectActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        HashMap<String, String> map = MoreSubjectActivity.subjects.get(position);
        // Membership decides the toggle. A listed map is removed and gets "check" = "1"; an
        // unlisted one gets "0" and is appended at the end.
        if (MoreSubjectActivity.displayList.contains(map)) {
            MoreSubjectActivity.displayList.remove(map);
            map.put("check", "1");
        } else {
            map.put("check", "0");
            MoreSubjectActivity.displayList.add(map);
        }
        // In mode 0 only one item stays selected: drop the earlier one
        if (MoreSubjectActivity.mode == 0) {
            // The older pick sits at index 0 and the new one at 1, so the older one is reset to
            // "1" and removed.
            if (MoreSubjectActivity.displayList.size() >= 2) {
                MoreSubjectActivity.displayList.get(0).put("check", "1");
                MoreSubjectActivity.displayList.remove(0);
            }
        }
        this.activity.adapter.notifyDataSetChanged();
        // For the one package name tested here, a mode-0 pick also closes the screen at once.
        if (this.activity.pkName.equals("com.kuaike.app") && MoreSubjectActivity.mode == 0) {
            this.activity.finish();
        }
    }
}
