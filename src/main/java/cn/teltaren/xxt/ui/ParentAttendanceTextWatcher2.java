/*
 * Refreshes the attendance screen's submit button after each edit of the password field, noting
 * the latest text and the field's selection on the way.
 */
package cn.teltaren.xxt.ui;

import android.text.Editable;
import android.text.TextWatcher;

class ParentAttendanceTextWatcher2 implements TextWatcher {
    private CharSequence text;
    private int selectionStart;
    private int selectionEnd;
    final ParentAttendanceManagementlActivity activity;

    ParentAttendanceTextWatcher2(ParentAttendanceManagementlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the most recent sequence is kept; each change overwrites the previous one.
        text = s;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = s.length();
        selectionStart = activity.passwordEdit.getSelectionStart();
        selectionEnd = activity.passwordEdit.getSelectionEnd();

        // Runs after every edit, so the button state is recomputed from the activity each time the
        // text changes.
        activity.updateSubmitButton();

    }
}
