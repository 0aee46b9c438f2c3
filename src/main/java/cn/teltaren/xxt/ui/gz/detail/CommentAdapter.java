/*
 * Adapts the topic comment adapter so that choosing a comment starts a reply on the export detail
 * screen. It records the comment as the reply target, fills the input with a #name# prefix, puts
 * the cursor after it and opens the soft keyboard.
 */
package cn.teltaren.xxt.ui.gz.detail;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import cn.teltaren.xxt.adapter.gz.topic.TopicCommentAdapter;
import cn.teltaren.xxt.bean.CampusNewsComment;

class CommentAdapter extends TopicCommentAdapter {

    CommentAdapter(ExportDetailActivity activity, Context context,
            int viewTypeCount) {
        super(context, viewTypeCount);
        this.activity = activity;
    }

    final ExportDetailActivity activity;

    @Override
    public void onCommentSelected(CampusNewsComment item) {
        super.onCommentSelected(item);
        activity.replyTarget = item;
        // For a user named abc the prefix is "#abc#". ReplyTextWatcher2 compares later edits
        // against this exact string.
        activity.replyPrefix = "#"+item.getUserName()+"#";
        activity.commentInput.setFocusable(true);  
        activity.commentInput.setFocusableInTouchMode(true);  
        activity.commentInput.requestFocus(); 
        activity.commentInput.setText(activity.replyPrefix);
        if (activity.commentInput.hasFocus()) {
            // The cursor moves to the end only if the focus request worked; otherwise the
            // selection is left as it was.
            activity.commentInput.setSelection(activity.commentInput.getText().length());
        }
        InputMethodManager m = (InputMethodManager) activity.commentInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        m.showSoftInput(activity.commentInput, 0); 
    }

}
