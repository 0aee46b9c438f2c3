/*
 * Watches the content editor of ParentAttendanceManagementlActivity. After each change it records
 * the current selection, then refreshes the word count and then the submit button state.
 */
package cn.teltaren.xxt.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * ParentAttendanceManagementlActivity的文本转换监听器
 */
class ParentAttendanceTextWatcher implements TextWatcher {

    private CharSequence text;

    private int selectionStart;

    private int selectionEnd;
    final ParentAttendanceManagementlActivity activity;

    ParentAttendanceTextWatcher(ParentAttendanceManagementlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        text = s;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        s.length();
        // The selection bounds are read from contentEdit after the edit, so they reflect the caret
        // once the change has been applied.
        selectionStart = activity.contentEdit.getSelectionStart();
        selectionEnd = activity.contentEdit.getSelectionEnd();
        activity.updateWordCount();
        activity.updateSubmitButton();
    }
}
