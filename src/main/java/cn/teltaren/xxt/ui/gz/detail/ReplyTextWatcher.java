/*
 * Leaves reply mode when the user deletes into the reply prefix, clearing the box, the prefix and
 * the reply target together.
 */
package cn.teltaren.xxt.ui.gz.detail;

import android.text.Editable;
import android.text.TextWatcher;

class ReplyTextWatcher implements TextWatcher {
    final TopicDetailActivity activity;

    ReplyTextWatcher(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Matches when the text equals the prefix without its last character, for example "#X#"
        // backspaced to "#X". The length check keeps an empty prefix from reaching subSequence
        // with an end of -1.
        if (this.activity.replyInput.hasFocus() && (this.activity.replyPrefix.length() > 0) && (s.toString().equals(this.activity.replyPrefix.subSequence(0, this.activity.replyPrefix.length() - 1)))) {
            // setText re-enters this watcher with empty text, which cannot match the old prefix,
            // so the reset does not repeat.
            this.activity.replyInput.setText(null);
            this.activity.replyPrefix = "";
            this.activity.replyTarget = null;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
