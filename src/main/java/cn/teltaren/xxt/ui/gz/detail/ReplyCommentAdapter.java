/*
 * A comment adapter that, when a comment is selected, switches the activity's reply box into
 * replying to that comment.
 */
package cn.teltaren.xxt.ui.gz.detail;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import cn.teltaren.xxt.adapter.gz.topic.TopicCommentAdapter;
import cn.teltaren.xxt.bean.CampusNewsComment;

class ReplyCommentAdapter extends TopicCommentAdapter {
    final TopicDetailActivity activity;

    ReplyCommentAdapter(TopicDetailActivity activity, Context context, int userId) {
        super(context, userId);
        this.activity = activity;
    }

    @Override
    public void onCommentSelected(CampusNewsComment comment) {
        super.onCommentSelected(comment);
        // The target is kept on the activity so that ReplySubmitCallback can find the comment
        // afterwards by id.
        this.activity.replyTarget = comment;
        // The prefix wraps the author's name in hashes; for example, user name X gives "#X#".
        // ReplyTextWatcher compares the box's text against it.
        this.activity.replyPrefix = "#" + comment.getUserName() + "#";
        this.activity.replyInput.setText(this.activity.replyPrefix);
        // Both focus flags are set before requestFocus so the box can take focus.
        this.activity.replyInput.setFocusable(true);
        this.activity.replyInput.setFocusableInTouchMode(true);
        this.activity.replyInput.requestFocus();
        // The cursor moves after the prefix only if focus was actually taken; for "#X#" the
        // selection lands at index 3.
        if (this.activity.replyInput.hasFocus()) {
            this.activity.replyInput.setSelection(this.activity.replyInput.getText().length());
        }
        ((InputMethodManager) this.activity.replyInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(this.activity.replyInput, 0);
    }
}
