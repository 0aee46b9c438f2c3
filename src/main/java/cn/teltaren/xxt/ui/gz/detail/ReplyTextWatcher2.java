/*
 * Watches the comment input so that deleting into the #name# reply prefix drops the reply: the
 * text, the prefix and the reply target are all cleared.
 */
package cn.teltaren.xxt.ui.gz.detail;

import android.text.Editable;
import android.text.TextWatcher;

class ReplyTextWatcher2 implements TextWatcher {

    ReplyTextWatcher2(ExportDetailActivity activity) {
        this.activity = activity;
    }

    final ExportDetailActivity activity;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 删除回复前缀的最后一个字符时清空整个前缀
        if (activity.commentInput.hasFocus() && activity.replyPrefix.length()>0 &&s.toString().equals(activity.replyPrefix.subSequence(0, activity.replyPrefix.length()-1))) {
            // With prefix "#abc#", backspacing to "#abc" matches. setText fires this method again
            // before replyPrefix is reset, but the empty text cannot equal a #name# prefix minus
            // one character.
            activity.commentInput.setText(null);
            activity.replyPrefix = "";
            activity.replyTarget=null;
        } 
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
