package cn.teltaren.xxt.ui;

import android.text.Editable;
import android.text.TextWatcher;

/** First field text watcher: only updates cursor position */
class SecurityGuardFirstFieldWatcher implements TextWatcher {
    final SecurityGuardSettingActivity activity;
    private CharSequence text;
    private int selectionStart;
    private int selectionEnd;

    SecurityGuardFirstFieldWatcher(SecurityGuardSettingActivity activity) {
        this.activity = activity;
    }

    /**
     * Records the latest text; nothing here edits the field.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        text = s;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Reads firstField's selection after each edit, so this watcher must be attached to
     * firstField.
     */
    @Override
    public void afterTextChanged(Editable s) {
        s.length();
        selectionStart = activity.firstField.getSelectionStart();
        selectionEnd = activity.firstField.getSelectionEnd();
    }
}
