/*
 * Caps the title field at 25 characters as counted by the activity's countChars, and refreshes the
 * title counter after every edit.
 */
package cn.teltaren.xxt.ui.notice;

import android.text.Editable;
import android.text.TextWatcher;

class NoticeLengthWatcher implements TextWatcher {
    final CreatSchoolNoticeActivity activity;
    private CharSequence text;
    private int selectionEnd;
    private int selectionStart;

    public void onTextChanged(CharSequence s, int i, int j, int k) {
        text = s;
    }

    public void beforeTextChanged(CharSequence s, int i, int j, int k) {
    }

    public void afterTextChanged(Editable editable) {
        editable.length();
        selectionStart = activity.titleEdit.getSelectionStart();
        selectionEnd = activity.titleEdit.getSelectionEnd();
        if (activity.countChars(editable.toString()) > 25) {
            // One character before the cursor is removed per pass. The deletion edits the text,
            // which calls this watcher again until the count is 25 or less.
            editable.delete(selectionStart - 1, selectionEnd);
            int i = selectionEnd;
            activity.titleCountText.setText(editable);
            activity.titleEdit.setSelection(i);
        }
        activity.updateTitleCount();
    }

    NoticeLengthWatcher(CreatSchoolNoticeActivity act) {
        activity = act;
    }
}
