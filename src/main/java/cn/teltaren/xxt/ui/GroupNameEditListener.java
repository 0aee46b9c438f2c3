/*
 * Confirm handler for the rename dialog. A blank name is rejected with a toast; otherwise the
 * trimmed text is stored in newGroupName, the dialog closes and the name is submitted.
 */
package cn.teltaren.xxt.ui;

import android.view.View;
import android.widget.EditText;

import cn.teltaren.xxt.util.UIUtil;

class GroupNameEditListener implements View.OnClickListener {

    final GroupDetailActivity activity;
    final EditText editText;

    GroupNameEditListener(GroupDetailActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    public void onClick(View view) {
        if (editText.getEditableText().toString().trim().length() == 0) {
            UIUtil.showToast(activity.context, "群组名称不能为空");
        } else {
            // The name is trimmed (for example, "  A  " becomes "A") and stored before
            // submitGroupName is called with no arguments.
            activity.newGroupName = editText.getEditableText().toString().trim();
            activity.dialog.dismiss();
            activity.submitGroupName();
        }
    }
}
