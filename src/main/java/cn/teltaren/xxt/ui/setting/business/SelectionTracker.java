/*
 * Text watcher for the share screen that keeps the most recent changed text and, after each edit,
 * the phone field's current selection start and end.
 */
package cn.teltaren.xxt.ui.setting.business;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text change listener - tracks text changes and selection
 */
class SelectionTracker implements TextWatcher {
    final BusinessShareActivity activity;
    private CharSequence text;
    private int selectionStart;
    private int selectionEnd;

    SelectionTracker(BusinessShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        this.text = text;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int len = s.length();
        // The selection is read from activity.phoneEdit rather than from s, so it matches the
        // edited text only when this watcher is attached to that field.
        this.selectionStart = activity.phoneEdit.getSelectionStart();
        this.selectionEnd = activity.phoneEdit.getSelectionEnd();
    }
}
