/*
 * Caps the topic content at 50 as measured by countBytes, trimming characters before the cursor
 * after each edit, then refreshes the counter.
 */
package cn.teltaren.xxt.ui;

import android.text.Editable;
import android.text.TextWatcher;

class TopicContentWatcher implements TextWatcher {
    final GzCreateTopicActivity activity;

    TopicContentWatcher(GzCreateTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        activity.selectionStart = activity.contentEdit.getSelectionStart();
        activity.selectionEnd = activity.contentEdit.getSelectionEnd();
        // The watcher detaches itself while deleting, since each delete would otherwise call
        // afterTextChanged again recursively.
        activity.contentEdit.removeTextChangedListener(this);
        // With the cursor collapsed, each pass removes the character just before it; pasting three
        // characters past the cap removes those three.
        while(activity.countBytes(editable.toString()) > 50L) {
            editable.delete(activity.selectionStart - 1, activity.selectionEnd);
            --activity.selectionStart;
            --activity.selectionEnd;
        }
        activity.contentEdit.setSelection(activity.selectionStart);
        activity.contentEdit.addTextChangedListener(this);
        activity.updateCount(1);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
