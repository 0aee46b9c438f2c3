/*
 * Narrows the activity's parents list into searchResults on every text change and points the
 * adapter at the result. A parent matches when its user name or phone starts with the typed text,
 * and clearing the field restores the full list.
 */
package cn.teltaren.xxt.parentcommittee.activity;

import android.text.Editable;
import android.text.TextWatcher;

import cn.teltaren.xxt.bean.ClassParent;

/**
 * Text watcher that filters the parent list in the SettingListActivity by name or phone prefix.
 */
class ClassParentSearchWatcher implements TextWatcher {
    final SettingListActivity activity;

    ClassParentSearchWatcher(SettingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String keyword = s.toString();
        if (keyword.length() > 0) {
            // searchResults is reused across keystrokes, so it is cleared first; otherwise matches
            // for earlier keywords would pile up.
            this.activity.searchResults.clear();
            for (int i = 0; i < this.activity.parents.size(); i++) {
                ClassParent parent = this.activity.parents.get(i);
                String name = parent.getUserName();
                String phone = parent.getPhone();
                // The prefix match is case-sensitive; for example, typing "13" keeps a parent
                // whose phone starts "138".
                if (name.startsWith(keyword) || phone.startsWith(keyword)) {
                    this.activity.searchResults.add(parent);
                }
            }
            this.activity.adapter.setParents(this.activity.searchResults);
            this.activity.adapter.notifyDataSetChanged();
            return;
        }
        // Empty text shows every parent and leaves searchResults empty.
        this.activity.searchResults.clear();
        this.activity.adapter.setParents(this.activity.parents);
        this.activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
